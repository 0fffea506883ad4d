/*
 * Nano protobuf message with two int32 fields, pageNum as field 1 and pageSize as field 2. pageNum
 * is written unconditionally, while pageSize is dropped when 0. computeSerializedSize follows the
 * same rule, so the reported size matches the written bytes.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCardListByPageReq extends MessageNano {
   public int pageNum;
   public int pageSize;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCardListByPageReq() {
      this.clear();
   }

   public TGetCardListByPageReq clear() {
      this.pageNum = 0;
      this.pageSize = 0;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // Written even when 0, so an encoded request always holds at least the two bytes of field 1:
      // tag 8 and value 0.
      output.writeInt32(1, this.pageNum);
      if(this.pageSize != 0) {
         output.writeInt32(2, this.pageSize);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.pageNum);
      // Must stay in step with the check in writeTo.
      if(this.pageSize != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageSize);
      }

      return size;
   }

   /**
    * Tags 8 and 16 are fields 1 and 2 as varints; a repeated tag overwrites the earlier value, so
    * the last occurrence wins.
    */
   public TGetCardListByPageReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label42:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label42;
         case 8:
            this.pageNum = input.readInt32();
            break;
         case 16:
            this.pageSize = input.readInt32();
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
