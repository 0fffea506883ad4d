/*
 * Sends one int32 gender code at field 1. The value is written even when 0, costing two bytes, and
 * computeSerializedSize counts it the same way. parseFrom overwrites it on every field-1 tag and
 * skips any other tag.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserGenderReq extends MessageNano {
	/**
	 * No range check is applied. Any int32 is written and any int32 read from the input is
	 * accepted.
	 */
	public int gender;

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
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
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		output.writeInt32(1, this.gender);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// Must agree with writeTo: a value of 5 takes 2 bytes, while -1 takes 11 because negative
		// int32 values are sign-extended to ten varint bytes.
		size += CodedOutputByteBufferNano.computeInt32Size(1, this.gender);
		return size;
	}

	public TBodySetUserGenderReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 8 is (1 << 3) | 0: field 1 encoded as a varint.
				case 8: {
					this.gender = input.readInt32();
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
