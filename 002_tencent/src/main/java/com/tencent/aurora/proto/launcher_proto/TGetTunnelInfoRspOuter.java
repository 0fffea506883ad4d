/*
 * Nano protobuf message with a single string info, stored under field number 2 rather than 1. It
 * is written only when non-empty, and readFrom accepts it only under tag 18.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetTunnelInfoRspOuter extends MessageNano {
   public String info;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetTunnelInfoRspOuter() {
      this.clear();
   }

   public TGetTunnelInfoRspOuter clear() {
      // Needs a non-null default, since writeTo and computeSerializedSize call info.equals.
      this.info = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if(!this.info.equals("")) {
         // Because this is field 2, the tag on the wire is 18: 2 times 8 plus wire type 2.
         output.writeString(2, this.info);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(!this.info.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.info);
      }

      return size;
   }

   public TGetTunnelInfoRspOuter readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         // Only tag 18 maps to info; a field-1 string with tag 10 falls to the default branch and
         // is skipped as unknown.
         case 18:
            this.info = input.readString();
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
