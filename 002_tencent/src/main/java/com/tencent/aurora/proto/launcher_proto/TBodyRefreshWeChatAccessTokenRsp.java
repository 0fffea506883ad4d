/*
 * Carries a token refresh result: access token, expiry value, refresh token and two identifier
 * byte arrays, at fields 1 through 5. Every field is written and counted whether or not it holds
 * its default. A freshly reset instance therefore serialises to ten bytes: a tag and a zero for
 * each of the five fields. parseFrom assigns each field from its tag and skips any other.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyRefreshWeChatAccessTokenRsp extends MessageNano {

	public byte[] accessToken;
	/**
	 * As a varint this takes one byte for values 0 to 127 and ten bytes for any negative value.
	 */
	public int expiresIn;
	public byte[] refreshToken;
	public byte[] openId;
	public byte[] unionId;
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyRefreshWeChatAccessTokenRsp() {
		this.reset();
	}

	public TBodyRefreshWeChatAccessTokenRsp reset() {
		this.accessToken = WireFormatNano.EMPTY_BYTES;
		this.expiresIn = 0;
		this.refreshToken = WireFormatNano.EMPTY_BYTES;
		this.openId = WireFormatNano.EMPTY_BYTES;
		this.unionId = WireFormatNano.EMPTY_BYTES;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		// The write order here matches computeSerializedSize. Adding a field means adding it there
		// and in parseFrom as well.
		output.writeBytes(1, this.accessToken);
		output.writeInt32(2, this.expiresIn);
		output.writeBytes(3, this.refreshToken);
		output.writeBytes(4, this.openId);
		output.writeBytes(5, this.unionId);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeBytesSize(1, this.accessToken);
		size += CodedOutputByteBufferNano.computeInt32Size(2, this.expiresIn);
		size += CodedOutputByteBufferNano.computeBytesSize(3, this.refreshToken);
		size += CodedOutputByteBufferNano.computeBytesSize(4, this.openId);
		size += CodedOutputByteBufferNano.computeBytesSize(5, this.unionId);
		return size;
	}

	public TBodyRefreshWeChatAccessTokenRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 10 is (1 << 3) | 2. The other byte fields use tags 26, 34 and 42, and the
				// integer uses varint tag 16.
				case 10: {
					this.accessToken = input.readBytes();
					break;
				}
				case 16: {
					this.expiresIn = input.readInt32();
					break;
				}
				case 26: {
					this.refreshToken = input.readBytes();
					break;
				}
				case 34: {
					this.openId = input.readBytes();
					break;
				}
				case 42: {
					this.unionId = input.readBytes();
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
