/*
 * Nano protobuf message with one int32 type as field 1, omitted from the wire when 0. A request
 * with type 0 therefore adds no bytes of its own.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCustomConfigReq extends MessageNano {
   public int type;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCustomConfigReq() {
      this.clear();
   }

   public TGetCustomConfigReq clear() {
      this.type = 0;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // Because 0 is skipped, a receiver cannot tell 0 from absent; readFrom leaves type at its
      // current value when field 1 is missing.
      if(this.type != 0) {
         output.writeInt32(1, this.type);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.type != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
      }

      return size;
   }

   /**
    * Tag 8 is field 1 as a varint. Other tags are skipped, and the loop stops at readTag's end
    * marker of 0 or when parseUnknownField returns false.
    */
   public TGetCustomConfigReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 8:
            this.type = input.readInt32();
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               break label37;
            }
         }
      }

      return this;
   }
}
