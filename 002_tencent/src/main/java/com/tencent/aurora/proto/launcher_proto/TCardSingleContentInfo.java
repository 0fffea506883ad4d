package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Card content message. The three int fields are always written, even when 0. The three strings
 * are written only when not empty.
 */
public final class TCardSingleContentInfo extends MessageNano {

    private static volatile TCardSingleContentInfo[] emptyArray;

    @Override
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }

    /**
     * Lazily creates one zero-length array shared by every caller. The second null check inside
     * the lock keeps two threads from each creating one.
     */
    public static TCardSingleContentInfo[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.c) {
                if (emptyArray == null) {
                    emptyArray = new TCardSingleContentInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public int duration;
    public String iconUrl;
    public int position;
    public String subtitle;
    public String title;
    public int type;

    public TCardSingleContentInfo() {
        clear();
    }

    /**
     * Strings are reset to "" rather than null because the writer and size code call equals on
     * them. A null title, subtitle or iconUrl would throw there.
     */
    public TCardSingleContentInfo clear() {
        type = 0;
        position = 0;
        title = "";
        subtitle = "";
        duration = 0;
        iconUrl = "";
        b = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        output.a(1, type);
        output.a(2, position);
        if (!title.equals("")) {
            output.a(3, title);
        }
        if (!subtitle.equals("")) {
            output.a(4, subtitle);
        }
        output.a(5, duration);
        if (!iconUrl.equals("")) {
            output.a(6, iconUrl);
        }
        super.a(output);
    }

    /**
     * Mirrors the writer's conditions field for field.
     */
    @Override
    protected int d() {
        int size = super.d();
        int size2 = size + CodedOutputByteBufferNano.c(1, type) + CodedOutputByteBufferNano.c(2, position);
        if (!title.equals("")) {
            size2 += CodedOutputByteBufferNano.b(3, title);
        }
        if (!subtitle.equals("")) {
            size2 += CodedOutputByteBufferNano.b(4, subtitle);
        }
        int count = size2 + CodedOutputByteBufferNano.c(5, duration);
        if (!iconUrl.equals("")) {
            return count + CodedOutputByteBufferNano.b(6, iconUrl);
        }
        return count;
    }

    public TCardSingleContentInfo readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.type = input.e();
                    break;
                case 16:
                    this.position = input.e();
                    break;
                // 26 is field 3 length-delimited (3*8+2), and 40 is field 5 as a varint (5*8+0).
                case 26:
                    this.title = input.g();
                    break;
                case 34:
                    this.subtitle = input.g();
                    break;
                case 40:
                    this.duration = input.e();
                    break;
                case 50:
                    this.iconUrl = input.g();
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
