/*
 * Describes a downloadable package by address, size and checksum and converts it to and from the
 * protobuf wire format; TPluginBaseInfo embeds it as field 5. url is always written, size only
 * when non-zero and md5 only when non-empty. computeSerializedSize follows the same rules.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TPkgDownInfo extends MessageNano {
    public String url;
    /**
     * Encoded as an int32 varint under field 2; values 0 to 127 take one value byte, larger ones
     * more.
     */
    public int size;
    public String md5;

    public TPkgDownInfo() {
        this.clearFields();
    }

    public TPkgDownInfo clearFields() {
        this.url = "";
        this.size = 0;
        this.md5 = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        output.writeString(1, this.url);
        if (this.size != 0) {
            output.writeInt32(2, this.size);
        }

        if (!this.md5.equals("")) {
            output.writeString(3, this.md5);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The local total has the same name as the field, so the field must be reached as
        // this.size; dropping this. would read the running count instead.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
        if (this.size != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.size);
        }

        if (!this.md5.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.md5);
        }

        return size;
    }

    public TPkgDownInfo parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.url = input.readString();
                    break;
                // Tag 16 is field 2 with varint wire type.
                case 16:
                    this.size = input.readInt32();
                    break;
                case 26:
                    this.md5 = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return this.parseFields(input);
    }
}
