package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Request with one int field, gender, as field 1.
 */
public final class TBodySetUserGenderReq extends MessageNano {
	public int gender;

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodySetUserGenderReq() {
		this.reset();
	}

	public TBodySetUserGenderReq reset() {
		this.gender = 0;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
		// gender is written even when 0, so the field is always present in the output.
		output.a(1, this.gender);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.c(1, this.gender);
		return size;
	}

	public TBodySetUserGenderReq parseFrom(CodedInputByteBufferNano input) {
		while (true) {
			int tag = input.a();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 8 is field 1 as a varint. A later occurrence replaces the earlier value.
				case 8: {
					this.gender = input.e();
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
