/*
 * Holds a four-field response header and converts it to and from the protobuf nano wire format.
 * writeTo and computeSerializedSize use the same rule for which fields appear, so the size
 * reported matches the bytes written. parseFrom fills the current instance tag by tag until the
 * input ends. The constructor runs clear() to set the defaults.
 */
package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * 接入客户端返回包头
 */
public final class TPkgRspHead extends MessageNano {

    public int code;

    public int seq;

    public int time;

    public byte[] errMsg;

    public TPkgRspHead() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TPkgRspHead clear() {
        this.code = 0;
        this.seq = 0;
        this.time = 0;
        this.errMsg = WireFormatNano.EMPTY_BYTES;
        // Marks the cached size as not computed, so the next size request runs
        // computeSerializedSize again instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // code, seq and time are written on every call, even when zero; only errMsg can be left out.
        output.writeUInt32(1, this.code);
        output.writeInt32(2, this.seq);
        output.writeInt32(3, this.time);
        // Compared by content, so any zero-length errMsg is left out, not just the shared
        // EMPTY_BYTES instance.
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The three fields that are always present cost at least 6 bytes: each takes a one-byte
        // tag plus a one-byte varint when its value is 0.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.seq);
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.time);
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.errMsg);
        }
        return size;
    }

    /**
     * Fields missing from the input keep their current values, because nothing is cleared before
     * reading; call clear() before reusing an instance.
     */
    public TPkgRspHead parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 when the input is exhausted, which ends the message.
                case 0:
                    return this;
                case 8: {
                    this.code = input.readUInt32();
                    break;
                }
                case 16: {
                    this.seq = input.readInt32();
                    break;
                }
                case 24: {
                    this.time = input.readInt32();
                    break;
                }
                case 34: {
                    this.errMsg = input.readBytes();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return, as for an end-group tag, stops
                    // parsing with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param input input
     * @return this
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return parseFrom(input);
    }
}
