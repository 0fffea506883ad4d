package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * User profile, as UserInfo reads and writes it.
 */
public final class TUserInfo extends MessageNano {
    /** User id. */
    public long userId;
    /** Nickname. */
    public String nickName;
    /** Avatar URL. */
    public String faceUrl;
    /** Gender code. */
    public int gender;
    /** Age. */
    public int age;
    /** Mood text. */
    public String mood;
    /** Flags. */
    public int flag;
    /** QQ number. */
    public long qqUin;

    public TUserInfo() {
        clear();
    }

    public TUserInfo clear() {
        userId = 0L;
        nickName = "";
        faceUrl = "";
        gender = 0;
        age = 0;
        mood = "";
        flag = 0;
        qqUin = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (userId != 0L) {
            output.writeInt64(1, userId);
        }
        if (nickName != null && !nickName.equals("")) {
            output.writeString(2, nickName);
        }
        if (faceUrl != null && !faceUrl.equals("")) {
            output.writeString(3, faceUrl);
        }
        if (gender != 0) {
            output.writeInt32(4, gender);
        }
        if (age != 0) {
            output.writeInt32(5, age);
        }
        if (mood != null && !mood.equals("")) {
            output.writeString(6, mood);
        }
        if (flag != 0) {
            output.writeInt32(7, flag);
        }
        if (qqUin != 0L) {
            output.writeInt64(8, qqUin);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, userId);
        }
        if (nickName != null && !nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, nickName);
        }
        if (faceUrl != null && !faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, faceUrl);
        }
        if (gender != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, gender);
        }
        if (age != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, age);
        }
        if (mood != null && !mood.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, mood);
        }
        if (flag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, flag);
        }
        if (qqUin != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(8, qqUin);
        }
        return size;
    }

    @Override
    public TUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    userId = input.readInt64();
                    break;
                case 18:
                    nickName = input.readString();
                    break;
                case 26:
                    faceUrl = input.readString();
                    break;
                case 32:
                    gender = input.readInt32();
                    break;
                case 40:
                    age = input.readInt32();
                    break;
                case 50:
                    mood = input.readString();
                    break;
                case 56:
                    flag = input.readInt32();
                    break;
                case 64:
                    qqUin = input.readInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
