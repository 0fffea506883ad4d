/*
 * Nano protobuf message with one string tunnelInfo as field 1, omitted when empty. The string is
 * encoded as UTF-8 with a length prefix, and computeSerializedSize mirrors the emptiness check in
 * writeTo.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetTunnelInfoReqOuter extends MessageNano {
   public String tunnelInfo;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetTunnelInfoReqOuter() {
      this.clear();
   }

   public TGetTunnelInfoReqOuter clear() {
      // An empty string rather than null, because writeTo and computeSerializedSize call
      // tunnelInfo.equals and would throw on null.
      this.tunnelInfo = "";
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if(!this.tunnelInfo.equals("")) {
         output.writeString(1, this.tunnelInfo);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(!this.tunnelInfo.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(1, this.tunnelInfo);
      }

      return size;
   }

   public TGetTunnelInfoReqOuter readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 10:
            // Tag 10 is field 1, length-delimited; a later occurrence replaces an earlier one.
            this.tunnelInfo = input.readString();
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
