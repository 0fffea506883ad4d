package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Request with items as repeated field 1 and scene as field 2. A scene of 0 is omitted.
 */
public final class TGetGlobalReddotReq extends MessageNano {
    public TReddotReqItem[] items;
    public int scene;
    
    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }
    
    public TGetGlobalReddotReq() {
        clear();
    }
    
    public TGetGlobalReddotReq clear() {
        items = TReddotReqItem.getEmptyArray();
        scene = 0;
        b = -1;
        return this;
    }
    
    /**
     * A null items array writes nothing, and null entries inside it are skipped. So the number of
     * entries written can be less than items.length.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotReqItem element = items[i];
                if (element != null) {
                    output.a(1, element);
                }
            }
        }
        if (scene != 0) {
            output.a(2, scene);
        }
        super.a(output);
    }
    
    @Override // com.google.protobuf.nano.MessageNano
    protected int d() {
        int size = super.d();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                TReddotReqItem element = items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.c(1, element);
                }
            }
        }
        if (scene != 0) {
            size += CodedOutputByteBufferNano.c(2, scene);
        }
        return size;
    }
    
    public TGetGlobalReddotReq readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // New entries are appended after those already in items rather than replacing
                // them. With 2 existing and arrayLength 3, newItems has 5 slots and slots 2 to 4
                // are filled.
                case 10:
                    // Grow the repeated field by the run of consecutive entries with this tag.
                    int arrayLength = WireFormatNano.b(input, 10);
                    int i = (items == null) ? 0 : items.length;
                    TReddotReqItem[] newItems = new TReddotReqItem[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(items, 0, newItems, 0, i);
                    }
                    // Every entry but the last is followed by an extra input.a() call. The last
                    // one skips it because the outer loop makes that call itself.
                    for (; i < newItems.length - 1; i++) {
                        newItems[i] = new TReddotReqItem();
                        input.a(newItems[i]);
                        input.a();
                    }
                    newItems[i] = new TReddotReqItem();
                    input.a(newItems[i]);
                    items = newItems;
                    break;
                case 16:
                    this.scene = input.e();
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
