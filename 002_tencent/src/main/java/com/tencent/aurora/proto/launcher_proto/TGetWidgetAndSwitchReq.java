/*
 * Single-field request message that holds clientMaxTimestamp as an int32 varint in field 1.
 * clear() sets the value to 0 and resets cachedSize to -1, so the next size query recomputes the
 * size.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetAndSwitchReq extends MessageNano {
    public int clientMaxTimestamp;

    public TGetWidgetAndSwitchReq() {
        clear();
    }

    public TGetWidgetAndSwitchReq clear() {
        clientMaxTimestamp = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Always written, even when 0. A negative clientMaxTimestamp is sign-extended to a 10-byte
        // varint.
        output.writeInt32(1, clientMaxTimestamp);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counted unconditionally to match writeTo. For clientMaxTimestamp 5 this is 1 tag byte + 1
        // value byte = 2.
        return size + CodedOutputByteBufferNano.computeInt32Size(1, clientMaxTimestamp);
    }

    @Override
    public TGetWidgetAndSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. A later occurrence overwrites the earlier value.
                case 8:
                    clientMaxTimestamp = input.readInt32();
                    break;
                default:
                    // Unknown tags are skipped, so input that carries extra fields still decodes.
                    // A false return, on an end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
