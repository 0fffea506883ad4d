package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * One request entry with appId (field 1) and version (field 2). Each is omitted from the output
 * when 0.
 */
public final class TReddotReqItem extends MessageNano {

    private static volatile TReddotReqItem[] emptyArray;

    @Override
    public MessageNano a(CodedInputByteBufferNano input) {
        return readFrom(input);
    }

    /**
     * Returns one zero-length array created on first use. The request message's clear() uses it,
     * so items starts out empty rather than null.
     */
    public static TReddotReqItem[] getEmptyArray() {
        if (emptyArray == null) {
            synchronized (InternalNano.c) {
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
        b = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        if (appId != 0) {
            output.a(1, appId);
        }
        if (version != 0) {
            output.a(2, version);
        }
        super.a(output);
    }

    /**
     * Has two exits, but both must count exactly the fields the writer emits. version is added
     * only when nonzero.
     */
    @Override
    protected int d() {
        int size = super.d();
        if (appId != 0) {
            size += CodedOutputByteBufferNano.c(1, appId);
        }
        if (version != 0) {
            return size + CodedOutputByteBufferNano.c(2, version);
        }
        return size;
    }

    public TReddotReqItem readFrom(CodedInputByteBufferNano input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.appId = input.e();
                    break;
                case 16:
                    this.version = input.e();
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
