/*
 * Carries a seventeen-field article record, including a repeated list of LauncherArticleBlock
 * messages, and converts it to and from the protobuf nano wire format. Each field is written only
 * when it differs from the default that clear() sets, so a freshly cleared instance encodes to no
 * bytes. computeSerializedSize applies the same tests, so its result matches what writeTo emits.
 * parseFrom reads into the current instance and appends blocks to any already present instead of
 * replacing them.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Launcher文章
 */
public final class LauncherArticle extends MessageNano {

    public int articleId;

    public String title;

    public int showType;

    public String url;

    public String imageUrl;

    public long publishTime;

    public String summary;

    /**
     * Nested messages under field 8. The array may hold null entries, which writeTo and
     * computeSerializedSize skip, and both methods also accept a null array.
     */
    public LauncherArticleBlock[] blocks;

    public int position;

    public String source;

    public String jumpUrl;

    public int platType;

    public String authorName;

    public long gameId;

    public String html;

    public String shareUrl;

    public String shareIcon;

    public LauncherArticle() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public LauncherArticle clear() {
        this.articleId = 0;
        this.title = "";
        // showType defaults to 1, not 0, and parseFrom only accepts 1 or 2, so a value outside
        // those two can only come from direct assignment.
        this.showType = 1;
        this.url = "";
        this.imageUrl = "";
        this.publishTime = 0L;
        this.summary = "";
        // Uses the shared zero-length array from LauncherArticleBlock.emptyArray(), so clearing
        // allocates nothing; parseFrom swaps in a new array when blocks arrive.
        this.blocks = LauncherArticleBlock.emptyArray();
        this.position = 0;
        this.source = "";
        this.jumpUrl = "";
        this.platType = 0;
        this.authorName = "";
        this.gameId = 0L;
        this.html = "";
        this.shareUrl = "";
        this.shareIcon = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.articleId != 0) {
            output.writeInt32(1, this.articleId);
        }
        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }
        // The comparison is with 1, the clear() default, not with 0; a showType of 0 is therefore
        // written while 1 is left out.
        if (this.showType != 1) {
            output.writeInt32(3, this.showType);
        }
        if (!this.url.equals("")) {
            output.writeString(4, this.url);
        }
        if (!this.imageUrl.equals("")) {
            output.writeString(5, this.imageUrl);
        }
        if (this.publishTime != 0L) {
            // writeInt64 encodes the long as a varint: a negative value takes 10 bytes, and a
            // small positive one as few as 1.
            output.writeInt64(6, this.publishTime);
        }
        if (!this.summary.equals("")) {
            output.writeString(7, this.summary);
        }
        // Each non-null block becomes its own field-8 entry of tag, length and the block's bytes;
        // the blocks are not packed into one entry.
        if (this.blocks != null && this.blocks.length > 0) {
            for (int i = 0; i < this.blocks.length; i++) {
                LauncherArticleBlock element = this.blocks[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        if (this.position != 0) {
            output.writeInt32(9, this.position);
        }
        if (!this.source.equals("")) {
            output.writeString(10, this.source);
        }
        if (!this.jumpUrl.equals("")) {
            output.writeString(11, this.jumpUrl);
        }
        if (this.platType != 0) {
            output.writeInt32(12, this.platType);
        }
        if (!this.authorName.equals("")) {
            output.writeString(13, this.authorName);
        }
        if (this.gameId != 0L) {
            output.writeInt64(14, this.gameId);
        }
        if (!this.html.equals("")) {
            output.writeString(15, this.html);
        }
        if (!this.shareUrl.equals("")) {
            output.writeString(16, this.shareUrl);
        }
        if (!this.shareIcon.equals("")) {
            output.writeString(17, this.shareIcon);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, because any message embedding this one writes
        // this size as the length prefix ahead of the bytes writeTo produces.
        int size = super.computeSerializedSize();
        if (this.articleId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.articleId);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (this.showType != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.showType);
        }
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
        }
        if (!this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.imageUrl);
        }
        if (this.publishTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.publishTime);
        }
        if (!this.summary.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.summary);
        }
        if (this.blocks != null && this.blocks.length > 0) {
            for (int i = 0; i < this.blocks.length; i++) {
                LauncherArticleBlock element = this.blocks[i];
                if (element != null) {
                    // computeMessageSize counts the field-8 tag, the length varint and the block's
                    // own serialized size.
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        if (this.position != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.position);
        }
        if (!this.source.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.source);
        }
        if (!this.jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.jumpUrl);
        }
        if (this.platType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.platType);
        }
        if (!this.authorName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.authorName);
        }
        if (this.gameId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(14, this.gameId);
        }
        if (!this.html.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(15, this.html);
        }
        if (!this.shareUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.shareUrl);
        }
        if (!this.shareIcon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.shareIcon);
        }
        return size;
    }

    /**
     * Each tag is (field number << 3) | wire type: field 1 as a varint is 8, field 2 as a string
     * is 18, and field 16, the first past 15, becomes 130, which needs two bytes on the wire.
     */
    public LauncherArticle parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.articleId = input.readInt32();
                    break;
                }
                case 18: {
                    this.title = input.readString();
                    break;
                }
                case 24: {
                    int value = input.readInt32();
                    // Only 1 and 2 are kept. Any other number is read and dropped, so showType
                    // keeps its earlier value, which is 1 after clear().
                    switch (value) {
                        case 1:
                        case 2: {
                            this.showType = value;
                            break;
                        }
                        default: {
                        }
                    }
                    break;
                }
                case 34: {
                    this.url = input.readString();
                    break;
                }
                case 42: {
                    this.imageUrl = input.readString();
                    break;
                }
                case 48: {
                    this.publishTime = input.readInt64();
                    break;
                }
                case 58: {
                    this.summary = input.readString();
                    break;
                }
                case 66: {
                    // 将连续的块追加到已有数组之后
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    // Example: with 2 blocks already held and 3 consecutive tag-66 entries ahead,
                    // arrayLength is 3 and newArray has 5 slots. The loop fills slots 2 and 3, and
                    // the lines after it fill slot 4. A later, non-adjacent tag-66 entry comes
                    // back to this case and appends again.
                    int i = this.blocks == null ? 0 : this.blocks.length;
                    LauncherArticleBlock[] newArray =
                            new LauncherArticleBlock[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.blocks, 0, newArray, 0, i);
                    }
                    // All elements but the last are read here, each followed by input.readTag(); the
                    // last is read after the loop with no such call, so the outer while loop picks
                    // up the next tag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new LauncherArticleBlock();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new LauncherArticleBlock();
                    input.readMessage(newArray[i]);
                    this.blocks = newArray;
                    break;
                }
                case 72: {
                    this.position = input.readInt32();
                    break;
                }
                case 82: {
                    this.source = input.readString();
                    break;
                }
                case 90: {
                    this.jumpUrl = input.readString();
                    break;
                }
                case 96: {
                    // platType takes any int32 as read, unlike showType, which is filtered to 1 or
                    // 2.
                    this.platType = input.readInt32();
                    break;
                }
                case 106: {
                    this.authorName = input.readString();
                    break;
                }
                case 112: {
                    this.gameId = input.readInt64();
                    break;
                }
                case 122: {
                    this.html = input.readString();
                    break;
                }
                // Tags from 130 up span two varint bytes; readTag decodes them to the plain int
                // compared here.
                case 130: {
                    this.shareUrl = input.readString();
                    break;
                }
                case 138: {
                    this.shareIcon = input.readString();
                    break;
                }
                // Unknown tags are skipped through parseUnknownField; a false return, as for an
                // end-group tag, ends parsing with what has been read so far.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param input input
     * @return this
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return parseFrom(input);
    }
}
