/*
 * Protobuf nano message holding ten scalar fields: six int32 values and four strings. writeTo and
 * computeSerializedSize apply one shared rule per field. Fields 1 to 3 and 7 are always emitted,
 * and the others only when they differ from their default. readFrom accepts every field in any
 * order and keeps the last value seen for each. The skip rules in the two writer methods must stay
 * identical, or the cached size will disagree with the bytes actually written.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TCardBaseInfo extends MessageNano {
    public int cardId;
    public int cardType;
    public int cardStyle;
    public String title;
    public String subtitle;
    public String imageUrl;
    /**
     * An int field, read and written as int32, so it is bounded by the int32 range.
     */
    public int timestamp;
    public int extFlags;
    public int sortWeight;
    public String jumpUrl;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    public TCardBaseInfo() {
        this.clear();
    }

    public TCardBaseInfo clear() {
        this.cardId = 0;
        this.cardType = 0;
        this.cardStyle = 0;
        this.title = "";
        this.subtitle = "";
        this.imageUrl = "";
        this.timestamp = 0;
        this.extFlags = 0;
        this.sortWeight = 0;
        this.jumpUrl = "";
        // -1 forces the next size query to recompute rather than reuse an old count.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // cardId, cardType and cardStyle go out even when 0. A cleared card spends two bytes on
        // each of them, six in all, plus two more for timestamp.
        output.writeInt32(1, this.cardId);
        output.writeInt32(2, this.cardType);
        output.writeInt32(3, this.cardStyle);
        if (!this.title.equals("")) {
            output.writeString(4, this.title);
        }
        if (!this.subtitle.equals("")) {
            output.writeString(5, this.subtitle);
        }
        if (!this.imageUrl.equals("")) {
            output.writeString(6, this.imageUrl);
        }
        // timestamp is always written, unlike its neighbours extFlags and sortWeight. The size sum
        // follows the same split.
        output.writeInt32(7, this.timestamp);
        if (this.extFlags != 0) {
            output.writeInt32(8, this.extFlags);
        }
        if (this.sortWeight != 0) {
            output.writeInt32(9, this.sortWeight);
        }
        if (!this.jumpUrl.equals("")) {
            output.writeString(10, this.jumpUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Example for a cleared card: fields 1, 2, 3 and 7 at two bytes each give 8, and every
        // other field is skipped, so the result is 8 plus the superclass's share.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.cardId);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.cardType);
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.cardStyle);
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.title);
        }
        if (!this.subtitle.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.subtitle);
        }
        if (!this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.imageUrl);
        }
        size += CodedOutputByteBufferNano.computeInt32Size(7, this.timestamp);
        if (this.extFlags != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.extFlags);
        }
        if (this.sortWeight != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.sortWeight);
        }
        if (!this.jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.jumpUrl);
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input. Each case overwrites its field, so a
     * repeated tag keeps the later value.
     */
    public TCardBaseInfo readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                case 8: {
                    this.cardId = input.readInt32();
                    continue;
                }
                case 16: {
                    this.cardType = input.readInt32();
                    continue;
                }
                case 24: {
                    this.cardStyle = input.readInt32();
                    continue;
                }
                // Tags 34, 42 and 50 are fields 4 to 6 as length-delimited strings. Tags 56, 64
                // and 72 are fields 7 to 9 as varints.
                case 34: {
                    this.title = input.readString();
                    continue;
                }
                case 42: {
                    this.subtitle = input.readString();
                    continue;
                }
                case 50: {
                    this.imageUrl = input.readString();
                    continue;
                }
                case 56: {
                    this.timestamp = input.readInt32();
                    continue;
                }
                case 64: {
                    this.extFlags = input.readInt32();
                    continue;
                }
                case 72: {
                    this.sortWeight = input.readInt32();
                    continue;
                }
                // Tag 82 is field 10 in length-delimited form: 10 << 3 | 2.
                case 82: {
                    this.jumpUrl = input.readString();
                    continue;
                }
            }
        }
    }
}
