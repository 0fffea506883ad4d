/*
 * Holds a gift package record and converts it to and from the protobuf wire format through the
 * nano runtime. The constructor relies on clearFields for its defaults. writeTo emits fields 1 to
 * 5 in number order, and computeSerializedSize must count exactly the bytes writeTo emits.
 * parseFields reads tags until the input ends. Field 3 holds nested TItemInfo messages, so
 * serializing a package recurses into each item's own write and size code.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGiftPackageInfo extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so the double-checked lazy
     * creation publishes it safely to other threads.
     */
    private static volatile TGiftPackageInfo[] _emptyArray;
    public int packageId;
    public String packageName;
    /**
     * Repeated field 3. It defaults to the shared empty array rather than null, and null entries
     * are skipped when writing.
     */
    public TItemInfo[] items;
    public int count;
    public String coverUrl;

    /**
     * Returns one lazily created zero-length array; because it is empty, every caller can share it
     * without copying.
     */
    public static TGiftPackageInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TGiftPackageInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TGiftPackageInfo() {
        this.clearFields();
    }

    /**
     * Resets every field to its default and marks the cached size as unknown (-1) so the next size
     * query recomputes it; returns this for chaining.
     */
    public TGiftPackageInfo clearFields() {
        this.packageId = 0;
        this.packageName = "";
        this.items = TItemInfo.emptyArray();
        this.count = 0;
        this.coverUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // packageId is written even when 0, so an all-default package still costs 2 bytes: one tag
        // byte and one value byte.
        output.writeInt32(1, this.packageId);
        // packageName and coverUrl must be non-null, because these checks call equals on them.
        if (!this.packageName.equals("")) {
            output.writeString(2, this.packageName);
        }

        // Each item becomes its own length-prefixed field 3 entry, in array order.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                TItemInfo value = this.items[i];
                if (value != null) {
                    output.writeMessage(3, value);
                }
            }
        }

        if (this.count != 0) {
            output.writeInt32(4, this.count);
        }

        if (!this.coverUrl.equals("")) {
            output.writeString(5, this.coverUrl);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo branch for branch; if the two disagree, the length prefix written for
        // this message inside a parent would not match its bytes.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.packageId);
        if (!this.packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.packageName);
        }

        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                TItemInfo value = this.items[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, value);
                }
            }
        }

        if (this.count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.count);
        }

        if (!this.coverUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.coverUrl);
        }

        return size;
    }

    public TGiftPackageInfo parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Tags are fieldNumber << 3 | wireType: 8 is field 1 varint, 18 field 2
            // length-delimited, 26 field 3, 32 field 4 varint and 42 field 5.
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, which ends the message.
                case 0:
                    return this;
                case 8:
                    this.packageId = input.readInt32();
                    break;
                case 18:
                    this.packageName = input.readString();
                    break;
                case 26:
                    // Counts how many field 3 entries follow back to back, without consuming them,
                    // so the array grows once. Example: with 2 items already held and 3
                    // consecutive entries, newArray has 5 slots, the 2 old ones are copied, and
                    // slots 2 to 4 are read.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int arrI = this.items == null ? 0 : this.items.length;
                    TItemInfo[] newArray = new TItemInfo[arrayLength + arrI];
                    if (arrI != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, arrI);
                    }

                    // Every entry but the last is followed by another tag 26, which readTag
                    // consumes; the tag after the last one is left for the outer loop.
                    for (; arrI < newArray.length - 1; ++arrI) {
                        newArray[arrI] = new TItemInfo();
                        input.readMessage(newArray[arrI]);
                        input.readTag();
                    }

                    newArray[arrI] = new TItemInfo();
                    input.readMessage(newArray[arrI]);
                    // Entries are appended to what was already held, so merging twice accumulates
                    // items.
                    this.items = newArray;
                    break;
                case 32:
                    this.count = input.readInt32();
                    break;
                case 42:
                    this.coverUrl = input.readString();
                    break;
                default:
                    // Skips a field this class does not know; unknown data is not kept, and a
                    // false result (an end-group tag) stops parsing.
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
