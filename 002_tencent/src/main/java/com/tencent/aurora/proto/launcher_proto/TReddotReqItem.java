/*
 * Holds an int32 appId (field 1) and an int32 version (field 2) as a protobuf nano message, plus a
 * lazily created shared empty array that TGetGlobalReddotReq.clear() assigns to its item list.
 * Zero values are omitted both on write and in the size, so a cleared item encodes to no field
 * bytes.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TReddotReqItem extends MessageNano {

    private static volatile TReddotReqItem[] emptyArray;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return readFrom(input);
    }

    /**
     * The null test inside the synchronized block is repeated because another thread may have
     * created the array while this one waited for the lock.
     */
    public static TReddotReqItem[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new TReddotReqItem[0];
                }
            }
        }
        return emptyArray;
    }

    public int appId;
    public int version;

    public TReddotReqItem() {
        clear();
    }

    public TReddotReqItem clear() {
        appId = 0;
        version = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (appId != 0) {
            output.writeInt32(1, appId);
        }
        if (version != 0) {
            output.writeInt32(2, version);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, appId);
        }
        if (version != 0) {
            // Returning early here gives the same total as adding and falling through; for example
            // appId 5 and version 2 give 2 + 2 = 4 bytes.
            return size + CodedOutputByteBufferNano.computeInt32Size(2, version);
        }
        return size;
    }

    public TReddotReqItem readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // A later appId tag replaces any earlier value.
                    this.appId = input.readInt32();
                    break;
                case 16:
                    this.version = input.readInt32();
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
