/*
 * Wraps a single refresh token, sent as raw bytes in field 1. writeTo and computeSerializedSize
 * both include the field unconditionally. parseFrom replaces the array on each field-1 occurrence,
 * so the last one in the input wins.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyRefreshWeChatAccessTokenReq extends MessageNano {
	public byte[] refreshToken;

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyRefreshWeChatAccessTokenReq() {
		this.reset();
	}

	public TBodyRefreshWeChatAccessTokenReq reset() {
		// Starts as the shared empty array, so writeTo never meets a null here after reset.
		this.refreshToken = WireFormatNano.EMPTY_BYTES;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		output.writeBytes(1, this.refreshToken);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// Example: a 20-byte token adds 22 bytes, made up of one tag byte, one length byte and the
		// payload.
		size += CodedOutputByteBufferNano.computeBytesSize(1, this.refreshToken);
		return size;
	}

	public TBodyRefreshWeChatAccessTokenReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				case 10: {
					this.refreshToken = input.readBytes();
					break;
				}
				default: {
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
				}
			}
		}
	}
}
