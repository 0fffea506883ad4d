package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Gift delivery answer.
 */
public final class TDeliverGiftGroupRsp extends MessageNano {
    public int giftId;

    public TDeliverGiftGroupRsp() {
        clear();
    }

    public TDeliverGiftGroupRsp clear() {
        giftId = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (giftId != 0) {
            output.writeInt32(1, giftId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, giftId);
        }
        return size;
    }

    @Override
    public TDeliverGiftGroupRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    giftId = input.readInt32();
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
