/*
 * Protobuf nano message holding an int32 event type and two event strings, each omitted from the
 * output while at its default. readFrom fills the fields from a tagged stream. writeTo and
 * computeSerializedSize emit and measure the same non-default fields. emptyArray hands out a
 * shared zero-length array, which TBodyStartRsp.clear uses for its logReports list.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TClientLogReport extends MessageNano {
    /**
     * Created lazily once and then shared. It is volatile so other threads see the published array
     * fully built.
     */
    private static volatile TClientLogReport[] cachedEmptyArray;
    public int eventType;
    public String eventName;
    public String eventData;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    /**
     * Double-checked locking. The outer check avoids the lock after the first call, and the inner
     * one prevents a second allocation when two threads race past the outer check.
     */
    public static TClientLogReport[] emptyArray() {
        if (TClientLogReport.cachedEmptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (TClientLogReport.cachedEmptyArray == null) {
                    TClientLogReport.cachedEmptyArray = new TClientLogReport[0];
                }
            }
        }
        return TClientLogReport.cachedEmptyArray;
    }

    public TClientLogReport() {
        this.clear();
    }

    public TClientLogReport clear() {
        this.eventType = 0;
        this.eventName = "";
        this.eventData = "";
        // Resetting cachedSize forces the next size query to recompute instead of reusing a stale
        // value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // All three fields are skipped at their defaults. A cleared report therefore has no bytes
        // of its own, and inside TBodyStartRsp it appears as a field-6 record of just a key byte
        // and a zero length byte.
        if (this.eventType != 0) {
            output.writeInt32(1, this.eventType);
        }
        if (!this.eventName.equals("")) {
            output.writeString(2, this.eventName);
        }
        if (!this.eventData.equals("")) {
            output.writeString(3, this.eventData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Adds the same non-default fields writeTo emits, each as key plus payload. For example,
        // eventType 5 alone gives 1 key byte plus 1 varint byte, so 2.
        int size = super.computeSerializedSize();
        if (this.eventType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.eventType);
        }
        if (!this.eventName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.eventName);
        }
        if (!this.eventData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.eventData);
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. Unknown tags are skipped through
     * WireFormatNano.parseUnknownField.
     */
    public TClientLogReport readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: {
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 as
                // length-delimited strings.
                case 8: {
                    this.eventType = input.readInt32();
                    continue;
                }
                case 18: {
                    this.eventName = input.readString();
                    continue;
                }
                case 26: {
                    this.eventData = input.readString();
                    continue;
                }
            }
        }
    }
}
