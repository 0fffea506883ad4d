package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Gift delivery request (cmd 2000).
 */
public final class TDeliverGiftGroupReq extends MessageNano {
    public int groupId;
    public TSelectGameInfo gameInfo;

    public TDeliverGiftGroupReq() {
        clear();
    }

    public TDeliverGiftGroupReq clear() {
        groupId = 0;
        gameInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (groupId != 0) {
            output.writeInt32(1, groupId);
        }
        if (gameInfo != null) {
            output.writeMessage(2, gameInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (groupId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, groupId);
        }
        if (gameInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, gameInfo);
        }
        return size;
    }

    @Override
    public TDeliverGiftGroupReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    groupId = input.readInt32();
                    break;
                case 18:
                    if (gameInfo == null) {
                        gameInfo = new TSelectGameInfo();
                    }
                    input.readMessage(gameInfo);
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
