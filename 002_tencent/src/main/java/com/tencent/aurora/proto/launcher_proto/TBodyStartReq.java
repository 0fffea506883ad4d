/*
 * Encodes and decodes a message of three strings, an int32 platform and an optional nested
 * TTrdLoginInfo. writeTo and computeSerializedSize skip every field left at its default (an empty
 * string, 0 or null), so a freshly cleared instance contributes no bytes of its own. readFrom
 * creates the nested message lazily and merges into it when it already exists. The skip checks in
 * the two writer methods must stay identical, or the length prefix an enclosing message writes
 * from the cached size would disagree with the bytes written.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyStartReq extends MessageNano {
    public String accountId;
    public String accountToken;
    public int platform;
    public String appVersion;
    /**
     * Null means absent. clear resets it to null, and writeTo then omits field 5.
     */
    public TTrdLoginInfo loginInfo;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBodyStartReq() {
        this.clear();
    }

    public TBodyStartReq clear() {
        this.accountId = "";
        this.accountToken = "";
        this.platform = 0;
        this.appVersion = "";
        this.loginInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // Empty strings and zero numbers are left out because a reader's clear already yields
        // those defaults. Each check here has a twin in computeSerializedSize.
        if (!this.accountId.equals("")) {
            output.writeString(1, this.accountId);
        }
        if (!this.accountToken.equals("")) {
            output.writeString(2, this.accountToken);
        }
        if (this.platform != 0) {
            output.writeInt32(3, this.platform);
        }
        if (!this.appVersion.equals("")) {
            output.writeString(4, this.appVersion);
        }
        if (this.loginInfo != null) {
            // writeMessage prefixes the nested bytes with their length, taken from the nested
            // message's serialized size.
            output.writeMessage(5, this.loginInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.accountId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.accountId);
        }
        if (!this.accountToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.accountToken);
        }
        if (this.platform != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.platform);
        }
        if (!this.appVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.appVersion);
        }
        if (this.loginInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.loginInfo);
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. Fields 1 to 4 keep the last value seen.
     */
    public TBodyStartReq readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: {
                    // Unrecognised tags go to WireFormatNano.parseUnknownField. True continues the loop; false
                    // stops it and returns the partly filled message.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 10: {
                    this.accountId = input.readString();
                    continue;
                }
                case 18: {
                    this.accountToken = input.readString();
                    continue;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0). Tags 10, 18 and 34 are fields 1, 2
                // and 4 in length-delimited form.
                case 24: {
                    this.platform = input.readInt32();
                    continue;
                }
                case 34: {
                    this.appVersion = input.readString();
                    continue;
                }
                case 42: {
                    // Reusing an existing instance means a second field-5 record merges into the
                    // first instead of replacing it.
                    if (this.loginInfo == null) {
                        this.loginInfo = new TTrdLoginInfo();
                    }
                    input.readMessage(this.loginInfo);
                    continue;
                }
            }
        }
    }
}
