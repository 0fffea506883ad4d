/*
 * Batch response holding a repeated list of TGetWidgetReddotRspItem messages in field 1, laid out
 * like the request batch. writeTo and computeSerializedSize walk the list with the same null
 * tests, so the cached size matches the bytes written. mergeFrom grows the array once for each run
 * of adjacent field-1 records and appends after any items already present.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetReddotBatchRsp extends MessageNano {
    public TGetWidgetReddotRspItem[] items;

    public TGetWidgetReddotBatchRsp() {
        clear();
    }

    public TGetWidgetReddotBatchRsp clear() {
        items = TGetWidgetReddotRspItem.getEmptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null entries are dropped from the output, so a list of 3 with one null encodes 2
        // records.
        if (items != null && items.length > 0) {
            for (TGetWidgetReddotRspItem element : items) {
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
            for (TGetWidgetReddotRspItem element : items) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public TGetWidgetReddotBatchRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Example: items already holds 1 entry and the input has 2 adjacent field-1
                    // records. arrayLength is 2 and newArray gets 3 slots. Slot 0 is copied, the
                    // loop reads slot 1 and the tag that follows it, and slot 2 is read after the
                    // loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = items == null ? 0 : items.length;
                    TGetWidgetReddotRspItem[] newArray = new TGetWidgetReddotRspItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(items, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TGetWidgetReddotRspItem();
                        input.readMessage(newArray[i]);
                        // This readTag is needed because each element in the run is preceded by
                        // its own tag 10, which readMessage does not consume.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new TGetWidgetReddotRspItem();
                    input.readMessage(newArray[i]);
                    items = newArray;
                    break;
                }
                default:
                    // Unknown fields are skipped. Parsing stops early only when parseUnknownField
                    // reports an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
