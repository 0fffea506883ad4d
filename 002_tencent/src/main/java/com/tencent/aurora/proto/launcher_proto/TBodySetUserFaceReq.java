/*
 * Sends a single face URL string at field 1. The string is written and counted even when empty,
 * giving two bytes (tag 10 and length 0), and parseFrom keeps the last field-1 value it reads.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserFaceReq extends MessageNano {
	public String faceUrl;
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodySetUserFaceReq() {
		this.reset();
	}

	public TBodySetUserFaceReq reset() {
		// Reset to an empty string, not null, because writeTo and computeSerializedSize use the
		// field without a null check.
		this.faceUrl = "";
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		output.writeString(1, this.faceUrl);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeStringSize(1, this.faceUrl);
		return size;
	}

	public TBodySetUserFaceReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 10 is field 1, length-delimited. readString decodes the payload bytes as
				// UTF-8.
				case 10: {
					this.faceUrl = input.readString();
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
