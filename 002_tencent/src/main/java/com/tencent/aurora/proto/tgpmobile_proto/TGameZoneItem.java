package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One game zone (server area).
 */
public final class TGameZoneItem extends MessageNano {
    private static volatile TGameZoneItem[] _emptyArray;

    public int zoneId;
    public String zoneName;
    public int serverId;
    public String serverName;

    public static TGameZoneItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TGameZoneItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public TGameZoneItem() {
        clear();
    }

    public TGameZoneItem clear() {
        zoneId = 0;
        zoneName = "";
        serverId = 0;
        serverName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (zoneId != 0) {
            output.writeInt32(1, zoneId);
        }
        if (zoneName != null && !zoneName.equals("")) {
            output.writeString(2, zoneName);
        }
        if (serverId != 0) {
            output.writeInt32(3, serverId);
        }
        if (serverName != null && !serverName.equals("")) {
            output.writeString(4, serverName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (zoneId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, zoneId);
        }
        if (zoneName != null && !zoneName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, zoneName);
        }
        if (serverId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, serverId);
        }
        if (serverName != null && !serverName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, serverName);
        }
        return size;
    }

    @Override
    public TGameZoneItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    zoneId = input.readInt32();
                    break;
                case 18:
                    zoneName = input.readString();
                    break;
                case 24:
                    serverId = input.readInt32();
                    break;
                case 34:
                    serverName = input.readString();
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
