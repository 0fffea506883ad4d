/*
 * Serializes and parses a server push packet as a protobuf nano message with an optional embedded
 * head as field 1 and a bytes body as field 2. computeSerializedSize must predict exactly what
 * writeTo emits, and mergeFrom reads the same field numbers back.
 */
package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 服务器推送协议包
 */
public final class TPackagePush extends MessageNano {
    /**
     * 包头
     */
    public TPkgPushHead head;
    /**
     * 包体
     */
    public byte[] body;

    public TPackagePush() {
        reset();
    }

    /**
     * cachedSize -1 marks the serialized size as not yet computed, so it is recomputed after
     * reset. body starts as the shared empty array rather than null.
     */
    public TPackagePush reset() {
        head = null;
        body = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        // body is written even when empty. An empty body still costs 2 bytes: one tag byte and one
        // zero length byte.
        output.writeBytes(2, this.body);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(1, this.head);
        }
        // Must count the same fields under the same conditions as writeTo(), or the size disagrees with
        // the bytes written.
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.body);
        return size;
    }

    public TPackagePush mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). An existing head is merged into
                // rather than replaced, so repeated head fields combine.
                case 10: {
                    if (this.head == null) {
                        this.head = new TPkgPushHead();
                    }
                    input.readMessage(this.head);
                    break;
                }
                case 18:
                    this.body = input.readBytes();
                    break;
                // Unknown fields are skipped. parseUnknownField returns false on an end-group tag,
                // which ends this message.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
