/*
 * Protobuf nano message combining a nested TCardBaseInfo, a nested TGiftGroupInfo, three optional
 * strings and a repeated list of TCardSingleContentInfo. readFrom creates each nested message on
 * first sight and merges later occurrences into it, while list records are appended to a grown
 * copy of the array. writeTo and computeSerializedSize skip null messages, empty strings and null
 * list slots in the same way. emptyArray offers a lazily built, shared zero-length array of this
 * type.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TCardExtInfo extends MessageNano {
    /**
     * Volatile so that a thread seeing it non-null also sees the fully constructed array. It is
     * built once under InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile TCardExtInfo[] cachedEmptyArray;
    public TCardBaseInfo baseInfo;
    public TGiftGroupInfo giftGroupInfo;
    public String extra1;
    public String extra2;
    public String extra3;
    public TCardSingleContentInfo[] contentInfos;

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
        return this.readFrom(input);
    }

    /**
     * Double-checked locking. The unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two threads that both saw null from each creating an array. A
     * zero-length array has no state, so one instance can be shared by every caller.
     */
    public static TCardExtInfo[] emptyArray() {
        if (TCardExtInfo.cachedEmptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (TCardExtInfo.cachedEmptyArray == null) {
                    TCardExtInfo.cachedEmptyArray = new TCardExtInfo[0];
                }
            }
        }
        return TCardExtInfo.cachedEmptyArray;
    }

    public TCardExtInfo() {
        this.clear();
    }

    public TCardExtInfo clear() {
        this.baseInfo = null;
        this.giftGroupInfo = null;
        this.extra1 = "";
        this.extra2 = "";
        this.extra3 = "";
        // Set from TCardSingleContentInfo.getEmptyArray rather than to null. The writer methods
        // also accept null here.
        this.contentInfos = TCardSingleContentInfo.getEmptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws java.io.IOException {
        // Null nested messages are omitted. A present one is written with a length prefix taken
        // from its own serialized size.
        if (this.baseInfo != null) {
            output.writeMessage(1, this.baseInfo);
        }
        if (this.giftGroupInfo != null) {
            output.writeMessage(2, this.giftGroupInfo);
        }
        if (!this.extra1.equals("")) {
            output.writeString(3, this.extra1);
        }
        if (!this.extra2.equals("")) {
            output.writeString(4, this.extra2);
        }
        if (!this.extra3.equals("")) {
            output.writeString(5, this.extra3);
        }
        // Each non-null entry is its own field-6 record. Null entries are skipped, so the count
        // read back can be smaller than the array length.
        if (this.contentInfos != null) {
            for (TCardSingleContentInfo info : this.contentInfos) {
                if (info != null) {
                    output.writeMessage(6, info);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.baseInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.baseInfo);
        }
        if (this.giftGroupInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.giftGroupInfo);
        }
        if (!this.extra1.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.extra1);
        }
        if (!this.extra2.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.extra2);
        }
        if (!this.extra3.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.extra3);
        }
        if (this.contentInfos != null) {
            for (TCardSingleContentInfo info : this.contentInfos) {
                if (info != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, info);
                }
            }
        }
        return size;
    }

    /**
     * Reads until readTag returns 0 at the end of input.
     */
    public TCardExtInfo readFrom(final CodedInputByteBufferNano input) throws java.io.IOException {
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
                    // Reusing an existing instance merges a repeated field-1 record into it rather
                    // than discarding the earlier contents. The same applies to field 2 below.
                    if (this.baseInfo == null) {
                        this.baseInfo = new TCardBaseInfo();
                    }
                    input.readMessage(this.baseInfo);
                    continue;
                }
                case 18: {
                    if (this.giftGroupInfo == null) {
                        this.giftGroupInfo = new TGiftGroupInfo();
                    }
                    input.readMessage(this.giftGroupInfo);
                    continue;
                }
                case 26: {
                    this.extra1 = input.readString();
                    continue;
                }
                case 34: {
                    this.extra2 = input.readString();
                    continue;
                }
                case 42: {
                    this.extra3 = input.readString();
                    continue;
                }
                case 50: {
                    // Counts the run of consecutive field-6 records that begins here, leaving the
                    // input just after this first tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.contentInfos == null ? 0 : this.contentInfos.length;
                    TCardSingleContentInfo[] newArray = new TCardSingleContentInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.contentInfos, 0, newArray, 0, i);
                    }
                    // i doubles as the write index. Starting at the old length, the loop fills
                    // each new slot but the last and reads the next field-6 tag after each.
                    // Example: with 1 entry held and 3 arriving, the length is 4, the loop fills
                    // slots 1 and 2, and slot 3 is read below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TCardSingleContentInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The final record is read without consuming a tag, which leaves the next one
                    // for the outer loop.
                    newArray[i] = new TCardSingleContentInfo();
                    input.readMessage(newArray[i]);
                    this.contentInfos = newArray;
                    continue;
                }
            }
        }
    }
}
