package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * Request header with 19 fields. Some are always written; others only when they differ from their
 * reset value.
 */
public final class TPkgReqHead extends MessageNano {
    public int version;
    public byte[] sessionKey;
    public int cmd;
    public byte[] extraData;
    public int seqNo;
    public byte[] payload;
    public long uin;
    public long timestamp;
    public byte[] signature;
    public byte[] token;
    public byte[] clientInfo;
    public byte[] deviceInfo;
    public long requestId;
    public int flags;
    public int retryCount;
    public int priority;
    public byte[] traceId;
    public byte[] nonce;
    public byte[] checksum;

    @Override
    public MessageNano b(CodedInputByteBufferNano input) {
        return mergeFrom(input);
    }

    public TPkgReqHead() {
        reset();
    }

    public TPkgReqHead reset() {
        version = 0;
        sessionKey = WireFormatNano.h;
        cmd = 0;
        extraData = WireFormatNano.h;
        seqNo = 0;
        payload = WireFormatNano.h;
        uin = 0L;
        timestamp = 0L;
        signature = WireFormatNano.h;
        token = WireFormatNano.h;
        clientInfo = WireFormatNano.h;
        deviceInfo = WireFormatNano.h;
        requestId = 0L;
        flags = 0;
        retryCount = 0;
        priority = 0;
        traceId = WireFormatNano.h;
        nonce = WireFormatNano.h;
        checksum = WireFormatNano.h;
        n = -1;
        return this;
    }

    @Override
    public void a(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
        // version is skipped when 0. sessionKey through token, plus uin, timestamp and requestId,
        // are always written, even when zero or at their reset value.
        if (this.version != 0) {
            output.a(1, this.version);
        }
        output.a(2, this.sessionKey);
        output.a(3, this.cmd);
        output.a(4, this.extraData);
        output.a(5, this.seqNo);
        output.a(6, this.payload);
        output.b(7, this.uin);
        output.b(8, this.timestamp);
        output.a(9, this.signature);
        output.a(10, this.token);
        // From here the byte fields are written only when their content differs from the reset
        // value. Arrays.equals compares by content, not by reference.
        if (!Arrays.equals(this.clientInfo, WireFormatNano.h)) {
            output.a(11, this.clientInfo);
        }
        if (!Arrays.equals(this.deviceInfo, WireFormatNano.h)) {
            output.a(12, this.deviceInfo);
        }
        output.b(13, this.requestId);
        // flags uses the same write, size and read calls as seqNo in TPkgPushHead, unlike the
        // other int fields here.
        if (this.flags != 0) {
            output.b(14, this.flags);
        }
        if (this.retryCount != 0) {
            output.a(15, this.retryCount);
        }
        if (this.priority != 0) {
            output.a(16, this.priority);
        }
        if (!Arrays.equals(this.traceId, WireFormatNano.h)) {
            output.a(17, this.traceId);
        }
        if (!Arrays.equals(this.nonce, WireFormatNano.h)) {
            output.a(18, this.nonce);
        }
        if (!Arrays.equals(this.checksum, WireFormatNano.h)) {
            output.a(19, this.checksum);
        }
        super.a(output);
    }

    @Override
    protected int b() {
        // The conditions below match a() one for one. A field added or made optional in one place
        // must change in the other too.
        int size = super.b();
        if (this.version != 0) {
            size += CodedOutputByteBufferNano
                    .c(1, this.version);
        }
        size += CodedOutputByteBufferNano.b(2, this.sessionKey);
        size += CodedOutputByteBufferNano.c(3, this.cmd);
        size += CodedOutputByteBufferNano.b(4, this.extraData);
        size += CodedOutputByteBufferNano.c(5, this.seqNo);
        size += CodedOutputByteBufferNano.b(6, this.payload);
        size += CodedOutputByteBufferNano
                .d(7, this.uin);
        size += CodedOutputByteBufferNano
                .d(8, this.timestamp);
        size += CodedOutputByteBufferNano.b(9, this.signature);
        size += CodedOutputByteBufferNano.b(10, this.token);
        if (!Arrays.equals(this.clientInfo, WireFormatNano.h)) {
            size += CodedOutputByteBufferNano.b(11, this.clientInfo);
        }
        if (!Arrays.equals(this.deviceInfo, WireFormatNano.h)) {
            size += CodedOutputByteBufferNano.b(12, this.deviceInfo);
        }
        size += CodedOutputByteBufferNano
                .d(13, this.requestId);
        if (this.flags != 0) {
            size += CodedOutputByteBufferNano
                    .d(14, this.flags);
        }
        if (this.retryCount != 0) {
            size += CodedOutputByteBufferNano
                    .c(15, this.retryCount);
        }
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano
                    .c(16, this.priority);
        }
        if (!Arrays.equals(this.traceId, WireFormatNano.h)) {
            size += CodedOutputByteBufferNano.b(17, this.traceId);
        }
        if (!Arrays.equals(this.nonce, WireFormatNano.h)) {
            size += CodedOutputByteBufferNano.b(18, this.nonce);
        }
        if (!Arrays.equals(this.checksum, WireFormatNano.h)) {
            size += CodedOutputByteBufferNano.b(19, this.checksum);
        }
        return size;
    }

    public TPkgReqHead mergeFrom(
            CodedInputByteBufferNano input) {
        while (true) {
            // Tag = field << 3 | wire type, with 0 for numbers and 2 for byte arrays. Field 14
            // gives 112, field 16 gives 128 and field 19 gives 154.
            int tag = input.a();
            switch (tag) {
                // Field number 0 is never valid, so tag 0 ends parsing.
                case 0:
                    return this;
                case 8: {
                    this.version = input.e();
                    break;
                }
                case 18:
                    this.sessionKey = input.h();
                    break;
                case 24:
                    this.cmd = input.e();
                    break;
                case 34:
                    this.extraData = input.h();
                    break;
                case 40:
                    this.seqNo = input.e();
                    break;
                case 50:
                    this.payload = input.h();
                    break;
                case 56:
                    this.uin = input.d();
                    break;
                case 64:
                    this.timestamp = input.d();
                    break;
                case 74:
                    this.signature = input.h();
                    break;
                case 82:
                    this.token = input.h();
                    break;
                case 90:
                    this.clientInfo = input.h();
                    break;
                case 98:
                    this.deviceInfo = input.h();
                    break;
                case 104:
                    this.requestId = input.d();
                    break;
                case 112:
                    // This read call pairs with output.b(14, ...) in a() and .d(14, ...) in b();
                    // keep all three matched.
                    this.flags = input.i();
                    break;
                case 120:
                    this.retryCount = input.e();
                    break;
                // 128 is the first tag past 127, so its varint tag takes two bytes on the wire.
                case 128:
                    this.priority = input.e();
                    break;
                case 138:
                    this.traceId = input.h();
                    break;
                case 146:
                    this.nonce = input.h();
                    break;
                case 154:
                    this.checksum = input.h();
                    break;
                // Unknown tags go to WireFormatNano; a false result ends parsing with the fields
                // read so far.
                default: {
                    if (!WireFormatNano.a(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
