package serviceproxy_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Heartbeat answer: the intervals the client should use, in milliseconds, and closeTcp = 1 when
 * the server drops the connection.
 */
public final class HelloRsp extends MessageNano {
    public int interval;
    public int idleInterval;
    public int closeTcp;

    public HelloRsp() {
        clear();
    }

    public HelloRsp clear() {
        interval = 0;
        idleInterval = 0;
        closeTcp = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (interval != 0) {
            output.writeInt32(1, interval);
        }
        if (idleInterval != 0) {
            output.writeInt32(2, idleInterval);
        }
        if (closeTcp != 0) {
            output.writeInt32(3, closeTcp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (interval != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, interval);
        }
        if (idleInterval != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, idleInterval);
        }
        if (closeTcp != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, closeTcp);
        }
        return size;
    }

    @Override
    public HelloRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    interval = input.readInt32();
                    break;
                case 16:
                    idleInterval = input.readInt32();
                    break;
                case 24:
                    closeTcp = input.readInt32();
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
