package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One game role of the user.
 */
public final class TRoleInfo extends MessageNano {
    private static volatile TRoleInfo[] _emptyArray;

    public String roleId;
    public String roleName;
    public int areaId;
    public String zoneName;

    public static TRoleInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TRoleInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TRoleInfo() {
        clear();
    }

    public TRoleInfo clear() {
        roleId = "";
        roleName = "";
        areaId = 0;
        zoneName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roleId != null && !roleId.equals("")) {
            output.writeString(1, roleId);
        }
        if (roleName != null && !roleName.equals("")) {
            output.writeString(2, roleName);
        }
        if (areaId != 0) {
            output.writeInt32(3, areaId);
        }
        if (zoneName != null && !zoneName.equals("")) {
            output.writeString(4, zoneName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roleId != null && !roleId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, roleId);
        }
        if (roleName != null && !roleName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, roleName);
        }
        if (areaId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, areaId);
        }
        if (zoneName != null && !zoneName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, zoneName);
        }
        return size;
    }

    @Override
    public TRoleInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    roleId = input.readString();
                    break;
                case 18:
                    roleName = input.readString();
                    break;
                case 24:
                    areaId = input.readInt32();
                    break;
                case 34:
                    zoneName = input.readString();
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
