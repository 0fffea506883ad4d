/*
 * Carries one block of a type number and two strings and converts it to and from the protobuf nano
 * wire format, writing each field only when it differs from its clear() default. emptyArray()
 * lazily creates one zero-length array shared by all callers, and LauncherArticle uses it as its
 * empty block list.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 块
 */
public final class LauncherArticleBlock extends MessageNano {

    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully
     * published array; the second check under the lock stops two threads from each creating one.
     */
    private static volatile LauncherArticleBlock[] cachedEmptyArray;

    public int type;

    public String title;

    public String content;

    /**
     * @return 内部空数组
     */
    public static LauncherArticleBlock[] emptyArray() {
        if (cachedEmptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedEmptyArray == null) {
                    // A zero-length array has no elements to change, so one instance can be handed
                    // to every caller.
                    cachedEmptyArray = new LauncherArticleBlock[0];
                }
            }
        }
        return cachedEmptyArray;
    }

    public LauncherArticleBlock() {
        clear();
    }

    /**
     * 清空设置默认值
     */
    public LauncherArticleBlock clear() {
        // type defaults to 1, and writeTo leaves it out only when it equals 1, so a type of 0 is
        // still written.
        this.type = 1;
        this.title = "";
        this.content = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.type != 1) {
            output.writeInt32(1, this.type);
        }
        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }
        if (!this.content.equals("")) {
            output.writeString(3, this.content);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (!this.content.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.content);
        }
        return size;
    }

    /**
     * @param input input
     * @return this
     */
    public LauncherArticleBlock parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Reads into this instance without clearing it; LauncherArticle creates a new block before
        // each nested read, so the constructor defaults apply there.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    int value = input.readInt32();
                    // Only 1 and 2 are stored. Other numbers are consumed and ignored, so type
                    // stays unchanged.
                    switch (value) {
                        case 1:
                        case 2: {
                            this.type = value;
                            break;
                        }
                        default: {
                        }
                    }
                    break;
                }
                case 18: {
                    this.title = input.readString();
                    break;
                }
                case 26: {
                    this.content = input.readString();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return parseFrom(input);
    }
}
