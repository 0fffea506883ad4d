package com.tencent.qt.protocol.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Redirect check answer: result 0 with the server IPs (as ints) and their ports, packed.
 */
public final class ServiceProxyListRsp extends MessageNano {
    public int result;
    public int[] serverIps;
    public int[] serverPorts;

    public ServiceProxyListRsp() {
        clear();
    }

    public ServiceProxyListRsp clear() {
        result = 0;
        serverIps = WireFormatNano.EMPTY_INT_ARRAY;
        serverPorts = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, result);
        if (serverIps != null && serverIps.length > 0) {
            int dataSize = 0;
            for (int element : serverIps) {
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(element);
            }
            output.writeRawVarint32(18);
            output.writeRawVarint32(dataSize);
            for (int element : serverIps) {
                output.writeUInt32NoTag(element);
            }
        }
        if (serverPorts != null && serverPorts.length > 0) {
            int dataSize = 0;
            for (int element : serverPorts) {
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
            }
            output.writeRawVarint32(26);
            output.writeRawVarint32(dataSize);
            for (int element : serverPorts) {
                output.writeInt32NoTag(element);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        if (serverIps != null && serverIps.length > 0) {
            int dataSize = 0;
            for (int element : serverIps) {
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(element);
            }
            size += dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        if (serverPorts != null && serverPorts.length > 0) {
            int dataSize = 0;
            for (int element : serverPorts) {
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
            }
            size += dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
        }
        return size;
    }

    @Override
    public ServiceProxyListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    result = input.readInt32();
                    break;
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = serverIps == null ? 0 : serverIps.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverIps, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    serverIps = newArray;
                    break;
                }
                case 18: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = serverIps == null ? 0 : serverIps.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverIps, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    serverIps = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 24: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = serverPorts == null ? 0 : serverPorts.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverPorts, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    serverPorts = newArray;
                    break;
                }
                case 26: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = serverPorts == null ? 0 : serverPorts.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverPorts, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt32();
                    }
                    serverPorts = newArray;
                    input.popLimit(limit);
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
