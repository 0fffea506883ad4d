/*
 * Carries five byte-array fields and one int32 and converts them to and from the protobuf nano
 * wire format. Fields 1 to 5 are written on every call, even when empty or zero, while scope is
 * written only when it holds at least one byte. computeSerializedSize applies the same split, so
 * its total matches what writeTo emits. parseFrom fills this instance in place.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * 获取微信access token返回
 */
public final class TBodyGetWeChatAccessTokenRsp extends MessageNano {

    public byte[] accessToken;

    public int expiresIn;

    public byte[] openId;

    public byte[] unionId;

    public byte[] refreshToken;

    public byte[] scope;

    public TBodyGetWeChatAccessTokenRsp() {
        clear();
    }

    /*
     * 清空设置默认值
     */
    public TBodyGetWeChatAccessTokenRsp clear() {
        this.accessToken = WireFormatNano.EMPTY_BYTES;
        this.expiresIn = 0;
        this.openId = WireFormatNano.EMPTY_BYTES;
        this.unionId = WireFormatNano.EMPTY_BYTES;
        this.refreshToken = WireFormatNano.EMPTY_BYTES;
        this.scope = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // With every field at its clear() default the message is 10 bytes: five fields, each a
        // one-byte tag plus a one-byte zero length or value.
        output.writeBytes(1, this.accessToken);
        // A negative expiresIn is sign-extended to a 10-byte varint, as writeInt32 does for any
        // negative int.
        output.writeInt32(2, this.expiresIn);
        output.writeBytes(3, this.openId);
        output.writeBytes(4, this.unionId);
        output.writeBytes(5, this.refreshToken);
        // scope is the only optional field. Arrays.equals matches it by content, so a zero-length
        // array read from the wire is also left out.
        if (!Arrays.equals(this.scope, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, this.scope);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.accessToken);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.expiresIn);
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.openId);
        size += CodedOutputByteBufferNano.computeBytesSize(4, this.unionId);
        size += CodedOutputByteBufferNano.computeBytesSize(5, this.refreshToken);
        if (!Arrays.equals(this.scope, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(6, this.scope);
        }
        return size;
    }

    /**
     * Nothing is cleared first: a field absent from the input keeps whatever value the instance
     * held, so reuse needs clear().
     */
    public TBodyGetWeChatAccessTokenRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.accessToken = input.readBytes();
                    break;
                }
                case 16: {
                    this.expiresIn = input.readInt32();
                    break;
                }
                case 26: {
                    this.openId = input.readBytes();
                    break;
                }
                case 34: {
                    this.unionId = input.readBytes();
                    break;
                }
                case 42: {
                    this.refreshToken = input.readBytes();
                    break;
                }
                // Tag 50 is field 6 as (6 << 3) | 2, the length-delimited wire type.
                case 50: {
                    this.scope = input.readBytes();
                    break;
                }
                default: {
                    // A false return, as for an end-group tag, stops parsing with the fields read
                    // so far.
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
