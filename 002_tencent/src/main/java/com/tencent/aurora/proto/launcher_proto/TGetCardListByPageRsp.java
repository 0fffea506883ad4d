/*
 * Nano protobuf message with an int32 result as field 1, a repeated TCardExtInfo list as field 2
 * and an int32 total as field 3. result is always written, cards are written as one message per
 * non-null element, and total is dropped when 0. readFrom appends parsed cards to any existing
 * array, so parsing twice into the same object accumulates cards.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TGetCardListByPageRsp extends MessageNano {
   public int result;
   public TCardExtInfo[] cards;
   public int total;

   @Override
   public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      return this.readFrom(input);
   }

   public TGetCardListByPageRsp() {
      this.clear();
   }

   public TGetCardListByPageRsp clear() {
      this.result = 0;
      // Starts from an empty array rather than null, so callers can read cards.length without a
      // null check.
      this.cards = TCardExtInfo.emptyArray();
      this.total = 0;
      this.cachedSize = -1;
      return this;
   }

   @Override
   public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      output.writeInt32(1, this.result);
      if(this.cards != null && this.cards.length > 0) {
         for(int i = 0; i < this.cards.length; ++i) {
            TCardExtInfo element = this.cards[i];
            // Null slots are skipped rather than written, so they disappear on a round trip;
            // computeSerializedSize skips them the same way.
            if(element != null) {
               output.writeMessage(2, element);
            }
         }
      }

      if(this.total != 0) {
         output.writeInt32(3, this.total);
      }

      super.writeTo(output);
   }

   @Override
   protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
      if(this.cards != null && this.cards.length > 0) {
         for(int i = 0; i < this.cards.length; ++i) {
            TCardExtInfo element = this.cards[i];
            if(element != null) {
               size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }
         }
      }

      if(this.total != 0) {
         size += CodedOutputByteBufferNano.computeInt32Size(3, this.total);
      }

      return size;
   }

   public TGetCardListByPageRsp readFrom(CodedInputByteBufferNano input) throws java.io.IOException {
      label50:
      while(true) {
         int tag = input.readTag();
         switch(tag) {
         case 0:
            break label50;
         case 8:
            this.result = input.readInt32();
            break;
         case 18:
            // Counts how many tag-18 entries follow in a row from the current position, and the
            // array grows by that many; the stream position is restored after this lookahead.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = this.cards == null?0:this.cards.length;
            TCardExtInfo[] newArray = new TCardExtInfo[arrayLength + i];
            if(i != 0) {
               System.arraycopy(this.cards, 0, newArray, 0, i);
            }

            // Example: with 2 existing cards and 3 new entries in a row, newArray has 5 slots,
            // this loop fills slots 2 and 3, and the step after it fills slot 4. After each card,
            // readTag consumes the tag 18 that precedes the next entry.
            while(i < newArray.length - 1) {
               newArray[i] = new TCardExtInfo();
               input.readMessage(newArray[i]);
               input.readTag();
               ++i;
            }

            // The last card is read without a following readTag, so the outer loop sees whatever
            // tag comes next.
            newArray[i] = new TCardExtInfo();
            input.readMessage(newArray[i]);
            this.cards = newArray;
            break;
         case 24:
            this.total = input.readInt32();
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
