/*
 * Holds one hot-update entry of four strings and two integers and converts it to and from the
 * protobuf wire format. clearFields provides the defaults, and writeTo and computeSerializedSize
 * must agree field for field. parseFields fills the fields back from tags 10 to 48. The static
 * emptyArray gives containing messages a shared default for repeated fields of this type.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class THotUpdateItem extends MessageNano {
    /**
     * Lazily created shared zero-length array; volatile for the double-checked locking in
     * emptyArray.
     */
    private static volatile THotUpdateItem[] _emptyArray;
    public String name;
    public String version;
    public String md5;
    public String url;
    public int state;
    public int priority;

    public static THotUpdateItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new THotUpdateItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public THotUpdateItem() {
        this.clearFields();
    }

    public THotUpdateItem clearFields() {
        this.name = "";
        this.version = "";
        this.md5 = "";
        this.url = "";
        this.state = 0;
        this.priority = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Fields 1 to 5 are written even at their defaults; only priority is left out when 0. An
        // all-default item therefore encodes to 10 bytes: 2 for each empty string (tag plus zero
        // length) and 2 for state 0.
        output.writeString(1, this.name);
        output.writeString(2, this.version);
        output.writeString(3, this.md5);
        output.writeString(4, this.url);
        output.writeInt32(5, this.state);
        if (this.priority != 0) {
            output.writeInt32(6, this.priority);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Counts the same fields under the same conditions as writeTo; a change to one must be
        // repeated in the other.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.version);
        size += CodedOutputByteBufferNano.computeStringSize(3, this.md5);
        size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.state);
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.priority);
        }

        return size;
    }

    public THotUpdateItem parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Tag 10 is field 1 length-delimited, 18, 26 and 34 are fields 2 to 4, 40 is field 5
            // varint and 48 is field 6 varint; a repeated field overwrites the earlier value.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.name = input.readString();
                    break;
                case 18:
                    this.version = input.readString();
                    break;
                case 26:
                    this.md5 = input.readString();
                    break;
                case 34:
                    this.url = input.readString();
                    break;
                case 40:
                    this.state = input.readInt32();
                    break;
                case 48:
                    this.priority = input.readInt32();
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
