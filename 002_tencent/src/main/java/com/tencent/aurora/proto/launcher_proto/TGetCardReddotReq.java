/*
 * Nano protobuf message with a single int32 latestCardTime as field 1. writeTo and
 * computeSerializedSize both count it unconditionally, and readFrom sets it from any tag 8 it
 * finds.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * latestCardTime is always written as field 1, even when 0, so the encoded request is never empty.
 */
public final class TGetCardReddotReq extends MessageNano {
   public int latestCardTime;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCardReddotReq() {
      this.clear();
   }

   public TGetCardReddotReq clear() {
      this.latestCardTime = 0;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      output.writeInt32(1, this.latestCardTime);
      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Mirrors writeTo: because the field is always counted, the size is at least two bytes, one
      // tag byte plus at least one value byte.
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.latestCardTime);
      return size;
   }

   /**
    * Loops until readTag returns 0 at end of input or parseUnknownField returns false. Unknown
    * fields are skipped, and when tag 8 appears more than once the last value is kept.
    */
   public TGetCardReddotReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 8:
            this.latestCardTime = input.readInt32();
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
