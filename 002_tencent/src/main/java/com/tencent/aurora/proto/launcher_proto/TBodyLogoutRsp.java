/*
 * Models a response body that declares no fields and no serialisation overrides; parseFrom only
 * consumes and discards tags until the input ends.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyLogoutRsp extends MessageNano {
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyLogoutRsp() {
		this.reset();
	}

	public TBodyLogoutRsp reset() {
		this.cachedSize = -1;
		return this;
	}

	public TBodyLogoutRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		// Each unknown field is skipped in turn. The loop exits on tag 0 or when parseUnknownField
		// reports it cannot continue.
		while (true) {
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
