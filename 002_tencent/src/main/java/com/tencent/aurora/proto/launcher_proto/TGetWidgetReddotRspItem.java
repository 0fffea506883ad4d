/*
 * Encodes one entry of a widget red-dot batch response: widgetId, hasReddot and reddotCount as
 * fields 1 to 3, always written, plus an optional nested CardReddot as field 4.
 * computeSerializedSize repeats writeTo's null test on cardReddot. mergeFrom overwrites the
 * scalars and merges repeated field-4 records into a single CardReddot. getEmptyArray supplies the
 * shared empty default used by TGetWidgetReddotBatchRsp.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetReddotRspItem extends MessageNano {
    public int widgetId;
    public boolean hasReddot;
    public int reddotCount;
    public CardReddot cardReddot;

    private static volatile TGetWidgetReddotRspItem[] emptyCache;
    /**
     * Lazily creates the shared zero-length array with double-checked locking on the library-wide
     * lock. The volatile field makes the published array visible to threads that skip the lock.
     */
    public static TGetWidgetReddotRspItem[] getEmptyArray() {
        if (emptyCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new TGetWidgetReddotRspItem[0];
                }
            }
        }
        return emptyCache;
    }

    public TGetWidgetReddotRspItem() {
        clear();
    }

    public TGetWidgetReddotRspItem clear() {
        widgetId = 0;
        hasReddot = false;
        reddotCount = 0;
        cardReddot = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // With widgetId 7, hasReddot false and reddotCount 0, these three lines write 6 bytes:
        // each field is one tag byte plus one value byte.
        output.writeInt32(1, widgetId);
        output.writeBool(2, hasReddot);
        output.writeInt32(3, reddotCount);
        // An absent cardReddot writes nothing, and decoding leaves it null.
        if (cardReddot != null) {
            output.writeMessage(4, cardReddot);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, widgetId);
        size += CodedOutputByteBufferNano.computeBoolSize(2, hasReddot);
        size += CodedOutputByteBufferNano.computeInt32Size(3, reddotCount);
        if (cardReddot != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, cardReddot);
        }
        return size;
    }

    @Override
    public TGetWidgetReddotRspItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    widgetId = input.readInt32();
                    break;
                case 16:
                    hasReddot = input.readBool();
                    break;
                case 24:
                    reddotCount = input.readInt32();
                    break;
                // Tag 34 is field 4, length-delimited. An existing CardReddot is merged into
                // rather than replaced.
                case 34:
                    if (cardReddot == null) {
                        cardReddot = new CardReddot();
                    }
                    input.readMessage(cardReddot);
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
