/*
 * Nano protobuf message holding one repeated field of TClientLogReport entries as field 1. writeTo
 * emits each non-null element as its own length-delimited message, and computeSerializedSize sums
 * the same elements. readFrom reads each run of consecutive tag-10 entries in one batch and
 * appends it to the existing array.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCustomConfigRsp extends MessageNano {
   public TClientLogReport[] reports;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCustomConfigRsp() {
      this.clear();
   }

   public TGetCustomConfigRsp clear() {
      // An empty array rather than null, so reports.length can be read right after construction.
      this.reports = TClientLogReport.emptyArray();
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if(this.reports != null && this.reports.length > 0) {
         for(int i = 0; i < this.reports.length; ++i) {
            TClientLogReport element = this.reports[i];
            // Null elements are not encoded, so they are lost on a round trip; the size loop must
            // skip the same ones.
            if(element != null) {
               output.writeMessage(1, element);
            }
         }
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.reports != null && this.reports.length > 0) {
         for(int i = 0; i < this.reports.length; ++i) {
            TClientLogReport element = this.reports[i];
            if(element != null) {
               size += CodedOutputByteBufferNano.computeMessageSize(1, element);
            }
         }
      }

      return size;
   }

   public TGetCustomConfigRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label51:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label51;
         case 10:
            // Example: if reports already has 1 entry and 2 tag-10 entries follow in a row,
            // arrayLength is 2, newArray gets 3 slots, and the copy keeps slot 0.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.reports == null?0:this.reports.length;
            TClientLogReport[] newArray = new TClientLogReport[arrayLength + i];
            if(i != 0) {
               System.arraycopy(this.reports, 0, newArray, 0, i);
            }

            // Within a run, readTag consumes the tag 10 before the next entry; no tag is read
            // after the final entry, which leaves that tag for the outer loop. In the example
            // above, this loop fills slot 1 and the step after it fills slot 2.
            while(i < newArray.length - 1) {
               newArray[i] = new TClientLogReport();
               input.readMessage(newArray[i]);
               input.readTag();
               ++i;
            }

            newArray[i] = new TClientLogReport();
            input.readMessage(newArray[i]);
            this.reports = newArray;
            break;
         default:
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               break label51;
            }
         }
      }

      return this;
   }
}
