package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The zone and role a gift is delivered to.
 */
public final class TSelectGameInfo extends MessageNano {
    public int gameId;
    public int zoneId;
    public String zoneName;
    public String roleId;
    public String roleName;
    public int areaId;

    public TSelectGameInfo() {
        clear();
    }

    public TSelectGameInfo clear() {
        gameId = 0;
        zoneId = 0;
        zoneName = "";
        roleId = "";
        roleName = "";
        areaId = 0;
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
        if (zoneName != null && !zoneName.equals("")) {
            output.writeString(3, zoneName);
        }
        if (roleId != null && !roleId.equals("")) {
            output.writeString(4, roleId);
        }
        if (roleName != null && !roleName.equals("")) {
            output.writeString(5, roleName);
        }
        if (areaId != 0) {
            output.writeInt32(6, areaId);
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
        if (zoneName != null && !zoneName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, zoneName);
        }
        if (roleId != null && !roleId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, roleId);
        }
        if (roleName != null && !roleName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, roleName);
        }
        if (areaId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, areaId);
        }
        return size;
    }

    @Override
    public TSelectGameInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 26:
                    zoneName = input.readString();
                    break;
                case 34:
                    roleId = input.readString();
                    break;
                case 42:
                    roleName = input.readString();
                    break;
                case 48:
                    areaId = input.readInt32();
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
