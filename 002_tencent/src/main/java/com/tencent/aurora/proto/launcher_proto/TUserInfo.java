package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * User profile. The one-letter field names are the ones UserInfo reads and writes.
 */
public final class TUserInfo extends MessageNano {
    /** User id. */
    public long a;
    /** Nickname. */
    public String b;
    /** Avatar URL. */
    public String c;
    /** Gender code. */
    public int d;
    /** Age. */
    public int e;
    /** Mood text. */
    public String f;
    /** Flags. */
    public int g;
    /** QQ number. */
    public long h;

    public TUserInfo() {
        clear();
    }

    public TUserInfo clear() {
        a = 0L;
        b = "";
        c = "";
        d = 0;
        e = 0;
        f = "";
        g = 0;
        h = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (a != 0L) {
            output.writeInt64(1, a);
        }
        if (b != null && !b.equals("")) {
            output.writeString(2, b);
        }
        if (c != null && !c.equals("")) {
            output.writeString(3, c);
        }
        if (d != 0) {
            output.writeInt32(4, d);
        }
        if (e != 0) {
            output.writeInt32(5, e);
        }
        if (f != null && !f.equals("")) {
            output.writeString(6, f);
        }
        if (g != 0) {
            output.writeInt32(7, g);
        }
        if (h != 0L) {
            output.writeInt64(8, h);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (a != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, a);
        }
        if (b != null && !b.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, b);
        }
        if (c != null && !c.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, c);
        }
        if (d != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, d);
        }
        if (e != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, e);
        }
        if (f != null && !f.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, f);
        }
        if (g != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, g);
        }
        if (h != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(8, h);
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
                    a = input.readInt64();
                    break;
                case 18:
                    b = input.readString();
                    break;
                case 26:
                    c = input.readString();
                    break;
                case 32:
                    d = input.readInt32();
                    break;
                case 40:
                    e = input.readInt32();
                    break;
                case 50:
                    f = input.readString();
                    break;
                case 56:
                    g = input.readInt32();
                    break;
                case 64:
                    h = input.readInt64();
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
