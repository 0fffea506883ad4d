/*
 * Carries a single switchStatus value and converts it to and from the protobuf nano wire format;
 * writeTo, computeSerializedSize and parseFrom each handle only field 1.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * App开关请求
 */
public final class TAppSwitchReq extends MessageNano {

    public int switchStatus;

    public TAppSwitchReq() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TAppSwitchReq clear() {
        this.switchStatus = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Zero is the default and is left out, so a request with switchStatus 0 encodes to no
        // bytes and computeSerializedSize returns 0.
        if (this.switchStatus != 0) {
            output.writeInt32(1, this.switchStatus);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.switchStatus != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.switchStatus);
        }
        return size;
    }

    /**
     * A field absent from the input keeps its current value, because nothing is cleared before
     * reading.
     */
    public TAppSwitchReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Any int32 is accepted as read; if field 1 appears more than once, each read
                    // overwrites the last, so the final value in the input wins.
                    this.switchStatus = input.readInt32();
                    break;
                }
                default: {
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
