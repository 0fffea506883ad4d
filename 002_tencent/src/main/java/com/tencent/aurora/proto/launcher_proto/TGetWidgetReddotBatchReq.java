/*
 * Batch request that wraps a repeated list of TGetWidgetReddotReqItem messages as field 1. writeTo
 * writes each item as a separate length-delimited record and skips null slots, and
 * computeSerializedSize sums those same records. mergeFrom reads adjacent field-1 records in one
 * pass and appends them to the existing array, so merging two encoded batches concatenates their
 * items.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetReddotBatchReq extends MessageNano {
    public TGetWidgetReddotReqItem[] items;

    public TGetWidgetReddotBatchReq() {
        clear();
    }

    public TGetWidgetReddotBatchReq clear() {
        // Uses the item class's cached zero-length array instead of allocating a new one for each
        // message.
        items = TGetWidgetReddotReqItem.getEmptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A null or empty list writes nothing, so an empty batch encodes to zero bytes of its own.
        if (items != null && items.length > 0) {
            for (TGetWidgetReddotReqItem element : items) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (TGetWidgetReddotReqItem element : items) {
                // Null entries are skipped here exactly as in writeTo, keeping the cached size
                // equal to the bytes written.
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public TGetWidgetReddotBatchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Looks ahead to count how many field-1 records sit back to back, starting
                    // with the current one, so the array grows once per run instead of once per
                    // item.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = items == null ? 0 : items.length;
                    // Example: 2 items held plus a run of 3 gives a 5-slot array; the first 2
                    // slots are copied and slots 2 to 4 are read below.
                    TGetWidgetReddotReqItem[] newArray = new TGetWidgetReddotReqItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TGetWidgetReddotReqItem();
                        input.readMessage(newArray[i]);
                        // Discards the tag of the next record in the run; the count above
                        // guarantees that tag is 10.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new TGetWidgetReddotReqItem();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
