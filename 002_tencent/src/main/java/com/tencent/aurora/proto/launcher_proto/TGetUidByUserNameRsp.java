/*
 * Nano protobuf message with a boolean found as field 1 and an int64 uid as field 2, both always
 * written even at their defaults. computeSerializedSize counts both unconditionally, in step with
 * writeTo, and readFrom reads them from tags 8 and 16.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetUidByUserNameRsp extends MessageNano {
   public boolean found;
   public long uid;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetUidByUserNameRsp() {
      this.clear();
   }

   public TGetUidByUserNameRsp clear() {
      this.found = false;
      this.uid = 0L;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      output.writeBool(1, this.found);
      // Always written, so a uid of 0 still costs two bytes, and a negative uid encodes as a
      // ten-byte varint.
      output.writeInt64(2, this.uid);
      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // A bool field always takes two bytes, one for the tag and one for the value.
      size += CodedOutputByteBufferNano.computeBoolSize(1, this.found);
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.uid);
      return size;
   }

   /**
    * Both fields are varints, so their tags are 8 and 16. A repeated tag overwrites the earlier
    * value, so the last one wins.
    */
   public TGetUidByUserNameRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label42:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label42;
         case 8:
            this.found = input.readBool();
            break;
         case 16:
            this.uid = input.readInt64();
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               break label42;
            }
         }
      }

      return this;
   }
}
