/*
 * Represents an empty protobuf response. It declares no fields and does not override writeTo or
 * computeSerializedSize. parseFields skips every field in the input until the end.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class THideCardRsp extends MessageNano {
    public THideCardRsp() {
        this.clearFields();
    }

    public THideCardRsp clearFields() {
        this.cachedSize = -1;
        return this;
    }

    public THideCardRsp parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Every field, known or not, is discarded; parsing stops on a false result
                    // from the skip.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return this.parseFields(input);
    }
}
