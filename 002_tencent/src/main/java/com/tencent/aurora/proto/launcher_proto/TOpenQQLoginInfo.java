/*
 * Holds login credentials as three raw byte fields plus a string and converts them to and from the
 * protobuf wire format. writeTo and computeSerializedSize must apply the same rule to each field,
 * and parseFields reads them back by tag.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Login info with three byte fields and one string. The byte fields are written even when empty,
 * and appId only when non-empty.
 */
public final class TOpenQQLoginInfo extends MessageNano {
    public byte[] openId;
    public byte[] accessToken;
    public byte[] payToken;
    public String appId;

    public TOpenQQLoginInfo() {
        this.clearFields();
    }

    public TOpenQQLoginInfo clearFields() {
        // Defaults share the runtime's empty byte array instead of null, so the unconditional
        // writes below always have an array to encode.
        this.openId = WireFormatNano.EMPTY_BYTES;
        this.accessToken = WireFormatNano.EMPTY_BYTES;
        this.payToken = WireFormatNano.EMPTY_BYTES;
        this.appId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // An empty byte field still costs 2 bytes, one tag and one zero length; a 16-byte openId
        // costs 18.
        output.writeBytes(1, this.openId);
        output.writeBytes(2, this.accessToken);
        output.writeBytes(3, this.payToken);
        // appId must be non-null, because equals is called on it.
        if (!this.appId.equals("")) {
            output.writeString(4, this.appId);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Uses the same unconditional byte fields and conditional appId as writeTo, so both
        // produce the same count.
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.openId);
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.accessToken);
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.payToken);
        if (!this.appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.appId);
        }

        return size;
    }

    public TOpenQQLoginInfo parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18 and 26 are fields 1 to 3 with length-delimited wire type; each read
                // replaces the whole array rather than appending.
                case 10:
                    this.openId = input.readBytes();
                    break;
                case 18:
                    this.accessToken = input.readBytes();
                    break;
                case 26:
                    this.payToken = input.readBytes();
                    break;
                case 34:
                    this.appId = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and not kept; a false result stops parsing.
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
