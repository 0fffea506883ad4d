/*
 * Nano protobuf message with one string userName as field 1. Unlike a default-skipping field, it
 * is written unconditionally, so an empty name still produces a tag and a zero length byte.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetUidByUserNameReq extends MessageNano {
   public String userName;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetUidByUserNameReq() {
      this.clear();
   }

   public TGetUidByUserNameReq clear() {
      this.userName = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // userName must not be null when writing; clear starts it as an empty string.
      output.writeString(1, this.userName);
      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Always counted, to match writeTo: an empty name adds 2 bytes, one for the tag and one for
      // the zero length.
      size += CodedOutputByteBufferNano.computeStringSize(1, this.userName);
      return size;
   }

   /**
    * Tag 10 is field 1, length-delimited. Unknown tags are skipped, and readTag's 0 ends the loop.
    */
   public TGetUidByUserNameReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 10:
            this.userName = input.readString();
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
