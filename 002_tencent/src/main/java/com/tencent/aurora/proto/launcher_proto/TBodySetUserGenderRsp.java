/*
 * Holds one int32 result at field 1 for a reply. It is written unconditionally and sized the same
 * way in computeSerializedSize. parseFrom reads tags until the input ends, keeping the last
 * field-1 value and skipping all others.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodySetUserGenderRsp extends MessageNano {
	/**
	 * Reset to 0, and 0 is still serialised, so a default instance is two bytes on the wire.
	 */
	public int result;

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodySetUserGenderRsp() {
		this.reset();
	}

	public TBodySetUserGenderRsp reset() {
		this.result = 0;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		output.writeInt32(1, this.result);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// Example: a result of 200 needs a two-byte varint, so this adds 3 bytes including the
		// tag.
		size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
		return size;
	}

	public TBodySetUserGenderRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 8 is field 1 as a varint. A later occurrence of the same tag overwrites an
				// earlier one.
				case 8: {
					this.result = input.readInt32();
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
