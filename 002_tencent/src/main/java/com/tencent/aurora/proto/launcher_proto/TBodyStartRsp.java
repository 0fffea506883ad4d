/*
 * Decodes and encodes a message of a status string, four int32 settings, a repeated list of
 * TClientLogReport entries and one more int32. readFrom grows the logReports array for each run of
 * field-6 records and copies earlier entries first, so reports spread across the input accumulate
 * in order. writeTo and computeSerializedSize walk the same fields with the same skip rules. The
 * message string is always written, the ints only when non-zero, and null array slots never.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyStartRsp extends MessageNano {
    public String message;
    public int code;
    public int heartbeatInterval;
    public int retryInterval;
    public int timeout;
    /**
     * Holds the shared empty array from TClientLogReport.emptyArray after clear. The writer
     * methods also tolerate null here.
     */
    public TClientLogReport[] logReports;
    public int reportLevel;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TBodyStartRsp() {
        this.clear();
    }

    public TBodyStartRsp clear() {
        this.message = "";
        this.code = 0;
        this.heartbeatInterval = 0;
        this.retryInterval = 0;
        this.timeout = 0;
        this.logReports = TClientLogReport.emptyArray();
        this.reportLevel = 0;
        this.cachedSize = -1;
        // -1 forces the next size query to recompute the byte count.
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // Written unconditionally, so even an empty message costs two bytes. computeSerializedSize
        // counts it the same way.
        output.writeString(1, this.message);
        if (this.code != 0) {
            output.writeInt32(2, this.code);
        }
        if (this.heartbeatInterval != 0) {
            output.writeInt32(3, this.heartbeatInterval);
        }
        if (this.retryInterval != 0) {
            output.writeInt32(4, this.retryInterval);
        }
        if (this.timeout != 0) {
            output.writeInt32(5, this.timeout);
        }
        // Each element becomes its own field-6 record. A null slot is skipped rather than written
        // as an empty message.
        if (this.logReports != null && this.logReports.length > 0) {
            for (int i = 0; i < this.logReports.length; ++i) {
                final TClientLogReport element = this.logReports[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (this.reportLevel != 0) {
            output.writeInt32(7, this.reportLevel);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.code);
        }
        if (this.heartbeatInterval != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.heartbeatInterval);
        }
        if (this.retryInterval != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.retryInterval);
        }
        if (this.timeout != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.timeout);
        }
        if (this.logReports != null && this.logReports.length > 0) {
            for (int i = 0; i < this.logReports.length; ++i) {
                final TClientLogReport element = this.logReports[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (this.reportLevel != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.reportLevel);
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. Scalars keep the last value seen, while
     * list records are appended.
     */
    public TBodyStartRsp readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                case 10: {
                    this.message = input.readString();
                    continue;
                }
                // Tags 16, 24, 32, 40 and 56 are fields 2 to 5 and 7 as varints (field << 3 | 0).
                case 16: {
                    this.code = input.readInt32();
                    continue;
                }
                case 24: {
                    this.heartbeatInterval = input.readInt32();
                    continue;
                }
                case 32: {
                    this.retryInterval = input.readInt32();
                    continue;
                }
                case 40: {
                    this.timeout = input.readInt32();
                    continue;
                }
                case 50: {
                    // Counts the run of consecutive field-6 records that begins here, then leaves
                    // the input just after this first tag so the element can be read.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    // Example: with two reports already held and three new records, i is 2 and
                    // newArray has room for 5. Slots 2 to 4 are filled below.
                    final int i = (this.logReports == null) ? 0 : this.logReports.length;
                    final TClientLogReport[] newArray = new TClientLogReport[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.logReports, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by its repeated tag, which is skipped here.
                    int j = i;
                    for (; j < newArray.length - 1; ++j) {
                        newArray[j] = new TClientLogReport();
                        input.readMessage(newArray[j]);
                        input.readTag();
                    }
                    // The last element is read without consuming a following tag, so the outer
                    // loop's readTag sees whatever comes next.
                    newArray[j] = new TClientLogReport();
                    input.readMessage(newArray[j]);
                    this.logReports = newArray;
                    continue;
                }
                case 56: {
                    this.reportLevel = input.readInt32();
                    continue;
                }
            }
        }
    }
}
