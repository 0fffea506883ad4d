package com.tencent.qt.protocol.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Redirect check: asks which access servers this client should use.
 */
public final class ServiceProxyListReq extends MessageNano {
    public int type;
    public byte[] deviceId;
    public int clientType;
    public byte[] clientId;

    public ServiceProxyListReq() {
        clear();
    }

    public ServiceProxyListReq clear() {
        type = 0;
        deviceId = WireFormatNano.EMPTY_BYTES;
        clientType = 0;
        clientId = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (deviceId != null && deviceId.length > 0) {
            output.writeBytes(2, deviceId);
        }
        if (clientType != 0) {
            output.writeInt32(3, clientType);
        }
        if (clientId != null && clientId.length > 0) {
            output.writeBytes(4, clientId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (deviceId != null && deviceId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, deviceId);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, clientType);
        }
        if (clientId != null && clientId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, clientId);
        }
        return size;
    }

    @Override
    public ServiceProxyListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    deviceId = input.readBytes();
                    break;
                case 24:
                    clientType = input.readInt32();
                    break;
                case 34:
                    clientId = input.readBytes();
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
