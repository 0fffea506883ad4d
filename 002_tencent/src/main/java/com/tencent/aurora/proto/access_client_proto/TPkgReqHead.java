/*
 * Header carried by a request packet: nineteen fields mixing ints, longs and byte arrays,
 * serialized in protobuf nano form. reset gives each field its zero or empty default, and writeTo
 * and computeSerializedSize share one rule set for which fields are always written and which only
 * when not at their default. mergeFrom maps each wire tag back to its field. With every field at
 * its reset value, ten fields are still written at 2 bytes each, so the head is 20 bytes.
 */
package com.tencent.aurora.proto.access_client_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

public final class TPkgReqHead extends MessageNano {
    public int version;
    public byte[] appVersion;
    public int cmd;
    public byte[] extraData;
    public int seqNo;
    public byte[] appKey;
    public long platform;
    public long appVersionCode;
    public byte[] networkInfo;
    public byte[] deviceId;
    public byte[] deviceInfo;
    public byte[] loginKey;
    public long loginUin;
    public int flags;
    public int retryCount;
    public int priority;
    public byte[] traceId;
    public byte[] appChannel;
    public byte[] loginToken;

    public TPkgReqHead() {
        reset();
    }

    /**
     * Byte fields default to the shared WireFormatNano.EMPTY_BYTES rather than null, which is what
     * the Arrays.equals checks in writeTo compare against.
     */
    public TPkgReqHead reset() {
        version = 0;
        appVersion = WireFormatNano.EMPTY_BYTES;
        cmd = 0;
        extraData = WireFormatNano.EMPTY_BYTES;
        seqNo = 0;
        appKey = WireFormatNano.EMPTY_BYTES;
        platform = 0L;
        appVersionCode = 0L;
        networkInfo = WireFormatNano.EMPTY_BYTES;
        deviceId = WireFormatNano.EMPTY_BYTES;
        deviceInfo = WireFormatNano.EMPTY_BYTES;
        loginKey = WireFormatNano.EMPTY_BYTES;
        loginUin = 0L;
        flags = 0;
        retryCount = 0;
        priority = 0;
        traceId = WireFormatNano.EMPTY_BYTES;
        appChannel = WireFormatNano.EMPTY_BYTES;
        loginToken = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // version is skipped when 0. appVersion through deviceId, plus platform, appVersionCode and
        // loginUin, are always written, even when zero or at their reset value.
        if (this.version != 0) {
            output.writeInt32(1, this.version);
        }
        output.writeBytes(2, this.appVersion);
        output.writeInt32(3, this.cmd);
        output.writeBytes(4, this.extraData);
        output.writeInt32(5, this.seqNo);
        output.writeBytes(6, this.appKey);
        output.writeInt64(7, this.platform);
        output.writeInt64(8, this.appVersionCode);
        output.writeBytes(9, this.networkInfo);
        output.writeBytes(10, this.deviceId);
        // Arrays.equals compares content, so any zero-length array is skipped here, not only the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.deviceInfo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(11, this.deviceInfo);
        }
        if (!Arrays.equals(this.loginKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.loginKey);
        }
        // A negative loginUin as int64 takes an 11-byte field: one tag byte plus a 10-byte varint.
        output.writeInt64(13, this.loginUin);
        if (this.flags != 0) {
            // flags is a Java int written as uint32. A negative value such as -1 is sent as its
            // 32-bit pattern in a 5-byte varint, and readUInt32 returns the same int.
            output.writeUInt32(14, this.flags);
        }
        if (this.retryCount != 0) {
            output.writeInt32(15, this.retryCount);
        }
        if (this.priority != 0) {
            // From field 16 on, the tag itself needs two varint bytes, since 16 << 3 = 128 does
            // not fit in 7 bits.
            output.writeInt32(16, this.priority);
        }
        if (!Arrays.equals(this.traceId, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(17, this.traceId);
        }
        if (!Arrays.equals(this.appChannel, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(18, this.appChannel);
        }
        if (!Arrays.equals(this.loginToken, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(19, this.loginToken);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The conditions below match writeTo() one for one. A field added or made optional in one place
        // must change in the other too.
        int size = super.computeSerializedSize();
        // For example, version 3 adds 2 bytes: tag 8 and value 3.
        if (this.version != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.version);
        }
        // These nine terms and loginUin below give the 20-byte minimum, because each empty bytes
        // field or zero number adds one tag byte and one byte of length or value.
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.appVersion);
        size += CodedOutputByteBufferNano.computeInt32Size(3, this.cmd);
        size += CodedOutputByteBufferNano.computeBytesSize(4, this.extraData);
        size += CodedOutputByteBufferNano.computeInt32Size(5, this.seqNo);
        size += CodedOutputByteBufferNano.computeBytesSize(6, this.appKey);
        size += CodedOutputByteBufferNano
                .computeInt64Size(7, this.platform);
        size += CodedOutputByteBufferNano
                .computeInt64Size(8, this.appVersionCode);
        size += CodedOutputByteBufferNano.computeBytesSize(9, this.networkInfo);
        size += CodedOutputByteBufferNano.computeBytesSize(10, this.deviceId);
        // For example, a 3-byte deviceInfo adds 5 bytes: the tag, length 3 and the data.
        if (!Arrays.equals(this.deviceInfo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(11, this.deviceInfo);
        }
        if (!Arrays.equals(this.loginKey, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(12, this.loginKey);
        }
        size += CodedOutputByteBufferNano
                .computeInt64Size(13, this.loginUin);
        if (this.flags != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(14, this.flags);
        }
        if (this.retryCount != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(15, this.retryCount);
        }
        // retryCount and priority follow the same rule as in writeTo: skipped at 0 and counted as
        // int32 otherwise.
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(16, this.priority);
        }
        if (!Arrays.equals(this.traceId, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(17, this.traceId);
        }
        if (!Arrays.equals(this.appChannel, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(18, this.appChannel);
        }
        if (!Arrays.equals(this.loginToken, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(19, this.loginToken);
        }
        return size;
    }

    /**
     * Fields are assigned as they arrive, so a repeated tag keeps the last value, and a missing
     * tag leaves whatever reset or an earlier merge put there.
     */
    public TPkgReqHead mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case label is field << 3 | wire type: 8 is field 1 as a varint, 18 is field
                // 2 length-delimited, and so on up to 154 for field 19.
                case 8: {
                    this.version = input.readInt32();
                    break;
                }
                case 18:
                    this.appVersion = input.readBytes();
                    break;
                case 24:
                    this.cmd = input.readInt32();
                    break;
                case 34:
                    this.extraData = input.readBytes();
                    break;
                case 40:
                    this.seqNo = input.readInt32();
                    break;
                case 50:
                    this.appKey = input.readBytes();
                    break;
                case 56:
                    this.platform = input.readInt64();
                    break;
                case 64:
                    this.appVersionCode = input.readInt64();
                    break;
                case 74:
                    this.networkInfo = input.readBytes();
                    break;
                case 82:
                    this.deviceId = input.readBytes();
                    break;
                case 90:
                    this.deviceInfo = input.readBytes();
                    break;
                case 98:
                    this.loginKey = input.readBytes();
                    break;
                case 104:
                    this.loginUin = input.readInt64();
                    break;
                case 112:
                    // This read call pairs with writeUInt32(14, ...) and computeUInt32Size(14, ...);
                    // keep all three matched.
                    this.flags = input.readUInt32();
                    break;
                case 120:
                    this.retryCount = input.readInt32();
                    break;
                // Tag 128 is field 16 as a varint. readTag returns the decoded value, so its
                // two-byte encoding does not show here.
                case 128:
                    this.priority = input.readInt32();
                    break;
                case 138:
                    this.traceId = input.readBytes();
                    break;
                case 146:
                    this.appChannel = input.readBytes();
                    break;
                case 154:
                    this.loginToken = input.readBytes();
                    break;
                // Unknown tags are skipped. A false return, from an end-group tag, stops parsing
                // and keeps the fields read so far.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
