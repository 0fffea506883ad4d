package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Role list request for one zone (cmd 2002).
 */
public final class TQueryRoleReq extends MessageNano {
    public int gameId;
    public int zoneId;

    public TQueryRoleReq() {
        clear();
    }

    public TQueryRoleReq clear() {
        gameId = 0;
        zoneId = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (gameId != 0) {
            output.writeInt32(1, gameId);
        }
        if (zoneId != 0) {
            output.writeInt32(2, zoneId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (gameId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, gameId);
        }
        if (zoneId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, zoneId);
        }
        return size;
    }

    @Override
    public TQueryRoleReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    gameId = input.readInt32();
                    break;
                case 16:
                    zoneId = input.readInt32();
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
