/*
 * Nano protobuf message wrapping one optional LauncherArticle as field 1. writeTo emits it as a
 * length-delimited sub-message only when it is non-null, and computeSerializedSize counts it under
 * the same test. readFrom creates the article the first time it sees tag 10.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetLauncherArticleDetailRsp extends MessageNano {
   public LauncherArticle article;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetLauncherArticleDetailRsp() {
      this.clear();
   }

   public TGetLauncherArticleDetailRsp clear() {
      this.article = null;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if(this.article != null) {
         output.writeMessage(1, this.article);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.article != null) {
         // Counts the tag, the length varint and the article's own encoded size.
         size += CodedOutputByteBufferNano.computeMessageSize(1, this.article);
      }

      return size;
   }

   public TGetLauncherArticleDetailRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label37:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label37;
         case 10:
            // Allocates only when the article is absent. A second tag-10 entry, or a readFrom on
            // an object that already has an article, merges into the same instance rather than
            // replacing it.
            if(this.article == null) {
               this.article = new LauncherArticle();
            }

            input.readMessage(this.article);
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
