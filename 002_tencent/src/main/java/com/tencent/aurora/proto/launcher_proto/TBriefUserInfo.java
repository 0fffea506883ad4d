package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * User summary. All three fields are always written, even at 0 or empty.
 */
public final class TBriefUserInfo extends MessageNano {
    public long userId;
    public String nickName;
    public String avatarUrl;

    @Override
    public MessageNano b(final CodedInputByteBufferNano input) {
        return this.readFrom(input);
    }

    public TBriefUserInfo() {
        this.clear();
    }

    public TBriefUserInfo clear() {
        this.userId = 0L;
        this.nickName = "";
        this.avatarUrl = "";
        this.n = -1;
        return this;
    }

    @Override
    public void a(final CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // userId is a long, so it uses output.b here and the d size call below; both must change
        // together if its type changes.
        output.b(1, this.userId);
        output.a(2, this.nickName);
        output.a(3, this.avatarUrl);
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        size += CodedOutputByteBufferNano.d(1, this.userId);
        size += CodedOutputByteBufferNano.b(2, this.nickName);
        size += CodedOutputByteBufferNano.b(3, this.avatarUrl);
        return size;
    }

    public TBriefUserInfo readFrom(final CodedInputByteBufferNano input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                case 0: return this;
                default: {
                    if (WireFormatNano.a(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // Tag 8 is field 1 as varint. Tags 18 and 26 are fields 2 and 3, both
                // length-delimited.
                case 8: {
                    this.userId = input.d();
                    continue;
                }
                case 18: {
                    this.nickName = input.g();
                    continue;
                }
                case 26: {
                    this.avatarUrl = input.g();
                    continue;
                }
            }
        }
    }
}
