package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * One reddot entry. reddotId, visible, count and highlight are omitted at their defaults of 0 or
 * false, and style is omitted when null.
 */
public final class TReddotRspItem extends MessageNano {

    private static volatile TReddotRspItem[] emptyArray;

    @Override
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }

    /**
     * Creates one shared zero-length array under double-checked locking. The volatile field lets a
     * thread that skips the lock still see the finished array.
     */
    public static TReddotRspItem[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.c) {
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
        b = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (reddotId != 0) {
            output.a(1, reddotId);
        }
        if (visible) {
            output.a(2, visible);
        }
        if (count != 0) {
            output.a(3, count);
        }
        if (highlight) {
            output.a(4, highlight);
        }
        if (style != null) {
            output.a(5, style);
        }
        super.a(output);
    }

    /**
     * Each term must match a write in the writer under the same test. An extra or missing term
     * makes the declared size disagree with the bytes written.
     */
    @Override
    protected int d() {
        int size = super.d();
        if (reddotId != 0) {
            size += CodedOutputByteBufferNano.c(1, reddotId);
        }
        if (visible) {
            size += CodedOutputByteBufferNano.b(2, visible);
        }
        if (count != 0) {
            size += CodedOutputByteBufferNano.c(3, count);
        }
        if (highlight) {
            size += CodedOutputByteBufferNano.b(4, highlight);
        }
        if (style != null) {
            size += CodedOutputByteBufferNano.c(5, style);
        }
        return size;
    }

    public TReddotRspItem readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.reddotId = input.e();
                    break;
                case 16:
                    this.visible = input.f();
                    break;
                case 24:
                    this.count = input.e();
                    break;
                case 32:
                    this.highlight = input.f();
                    break;
                // 42 is field 5 length-delimited (5*8+2). An existing style is read into instead
                // of being replaced.
                case 42:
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
