/*
 * Response message with two flags, an int32 maxTimestamp, a repeated TWidgetInfo list, and int32
 * offset and limit, numbered as fields 1 to 6. writeTo always emits enabled but leaves out
 * switched, maxTimestamp, offset and limit at their defaults, and skips null widget entries.
 * computeSerializedSize applies the same tests so the cached size matches the bytes. mergeFrom
 * overwrites scalars and appends each run of widget records to the array already held.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGetWidgetAndSwitchRsp extends MessageNano {
    public boolean enabled;
    public boolean switched;
    public int maxTimestamp;
    public TWidgetInfo[] widgets;
    public int offset;
    public int limit;

    public TGetWidgetAndSwitchRsp() {
        clear();
    }

    public TGetWidgetAndSwitchRsp clear() {
        enabled = false;
        switched = false;
        maxTimestamp = 0;
        // Starts from the shared zero-length array rather than null, so a freshly cleared message
        // has a non-null, empty list.
        widgets = TWidgetInfo.getEmptyArray();
        offset = 0;
        limit = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // enabled costs 2 bytes even when false, while the other scalars cost nothing at 0.
        output.writeBool(1, enabled);
        if (switched) {
            output.writeBool(2, switched);
        }
        if (maxTimestamp != 0) {
            output.writeInt32(3, maxTimestamp);
        }
        // Each non-null element becomes its own tag-34 record. Null entries are dropped from the
        // output, so decoding yields a shorter array.
        if (widgets != null && widgets.length > 0) {
            for (TWidgetInfo element : widgets) {
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (offset != 0) {
            output.writeInt32(5, offset);
        }
        if (limit != 0) {
            output.writeInt32(6, limit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
        if (switched) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, switched);
        }
        if (maxTimestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, maxTimestamp);
        }
        if (widgets != null && widgets.length > 0) {
            for (TWidgetInfo element : widgets) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        if (offset != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, offset);
        }
        if (limit != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, limit);
        }
        return size;
    }

    @Override
    public TGetWidgetAndSwitchRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    enabled = input.readBool();
                    break;
                case 16:
                    switched = input.readBool();
                    break;
                // Tag 24 is field 3 as a varint. Tags 40 and 48 follow the same (field << 3) rule
                // for fields 5 and 6.
                case 24:
                    maxTimestamp = input.readInt32();
                    break;
                case 34: {
                    // getRepeatedFieldArrayLength counts this record plus the tag-34 records
                    // directly after it, without consuming them. Example: with 2 widgets already
                    // held and 3 records in a row, newArray has 5 slots. Slots 0 and 1 are copied,
                    // the loop fills slots 2 and 3 and reads each following tag, and slot 4 is
                    // filled after the loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = widgets == null ? 0 : widgets.length;
                    TWidgetInfo[] newArray = new TWidgetInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(widgets, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TWidgetInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the next tag, already known to be 34, so the next readMessage
                        // starts at the payload.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new TWidgetInfo();
                    input.readMessage(newArray[i]);
                    widgets = newArray;
                    break;
                }
                case 40:
                    offset = input.readInt32();
                    break;
                case 48:
                    limit = input.readInt32();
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
