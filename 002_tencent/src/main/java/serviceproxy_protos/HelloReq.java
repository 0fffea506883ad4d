package serviceproxy_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Heartbeat request.
 */
public final class HelloReq extends MessageNano {
    /** Client time in seconds. */
    public int timestamp;

    public HelloReq() {
        clear();
    }

    public HelloReq clear() {
        timestamp = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (timestamp != 0) {
            output.writeInt32(1, timestamp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, timestamp);
        }
        return size;
    }

    @Override
    public HelloReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.readInt32();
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
