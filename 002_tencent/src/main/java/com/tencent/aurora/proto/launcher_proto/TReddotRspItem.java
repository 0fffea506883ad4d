/*
 * Represents one entry of a protobuf nano response: reddotId, visible, count, highlight and an
 * optional nested ReddotStyle, as fields 1 through 5. Each field is written and sized only when it
 * differs from its default (0, false or null), with writeTo and computeSerializedSize checking the
 * same conditions. getEmptyArray supplies the shared zero-length array that
 * TGetGlobalReddotRsp.clear() assigns to its item list.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TReddotRspItem extends MessageNano {

    /**
     * Volatile so that a thread reading a non-null reference in getEmptyArray also sees the built
     * array; a zero-length array has no slots to change, so one instance can be shared.
     */
    private static volatile TReddotRspItem[] emptyArray;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }

    public static TReddotRspItem[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new TReddotRspItem[0];
                }
            }
        }
        return emptyArray;
    }

    public int count;
    public boolean highlight;
    public int reddotId;
    public ReddotStyle style;
    public boolean visible;

    public TReddotRspItem() {
        clear();
    }

    public TReddotRspItem clear() {
        reddotId = 0;
        visible = false;
        highlight = false;
        count = 0;
        style = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Example: reddotId 7, visible true and count 3, with no highlight or style, give 2 + 2 +
        // 2 = 6 bytes.
        if (reddotId != 0) {
            output.writeInt32(1, reddotId);
        }
        if (visible) {
            output.writeBool(2, visible);
        }
        if (count != 0) {
            output.writeInt32(3, count);
        }
        if (highlight) {
            output.writeBool(4, highlight);
        }
        if (style != null) {
            output.writeMessage(5, style);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (reddotId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, reddotId);
        }
        if (visible) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, visible);
        }
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, count);
        }
        if (highlight) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, highlight);
        }
        if (style != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, style);
        }
        return size;
    }

    public TReddotRspItem readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.reddotId = input.readInt32();
                    break;
                case 16:
                    this.visible = input.readBool();
                    break;
                // Tags 24 and 32 are fields 3 and 4 as varints; 42 below is field 5,
                // length-delimited (5 << 3 | 2).
                case 24:
                    this.count = input.readInt32();
                    break;
                case 32:
                    this.highlight = input.readBool();
                    break;
                case 42:
                    // The style is created only the first time field 5 is seen and is merged into
                    // on later field-5 entries, so a repeated field 5 keeps earlier style values
                    // that it does not override.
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
