/*
 * Holds a refreshed access token as raw bytes at field 1 and an optional nested TUserInfo at field
 * 2. The token is always written, even when empty, while the user info is written and counted only
 * when non-null. parseFrom overwrites the token and merges into an existing user-info instance.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyRefreshAccessTokenRsp extends MessageNano {
	public byte[] accessToken;
	public TUserInfo userInfo;
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyRefreshAccessTokenRsp() {
		this.reset();
	}

	public TBodyRefreshAccessTokenRsp reset() {
		this.accessToken = WireFormatNano.EMPTY_BYTES;
		this.userInfo = null;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		// An empty token still produces two bytes: tag 10 and a zero length.
		output.writeBytes(1, this.accessToken);
		if (this.userInfo != null) {
			output.writeMessage(2, this.userInfo);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeBytesSize(1, this.accessToken);
		if (this.userInfo != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(2, this.userInfo);
		}

		return size;
	}

	public TBodyRefreshAccessTokenRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				case 10: {
					this.accessToken = input.readBytes();
					break;
				}
				// Tag 18 is (2 << 3) | 2. An existing userInfo is reused, so repeated occurrences
				// merge.
				case 18: {
					if (this.userInfo == null) {
						this.userInfo = new TUserInfo();
					}

					input.readMessage(this.userInfo);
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
