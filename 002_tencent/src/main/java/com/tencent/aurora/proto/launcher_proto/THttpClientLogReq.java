/*
 * Carries a client log report of six strings and one 64-bit timestamp and converts it to and from
 * the protobuf wire format. Unlike several sibling messages, every field here is conditional on
 * the wire. writeTo and computeSerializedSize skip each string that is empty and skip the
 * timestamp when it is 0, so a freshly cleared request writes nothing of its own. parseFields
 * restores fields by tag and skips unknown ones.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class THttpClientLogReq extends MessageNano {
    public String appId;
    public String sdkVersion;
    public String deviceId;
    public String osVersion;
    public String errorMessage;
    /**
     * Written as an int64 varint under field 6; negative values take the full 10 value bytes.
     */
    public long timestamp;
    public String payload;

    public THttpClientLogReq() {
        this.clearFields();
    }

    /**
     * Empty strings, not null, are the defaults, because writeTo and computeSerializedSize call
     * equals on every string field.
     */
    public THttpClientLogReq clearFields() {
        this.appId = "";
        this.sdkVersion = "";
        this.deviceId = "";
        this.osVersion = "";
        this.errorMessage = "";
        this.timestamp = 0L;
        this.payload = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // An empty field is omitted, and a reader then sees its default, so an empty value and an
        // absent value cannot be told apart.
        if (!this.appId.equals("")) {
            output.writeString(1, this.appId);
        }

        if (!this.sdkVersion.equals("")) {
            output.writeString(2, this.sdkVersion);
        }

        if (!this.deviceId.equals("")) {
            output.writeString(3, this.deviceId);
        }

        if (!this.osVersion.equals("")) {
            output.writeString(4, this.osVersion);
        }

        if (!this.errorMessage.equals("")) {
            output.writeString(5, this.errorMessage);
        }

        if (this.timestamp != 0L) {
            output.writeInt64(6, this.timestamp);
        }

        if (!this.payload.equals("")) {
            output.writeString(7, this.payload);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must make the same choices as writeTo. For example, appId "abc" alone adds 5 bytes: one
        // tag, one length and three characters.
        int size = super.computeSerializedSize();
        if (!this.appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.appId);
        }

        if (!this.sdkVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.sdkVersion);
        }

        if (!this.deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.deviceId);
        }

        if (!this.osVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.osVersion);
        }

        if (!this.errorMessage.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.errorMessage);
        }

        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
        }

        if (!this.payload.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.payload);
        }

        return size;
    }

    public THttpClientLogReq parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.appId = input.readString();
                    break;
                case 18:
                    this.sdkVersion = input.readString();
                    break;
                case 26:
                    this.deviceId = input.readString();
                    break;
                case 34:
                    this.osVersion = input.readString();
                    break;
                case 42:
                    this.errorMessage = input.readString();
                    break;
                // Tag 48 is field 6 with varint wire type, read as a 64-bit value; 58 is field 7
                // length-delimited.
                case 48:
                    this.timestamp = input.readInt64();
                    break;
                case 58:
                    this.payload = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and dropped; a false result ends parsing.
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
