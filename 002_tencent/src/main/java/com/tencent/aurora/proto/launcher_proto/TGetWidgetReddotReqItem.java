/*
 * Encodes one entry of a widget red-dot batch request: an int32 widgetId (field 1) and an int32
 * reddotCount (field 2), both written even at 0. getEmptyArray lazily builds one zero-length
 * array, which TGetWidgetReddotBatchReq uses as its cleared default.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetReddotReqItem extends MessageNano {
    public int widgetId;
    public int reddotCount;

    /**
     * volatile so that the unlocked first check in getEmptyArray sees a fully published array
     * without taking the lock on every call.
     */
    private static volatile TGetWidgetReddotReqItem[] emptyCache;
    public static TGetWidgetReddotReqItem[] getEmptyArray() {
        if (emptyCache == null) {
            // The second null check inside the lock stops two threads from each building an array.
            // A zero-length array has no slots, so sharing one across messages exposes no state.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new TGetWidgetReddotReqItem[0];
                }
            }
        }
        return emptyCache;
    }

    public TGetWidgetReddotReqItem() {
        clear();
    }

    public TGetWidgetReddotReqItem clear() {
        widgetId = 0;
        reddotCount = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Both fields go out unconditionally, and a negative value takes a 10-byte varint.
        output.writeInt32(1, widgetId);
        output.writeInt32(2, reddotCount);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For widgetId 1 and reddotCount 2, each field is 1 tag byte + 1 value byte, 4 bytes in
        // all.
        size += CodedOutputByteBufferNano.computeInt32Size(1, widgetId);
        size += CodedOutputByteBufferNano.computeInt32Size(2, reddotCount);
        return size;
    }

    @Override
    public TGetWidgetReddotReqItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 and tag 16 is field 2, both with wire type 0. A repeated field
                // overwrites the earlier value.
                case 8:
                    widgetId = input.readInt32();
                    break;
                case 16:
                    reddotCount = input.readInt32();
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
