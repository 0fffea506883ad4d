package serviceproxy_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Session login on a new connection.
 */
public final class QTLoginReq extends MessageNano {
    public byte[] deviceId;
    public byte[] uuid;
    /** Account key of the bound user, if any. */
    public byte[] userToken;

    public QTLoginReq() {
        clear();
    }

    public QTLoginReq clear() {
        deviceId = WireFormatNano.EMPTY_BYTES;
        uuid = WireFormatNano.EMPTY_BYTES;
        userToken = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (deviceId != null && deviceId.length > 0) {
            output.writeBytes(1, deviceId);
        }
        if (uuid != null && uuid.length > 0) {
            output.writeBytes(2, uuid);
        }
        if (userToken != null && userToken.length > 0) {
            output.writeBytes(3, userToken);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (deviceId != null && deviceId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, deviceId);
        }
        if (uuid != null && uuid.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, uuid);
        }
        if (userToken != null && userToken.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, userToken);
        }
        return size;
    }

    @Override
    public QTLoginReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    deviceId = input.readBytes();
                    break;
                case 18:
                    uuid = input.readBytes();
                    break;
                case 26:
                    userToken = input.readBytes();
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
