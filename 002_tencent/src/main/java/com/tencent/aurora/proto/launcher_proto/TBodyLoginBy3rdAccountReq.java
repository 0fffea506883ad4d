/*
 * Holds a request body with one field: a nested TThirdLoginInfo at field 1, written to and read
 * from the protobuf nano wire format. writeTo and computeSerializedSize both skip the field while
 * it is null, so the reported size matches the bytes written. parseFrom reads tags until the input
 * ends and merges into the current instance.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyLoginBy3rdAccountReq extends MessageNano {
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		// Merging and parsing share one loop. Fields the input does not carry keep their current
		// values.
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TThirdLoginInfo thirdLoginInfo;
	public TBodyLoginBy3rdAccountReq() {
		this.reset();
	}

	public TBodyLoginBy3rdAccountReq reset() {
		this.thirdLoginInfo = null;
		// -1 marks the cached size as stale, so the next size query recomputes it.
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		if (this.thirdLoginInfo != null) {
			output.writeMessage(1, this.thirdLoginInfo);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.thirdLoginInfo != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.thirdLoginInfo);
		}

		return size;
	}

	public TBodyLoginBy3rdAccountReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 10 is (1 << 3) | 2, meaning field 1, length-delimited. An existing instance
				// is reused, so repeated occurrences merge into one message.
				case 10: {
					if (this.thirdLoginInfo == null) {
						this.thirdLoginInfo = new TThirdLoginInfo();
					}

					input.readMessage(this.thirdLoginInfo);
					break;
				}
				default: {
					// Unrecognised tags are skipped. A false return, as for an end-group tag,
					// stops parsing.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
				}
			}
		}
	}
}
