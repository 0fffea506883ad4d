/*
 * Nano protobuf message with an int32 code as field 1 and a string message as field 2. Each field
 * is left off the wire while it holds its default of 0 or "". readFrom overwrites the fields from
 * the stream, and computeSerializedSize must mirror the conditions in writeTo.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TClientLogRsp extends MessageNano {
   public int code;
   public String message;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TClientLogRsp() {
      this.clear();
   }

   public TClientLogRsp clear() {
      this.code = 0;
      this.message = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // A negative code is still written, and as a sign-extended int32 varint it takes ten bytes.
      if(this.code != 0) {
         output.writeInt32(1, this.code);
      }

      if(!this.message.equals("")) {
         output.writeString(2, this.message);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.code != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
      }

      if(!this.message.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
      }

      return size;
   }

   /**
    * Tag 8 is field 1 as a varint and tag 18 is field 2 as a length-delimited string. Other tags
    * are skipped by parseUnknownField, and the loop ends when readTag returns 0 or that call
    * returns false.
    */
   public TClientLogRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label42:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label42;
         case 8:
            this.code = input.readInt32();
            break;
         case 18:
            this.message = input.readString();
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
