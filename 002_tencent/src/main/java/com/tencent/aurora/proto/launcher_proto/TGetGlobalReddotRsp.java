/*
 * Describes a protobuf nano response made of a repeated list of TReddotRspItem messages (field 1),
 * a hasMore flag (field 2) and an optional nested ReddotStyle (field 3). writeTo and
 * computeSerializedSize test the same conditions in the same order, skipping null items, a false
 * flag and a null style. readFrom appends repeated items to the current array and merges a
 * repeated style field into one object.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetGlobalReddotRsp extends MessageNano {
    public TReddotRspItem[] items;
    public boolean hasMore;
    /**
     * Null means no style; clear() sets it to null, and writeTo then leaves field 3 out
     * altogether.
     */
    public ReddotStyle style;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }

    public TGetGlobalReddotRsp() {
        clear();
    }

    public TGetGlobalReddotRsp clear() {
        items = TReddotRspItem.getEmptyArray();
        hasMore = false;
        style = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotRspItem element = items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (hasMore) {
            output.writeBool(2, hasMore);
        }
        if (style != null) {
            // The nested style is written with a length prefix of its own serialized size, so its
            // fields sit inside field 3 rather than at the top level.
            output.writeMessage(3, style);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotRspItem element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (hasMore) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, hasMore);
        }
        if (style != null) {
            // computeMessageSize counts the tag and length prefix as well: a cleared ReddotStyle
            // body is 4 bytes, so field 3 takes 6 bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(3, style);
        }
        return size;
    }

    public TGetGlobalReddotRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Grow the repeated field by the run of consecutive entries with this tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // With no prior items, i starts at 0: a run of 2 entries makes a 2-slot array,
                    // index 0 is read in the loop and index 1 after it.
                    int i = (items == null) ? 0 : items.length;
                    TReddotRspItem[] newItems = new TReddotRspItem[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newItems, 0, i);
                    }
                    // Stops one short, so the last entry is read without the trailing input.readTag()
                    // call that the outer loop performs.
                    for (; i < newItems.length - 1; i++) {
                        newItems[i] = new TReddotRspItem();
                        input.readMessage(newItems[i]);
                        input.readTag();
                    }
                    newItems[i] = new TReddotRspItem();
                    input.readMessage(newItems[i]);
                    items = newItems;
                    break;
                case 16:
                    hasMore = input.readBool();
                    break;
                case 26:
                    // An existing style object is reused, so a second field-3 entry merges into
                    // the first: fields it carries overwrite, the others keep their earlier
                    // values.
                    if (style == null) {
                        style = new ReddotStyle();
                    }
                    input.readMessage(style);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
