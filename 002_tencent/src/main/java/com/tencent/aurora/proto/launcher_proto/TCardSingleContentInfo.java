/*
 * Describes one content entry as a protobuf nano message with nine fields, and serializes, sizes
 * and parses it. The constructor calls clear(), which sets every field to its default, so the
 * string fields start as empty strings rather than null. writeTo and computeSerializedSize test
 * the same conditions in the same field order, which keeps the computed size in line with the
 * written bytes. getEmptyArray supplies one shared zero-length array of this type.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TCardSingleContentInfo extends MessageNano {

    /**
     * Created lazily and shared; volatile so that a thread reading a non-null value also sees the
     * fully built array.
     */
    private static volatile TCardSingleContentInfo[] emptyArray;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }

    /**
     * Double-checked locking on InternalNano.LAZY_INIT_LOCK: the second null test inside the lock
     * stops two threads that both saw null from each creating an array, so all callers get the
     * same instance.
     */
    public static TCardSingleContentInfo[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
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
    public String url;
    public String imageUrl;
    public long publishTime;

    public TCardSingleContentInfo() {
        clear();
    }

    public TCardSingleContentInfo clear() {
        type = 0;
        position = 0;
        title = "";
        subtitle = "";
        duration = 0;
        iconUrl = "";
        url = "";
        imageUrl = "";
        publishTime = 0L;
        // -1 marks the serialized size as not yet computed, so a size cached before the reset is
        // not reused.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // type, position and duration are written even when 0, while the strings and publishTime
        // are skipped at their defaults, so a cleared entry encodes to 6 bytes, 2 for each
        // always-written int field.
        output.writeInt32(1, type);
        output.writeInt32(2, position);
        if (!title.equals("")) {
            output.writeString(3, title);
        }
        if (!subtitle.equals("")) {
            output.writeString(4, subtitle);
        }
        output.writeInt32(5, duration);
        if (!iconUrl.equals("")) {
            output.writeString(6, iconUrl);
        }
        if (!url.equals("")) {
            output.writeString(7, url);
        }
        if (!imageUrl.equals("")) {
            output.writeString(8, imageUrl);
        }
        if (publishTime != 0L) {
            output.writeInt64(9, publishTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must mirror writeTo field by field: for example type 3, position 0 and title "ab" give 2
        // + 2 + 4 (tag, length byte, two characters), plus 2 for duration 0, which is 10 bytes.
        int size2 = size + CodedOutputByteBufferNano.computeInt32Size(1, type) + CodedOutputByteBufferNano.computeInt32Size(2, position);
        if (!title.equals("")) {
            size2 += CodedOutputByteBufferNano.computeStringSize(3, title);
        }
        if (!subtitle.equals("")) {
            size2 += CodedOutputByteBufferNano.computeStringSize(4, subtitle);
        }
        int count = size2 + CodedOutputByteBufferNano.computeInt32Size(5, duration);
        if (!iconUrl.equals("")) {
            count += CodedOutputByteBufferNano.computeStringSize(6, iconUrl);
        }
        if (!url.equals("")) {
            count += CodedOutputByteBufferNano.computeStringSize(7, url);
        }
        if (!imageUrl.equals("")) {
            count += CodedOutputByteBufferNano.computeStringSize(8, imageUrl);
        }
        if (publishTime != 0L) {
            count += CodedOutputByteBufferNano.computeInt64Size(9, publishTime);
        }
        return count;
    }

    public TCardSingleContentInfo readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.type = input.readInt32();
                    break;
                case 16:
                    this.position = input.readInt32();
                    break;
                case 26:
                    this.title = input.readString();
                    break;
                case 34:
                    this.subtitle = input.readString();
                    break;
                case 40:
                    this.duration = input.readInt32();
                    break;
                case 50:
                    this.iconUrl = input.readString();
                    break;
                case 58:
                    this.url = input.readString();
                    break;
                case 66:
                    this.imageUrl = input.readString();
                    break;
                // Each tag is the field number shifted left by 3 plus the wire type: 72 is field 9
                // as a varint (9 << 3 | 0), while the string fields use wire type 2, for example
                // 26 for field 3.
                case 72:
                    this.publishTime = input.readInt64();
                    break;
                default:
                    // parseUnknownField skips a tag this class does not list; when it returns
                    // false, parsing stops and the fields read so far are kept.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
