package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * One log event. It is also the element type of the repeated logReports field in TBodyStartRsp.
 */
public final class TClientLogReport extends MessageNano {
    private static volatile TClientLogReport[] cachedEmptyArray;
    public int eventType;
    public String eventName;
    public String eventData;

    @Override
    public MessageNano b(final CodedInputByteBufferNano input) {
        return this.readFrom(input);
    }

    /**
     * Returns one shared zero-length array, created once under the lock. TBodyStartRsp.clear uses
     * it as the empty value for logReports.
     */
    public static TClientLogReport[] emptyArray() {
        if (TClientLogReport.cachedEmptyArray == null) {
            synchronized (InternalNano.c) {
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
        this.n = -1;
        return this;
    }

    @Override
    public void a(final CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Every field is optional: 0 and empty strings are left out, and the size sum applies the
        // same tests.
        if (this.eventType != 0) {
            output.a(1, this.eventType);
        }
        if (!this.eventName.equals("")) {
            output.a(2, this.eventName);
        }
        if (!this.eventData.equals("")) {
            output.a(3, this.eventData);
        }
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.eventType != 0) {
            size += CodedOutputByteBufferNano.c(1, this.eventType);
        }
        if (!this.eventName.equals("")) {
            size += CodedOutputByteBufferNano.b(2, this.eventName);
        }
        if (!this.eventData.equals("")) {
            size += CodedOutputByteBufferNano.b(3, this.eventData);
        }
        return size;
    }

    /**
     * Fields that do not appear keep their current values, since nothing is cleared first.
     */
    public TClientLogReport readFrom(final CodedInputByteBufferNano input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                case 0: return this;
                default: {
                    if (WireFormatNano.a(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 8: {
                    this.eventType = input.e();
                    continue;
                }
                // Tag 18 is field 2 and tag 26 is field 3, both length-delimited; tag 8 is field 1
                // as varint.
                case 18: {
                    this.eventName = input.g();
                    continue;
                }
                case 26: {
                    this.eventData = input.g();
                    continue;
                }
            }
        }
    }
}
