package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Response with repeated items (field 1), hasMore (field 2) and an optional nested style (field
 * 3). style stays null until it is set or read.
 */
public final class TGetGlobalReddotRsp extends MessageNano {
    public TReddotRspItem[] items;
    public boolean hasMore;
    public ReddotStyle style;

    @Override
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }

    public TGetGlobalReddotRsp() {
        clear();
    }

    public TGetGlobalReddotRsp clear() {
        items = TReddotRspItem.getEmptyArray();
        hasMore = false;
        style = null;
        b = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotRspItem element = items[i];
                if (element != null) {
                    output.a(1, element);
                }
            }
        }
        if (hasMore) {
            output.a(2, hasMore);
        }
        if (style != null) {
            output.a(3, style);
        }
        super.a(output);
    }

    /**
     * Counts the same non-null entries the writer emits. A null style adds nothing.
     */
    @Override
    protected int d() {
        int size = super.d();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotRspItem element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.c(1, element);
                }
            }
        }
        if (hasMore) {
            size += CodedOutputByteBufferNano.b(2, hasMore);
        }
        if (style != null) {
            size += CodedOutputByteBufferNano.c(3, style);
        }
        return size;
    }

    public TGetGlobalReddotRsp readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Grow the repeated field by the run of consecutive entries with this tag.
                    int arrayLength = WireFormatNano.b(input, 10);
                    // Existing items are kept, so reading into the same instance again without
                    // clear() adds the new entries at the end.
                    int i = (items == null) ? 0 : items.length;
                    TReddotRspItem[] newItems = new TReddotRspItem[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newItems, 0, i);
                    }
                    // Stops one short, so the last entry is read without the trailing input.a()
                    // call that the outer loop performs.
                    for (; i < newItems.length - 1; i++) {
                        newItems[i] = new TReddotRspItem();
                        input.a(newItems[i]);
                        input.a();
                    }
                    newItems[i] = new TReddotRspItem();
                    input.a(newItems[i]);
                    items = newItems;
                    break;
                case 16:
                    hasMore = input.f();
                    break;
                case 26:
                    // An existing style is reused rather than replaced, so a later field-3 entry
                    // is read into the same object.
                    if (style == null) {
                        style = new ReddotStyle();
                    }
                    input.a(style);
                    break;
                default:
                    if (!WireFormatNano.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
