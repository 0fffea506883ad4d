package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Request for all of the user's roles (cmd 2003).
 */
public final class TQueryRoleExReq extends MessageNano {
    public int gameId;

    public TQueryRoleExReq() {
        clear();
    }

    public TQueryRoleExReq clear() {
        gameId = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (gameId != 0) {
            output.writeInt32(1, gameId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (gameId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, gameId);
        }
        return size;
    }

    @Override
    public TQueryRoleExReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    gameId = input.readInt32();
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
