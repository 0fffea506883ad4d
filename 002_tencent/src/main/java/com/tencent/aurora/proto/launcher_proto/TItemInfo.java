/*
 * Describes one item and converts it to and from the protobuf wire format. Gift packages embed
 * these as repeated nested messages, so this class's writeTo and computeSerializedSize run once
 * per item inside the parent's. itemId and itemName are always written, the three optional strings
 * only when non-empty, and count only when non-zero. parseFields reads tags 8 to 48 and skips the
 * rest.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TItemInfo extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray; containers use it as the default for
     * repeated item fields.
     */
    private static volatile TItemInfo[] _emptyArray;
    public int itemId;
    public String itemName;
    public String iconUrl;
    public String description;
    public String detailUrl;
    public int count;

    /**
     * Double-checked locking on the nano runtime's shared lock creates the array once; volatile
     * makes the write visible before other threads skip the lock.
     */
    public static TItemInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TItemInfo() {
        this.clearFields();
    }

    /**
     * Resets all fields and the cached size. The constructor calls it, so new items start with
     * empty strings that the equals checks in writeTo can rely on.
     */
    public TItemInfo clearFields() {
        this.itemId = 0;
        this.itemName = "";
        this.iconUrl = "";
        this.description = "";
        this.detailUrl = "";
        this.count = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // itemId and itemName go out even at their defaults: an all-default item is 4 bytes, 2 for
        // id 0 and 2 for an empty name.
        output.writeInt32(1, this.itemId);
        output.writeString(2, this.itemName);
        if (!this.iconUrl.equals("")) {
            output.writeString(3, this.iconUrl);
        }

        if (!this.description.equals("")) {
            output.writeString(4, this.description);
        }

        if (!this.detailUrl.equals("")) {
            output.writeString(5, this.detailUrl);
        }
        if (this.count != 0) {
            output.writeInt32(6, this.count);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must match writeTo exactly, because a parent writes this total as the item's length
        // prefix before the item's bytes.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.itemId);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.itemName);
        if (!this.iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.iconUrl);
        }

        if (!this.description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
        }

        if (!this.detailUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.detailUrl);
        }
        if (this.count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.count);
        }

        return size;
    }

    public TItemInfo parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the item's bytes; when parsed as a nested
                // message, that end is the length limit set by the caller's readMessage.
                case 0:
                    return this;
                case 8:
                    this.itemId = input.readInt32();
                    break;
                case 18:
                    this.itemName = input.readString();
                    break;
                case 26:
                    this.iconUrl = input.readString();
                    break;
                case 34:
                    this.description = input.readString();
                    break;
                case 42:
                    this.detailUrl = input.readString();
                    break;
                // Tag 48 is field 6 varint; the field number is tag >> 3, so 42 is field 5
                // length-delimited.
                case 48:
                    this.count = input.readInt32();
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
