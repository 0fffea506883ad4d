/*
 * Models a request body with no fields and no writeTo or computeSerializedSize override of its
 * own; parsing skips every tag until the input ends.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyLogoutReq extends MessageNano {
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyLogoutReq() {
		this.reset();
	}

	public TBodyLogoutReq reset() {
		this.cachedSize = -1;
		return this;
	}

	public TBodyLogoutReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			// Any non-zero tag is handed to parseUnknownField and skipped. Tag 0 or a false return
			// ends the loop.
			int tag = input.readTag();
			switch (tag) {
				case 0: {
					return this;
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
