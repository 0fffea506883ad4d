/*
 * Carries a login response in protobuf nano form: user id, new-user flag, account type, access and
 * refresh tokens, a nested TUserInfo and a status. Fields 1 to 4 are written even at their
 * defaults, while fields 5 to 7 are written only when non-null or non-default.
 * computeSerializedSize applies the same conditions, so the two must be changed together for the
 * reported size to match the bytes written. parseFrom overwrites scalars and byte arrays and
 * merges into an existing userInfo.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

public final class TBodyLoginBy3rdAccountRsp extends MessageNano {
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public long userId;
	public boolean newUser;
	public int accountType;
	public byte[] accessToken;
	public TUserInfo userInfo;
	public byte[] refreshToken;
	public int status;
	public TBodyLoginBy3rdAccountRsp() {
		this.reset();
	}

	public TBodyLoginBy3rdAccountRsp reset() {
		this.userId = 0L;
		this.newUser = false;
		this.accountType = 0;
		this.accessToken = WireFormatNano.EMPTY_BYTES;
		this.userInfo = null;
		this.refreshToken = WireFormatNano.EMPTY_BYTES;
		this.status = 0;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		// Written unconditionally, so a userId of 0 still costs two bytes: tag 8 and a one-byte
		// varint 0.
		output.writeInt64(1, this.userId);
		output.writeBool(2, this.newUser);
		output.writeInt32(3, this.accountType);
		output.writeBytes(4, this.accessToken);
		if (this.userInfo != null) {
			output.writeMessage(5, this.userInfo);
		}

		// Compared by content, so any zero-length array is skipped, not just the shared empty
		// constant.
		if (!Arrays.equals(this.refreshToken, WireFormatNano.EMPTY_BYTES)) {
			output.writeBytes(6, this.refreshToken);
		}

		if (this.status != 0) {
			output.writeInt32(7, this.status);
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// A negative userId costs eleven bytes here: one tag byte plus a ten-byte varint.
		size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
		size += CodedOutputByteBufferNano.computeBoolSize(2, this.newUser);
		size += CodedOutputByteBufferNano.computeInt32Size(3, this.accountType);
		size += CodedOutputByteBufferNano.computeBytesSize(4, this.accessToken);
		if (this.userInfo != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(5, this.userInfo);
		}

		if (!Arrays.equals(this.refreshToken, WireFormatNano.EMPTY_BYTES)) {
			size += CodedOutputByteBufferNano.computeBytesSize(6, this.refreshToken);
		}

		if (this.status != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, this.status);
		}

		return size;
	}

	public TBodyLoginBy3rdAccountRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}

				// Tags are (field << 3) | wireType. For example, 8 is field 1 as a varint, 34 is
				// field 4 length-delimited, and 56 is field 7 as a varint.
				case 8: {
					this.userId = input.readInt64();
					break;
				}

				case 16: {
					this.newUser = input.readBool();
					break;
				}
				case 24: {
					this.accountType = input.readInt32();
					break;
				}

				case 34: {
					this.accessToken = input.readBytes();
					break;
				}

				// A second occurrence of field 5 merges into the same TUserInfo instead of
				// replacing it.
				case 42: {
					if (this.userInfo == null) {
						this.userInfo = new TUserInfo();
					}

					input.readMessage(this.userInfo);
					break;
				}
				case 50: {
					this.refreshToken = input.readBytes();
					break;
				}

				case 56: {
					this.status = input.readInt32();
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
