/*
 * Carries a count and two strings and converts them to and from the protobuf nano wire format.
 * count and text are written on every call, while imageUrl is written only when it is not empty.
 * computeSerializedSize follows the same rule, and parseFrom reads fields back into this instance.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 红点信息
 */
public final class CardReddot extends MessageNano {

    public int count;

    public String text;

    /** Picture of the dot. */
    public String imageUrl;

    public CardReddot() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public CardReddot clear() {
        this.count = 0;
        this.text = "";
        this.imageUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // With every field at its default the message is 4 bytes: a zero count takes a tag byte
        // and a value byte, and an empty text takes a tag byte and a zero length.
        output.writeInt32(1, this.count);
        output.writeString(2, this.text);
        // imageUrl must not be null, because equals is called on it here and in
        // computeSerializedSize.
        if (!this.imageUrl.equals("")) {
            output.writeString(3, this.imageUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
        if (!this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.imageUrl);
        }
        return size;
    }

    /**
     * Reads into this instance without clearing it, so fields absent from the input keep their
     * earlier values; a readTag result of 0 ends the loop.
     */
    public CardReddot parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = input.readInt32();
                    break;
                }
                case 18: {
                    this.text = input.readString();
                    break;
                }
                case 26: {
                    this.imageUrl = input.readString();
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
