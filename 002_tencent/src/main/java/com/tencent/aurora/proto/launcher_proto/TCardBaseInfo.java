package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Card description with ten fields. Fields 1, 2, 3 and 7 are always written; the rest only when
 * non-zero or non-empty.
 */
public final class TCardBaseInfo extends MessageNano {
    public int cardId;
    public int cardType;
    public int cardStyle;
    public String title;
    public String subtitle;
    public String description;
    public int rank;
    public int extFlags;
    public int sortWeight;
    public String jumpUrl;

    @Override
    public MessageNano b(final CodedInputByteBufferNano input) {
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
        this.description = "";
        this.rank = 0;
        this.extFlags = 0;
        this.sortWeight = 0;
        this.jumpUrl = "";
        this.n = -1;
        return this;
    }

    @Override
    public void a(final CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // cardId, cardType and cardStyle go out even at 0, so these three are always present in an
        // encoded card.
        output.a(1, this.cardId);
        output.a(2, this.cardType);
        output.a(3, this.cardStyle);
        if (!this.title.equals("")) {
            output.a(4, this.title);
        }
        if (!this.subtitle.equals("")) {
            output.a(5, this.subtitle);
        }
        if (!this.description.equals("")) {
            output.a(6, this.description);
        }
        // rank is always written, unlike its neighbours extFlags and sortWeight. The size sum
        // follows the same split.
        output.a(7, this.rank);
        if (this.extFlags != 0) {
            output.a(8, this.extFlags);
        }
        if (this.sortWeight != 0) {
            output.a(9, this.sortWeight);
        }
        if (!this.jumpUrl.equals("")) {
            output.a(10, this.jumpUrl);
        }
        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        size += CodedOutputByteBufferNano.c(1, this.cardId);
        size += CodedOutputByteBufferNano.c(2, this.cardType);
        size += CodedOutputByteBufferNano.c(3, this.cardStyle);
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.b(4, this.title);
        }
        if (!this.subtitle.equals("")) {
            size += CodedOutputByteBufferNano.b(5, this.subtitle);
        }
        if (!this.description.equals("")) {
            size += CodedOutputByteBufferNano.b(6, this.description);
        }
        size += CodedOutputByteBufferNano.c(7, this.rank);
        if (this.extFlags != 0) {
            size += CodedOutputByteBufferNano.c(8, this.extFlags);
        }
        if (this.sortWeight != 0) {
            size += CodedOutputByteBufferNano.c(9, this.sortWeight);
        }
        if (!this.jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.b(10, this.jumpUrl);
        }
        return size;
    }

    /**
     * Earlier values survive for fields that do not appear, since nothing is cleared first.
     */
    public TCardBaseInfo readFrom(final CodedInputByteBufferNano input) {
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
                    this.cardId = input.e();
                    continue;
                }
                case 16: {
                    this.cardType = input.e();
                    continue;
                }
                case 24: {
                    this.cardStyle = input.e();
                    continue;
                }
                case 34: {
                    this.title = input.g();
                    continue;
                }
                case 42: {
                    this.subtitle = input.g();
                    continue;
                }
                case 50: {
                    this.description = input.g();
                    continue;
                }
                // Tag 56 is field 7 as varint (7 << 3 | 0).
                case 56: {
                    this.rank = input.e();
                    continue;
                }
                case 64: {
                    this.extFlags = input.e();
                    continue;
                }
                case 72: {
                    this.sortWeight = input.e();
                    continue;
                }
                // Tag 82 is field 10, length-delimited (10 << 3 | 2 = 82).
                case 82: {
                    this.jumpUrl = input.g();
                    continue;
                }
            }
        }
    }
}
