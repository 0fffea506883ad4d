/*
 * Builds a protobuf nano request holding a repeated list of TReddotReqItem messages (field 1) and
 * an int32 scene (field 2). clear() points items at the shared array from
 * TReddotReqItem.getEmptyArray, so an empty list needs no new allocation. Each item is written as
 * a length-delimited nested message, and readFrom appends parsed items to the array already
 * present rather than replacing it.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetGlobalReddotReq extends MessageNano {
    /**
     * May hold null slots; writeTo and computeSerializedSize both skip them, so the size still
     * matches the bytes written, but such slots do not come back when the bytes are parsed.
     */
    public TReddotReqItem[] items;
    public int scene;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }
    
    public TGetGlobalReddotReq() {
        clear();
    }
    
    public TGetGlobalReddotReq clear() {
        items = TReddotReqItem.getEmptyArray();
        scene = 0;
        cachedSize = -1;
        return this;
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotReqItem element = items[i];
                if (element != null) {
                    // Each element is emitted under its own tag 10 with a length prefix, one entry
                    // per non-null item, rather than as one packed block.
                    output.writeMessage(1, element);
                }
            }
        }
        if (scene != 0) {
            output.writeInt32(2, scene);
        }
        super.writeTo(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotReqItem element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (scene != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, scene);
        }
        return size;
    }
    
    public TGetGlobalReddotReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Grow the repeated field by the run of consecutive entries with this tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // Existing entries are kept: with 2 items already present and a run of 3
                    // tag-10 entries, arrayLength is 3, the new array has 5 slots, indexes 0 and 1
                    // are copied, 2 and 3 are read in the loop, and 4 is read after it.
                    int i = (items == null) ? 0 : items.length;
                    TReddotReqItem[] newItems = new TReddotReqItem[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newItems, 0, i);
                    }
                    // Every entry but the last is followed by an extra input.readTag() call. The last
                    // one skips it because the outer loop makes that call itself.
                    for (; i < newItems.length - 1; i++) {
                        newItems[i] = new TReddotReqItem();
                        input.readMessage(newItems[i]);
                        input.readTag();
                    }
                    newItems[i] = new TReddotReqItem();
                    input.readMessage(newItems[i]);
                    items = newItems;
                    break;
                case 16:
                    // Tag 16 is field 2 as a varint (2 << 3 | 0).
                    this.scene = input.readInt32();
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
