/*
 * Nano protobuf message with an int32 result as field 1, an int32 count as field 2 and an optional
 * nested CardReddot as field 3. The two integers are always encoded, even when 0, while reddot is
 * written only when non-null. computeSerializedSize repeats the same checks, so the size matches
 * what writeTo emits.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCardReddotRsp extends MessageNano {
   public int result;
   public int count;
   public CardReddot reddot;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCardReddotRsp() {
      this.clear();
   }

   public TGetCardReddotRsp clear() {
      this.result = 0;
      this.count = 0;
      // A null reddot makes writeTo leave field 3 out entirely.
      this.reddot = null;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      output.writeInt32(1, this.result);
      output.writeInt32(2, this.count);
      if(this.reddot != null) {
         output.writeMessage(3, this.reddot);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.count);
      // Must use the same null check as writeTo, since an enclosing message writes this size as a
      // length prefix.
      if(this.reddot != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(3, this.reddot);
      }

      return size;
   }

   public TGetCardReddotRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label50:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label50;
         case 8:
            this.result = input.readInt32();
            break;
         case 16:
            this.count = input.readInt32();
            break;
         // Tag 26 is field 3, length-delimited. An existing reddot is kept and merged into, so
         // values it already holds survive unless the input overrides them.
         case 26:
            if(this.reddot == null) {
               this.reddot = new CardReddot();
            }

            input.readMessage(this.reddot);
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               break label50;
            }
         }
      }

      return this;
   }
}
