/*
 * Holds a nano protobuf message with a nested THttpClientLogReq as field 1, a string as field 2
 * and a byte array as field 3. writeTo and computeSerializedSize each skip a field while it has
 * its default value, so both must test the same conditions, or a length prefix written by an
 * enclosing message will not match the bytes. readFrom fills the fields in place from a stream
 * until the input ends.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

public final class TClientLogReq extends MessageNano {
   public THttpClientLogReq httpReq;
   public String content;
   public byte[] payload;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TClientLogReq() {
      // Sets content and payload to non-null defaults; writeTo calls content.equals, which would
      // throw if content were null.
      this.clear();
   }

   public TClientLogReq clear() {
      this.httpReq = null;
      this.content = "";
      this.payload = WireFormatNano.EMPTY_BYTES;
      // -1 marks the cached size as not yet computed, so the next size query recomputes it.
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if(this.httpReq != null) {
         output.writeMessage(1, this.httpReq);
      }

      if(!this.content.equals("")) {
         output.writeString(2, this.content);
      }

      // Arrays.equals compares contents, so any zero-length payload counts as empty and is
      // omitted, not only the EMPTY_BYTES instance itself.
      if(!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
         output.writeBytes(3, this.payload);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.httpReq != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(1, this.httpReq);
      }

      if(!this.content.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(2, this.content);
      }

      if(!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
         size += CodedOutputByteBufferNano.computeBytesSize(3, this.payload);
      }

      return size;
   }

   /**
    * Does not clear first: fields found in the input replace the current values, and an existing
    * httpReq is merged into rather than replaced. A tag is the field number times 8 plus the wire
    * type, so 10, 18 and 26 are fields 1 to 3 with length-delimited encoding.
    */
   public TClientLogReq readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label49:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         // readTag yields 0 at end of input, which ends the loop.
         case 0:
            break label49;
         case 10:
            if(this.httpReq == null) {
               this.httpReq = new THttpClientLogReq();
            }

            input.readMessage(this.httpReq);
            break;
         case 18:
            this.content = input.readString();
            break;
         case 26:
            this.payload = input.readBytes();
            break;
         default:
            // Unknown tags are skipped; a false return stops parsing.
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               break label49;
            }
         }
      }

      return this;
   }
}
