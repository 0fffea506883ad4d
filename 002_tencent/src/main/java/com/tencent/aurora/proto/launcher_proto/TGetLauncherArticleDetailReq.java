/*
 * Nano protobuf message with a single int32 articleId as field 1, left out of the encoding when 0.
 * writeTo and computeSerializedSize check the same condition, so the computed size matches the
 * written bytes.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetLauncherArticleDetailReq extends MessageNano {
   public int articleId;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetLauncherArticleDetailReq() {
      this.clear();
   }

   public TGetLauncherArticleDetailReq clear() {
      this.articleId = 0;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // An articleId of 0 produces no output, and a reader's articleId stays 0 after clear, so 0
      // and absent look the same.
      if(this.articleId != 0) {
         output.writeInt32(1, this.articleId);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.articleId != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(1, this.articleId);
      }

      return size;
   }

   /**
    * Reads tag 8 into articleId, skips unknown tags, and stops at the 0 tag that readTag returns
    * at end of input.
    */
   public TGetLauncherArticleDetailReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 8:
            this.articleId = input.readInt32();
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
