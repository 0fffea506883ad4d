package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * All roles of the user, and whether the game has zones.
 */
public final class TQueryRoleExRsp extends MessageNano {
    public boolean hasGameZone;
    public TRoleInfo[] roleList;

    public TQueryRoleExRsp() {
        clear();
    }

    public TQueryRoleExRsp clear() {
        hasGameZone = false;
        roleList = TRoleInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (hasGameZone) {
            output.writeBool(1, hasGameZone);
        }
        if (roleList != null && roleList.length > 0) {
            for (TRoleInfo element : roleList) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (hasGameZone) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, hasGameZone);
        }
        if (roleList != null && roleList.length > 0) {
            for (TRoleInfo element : roleList) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public TQueryRoleExRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    hasGameZone = input.readBool();
                    break;
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = roleList == null ? 0 : roleList.length;
                    TRoleInfo[] newArray = new TRoleInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(roleList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TRoleInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new TRoleInfo();
                    input.readMessage(newArray[i]);
                    roleList = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
