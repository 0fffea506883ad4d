/*
 * Encodes a gift group: int32 groupId and groupType (fields 1 and 2), a repeated TGiftPackageInfo
 * list (field 3), a groupName string (field 4) and an int32 status (field 5). writeTo and
 * computeSerializedSize apply identical presence tests, so the cached size matches the bytes.
 * mergeFrom overwrites the scalars and the name, and appends each run of field-3 records to the
 * packages already held.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TGiftGroupInfo extends MessageNano {
    public int groupId;
    public int groupType;
    public TGiftPackageInfo[] packages;
    public String groupName;
    public int status;

    public TGiftGroupInfo() {
        clear();
    }

    public TGiftGroupInfo clear() {
        groupId = 0;
        groupType = 0;
        // Starts with an empty package list obtained from TGiftPackageInfo rather than null.
        packages = TGiftPackageInfo.emptyArray();
        groupName = "";
        status = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 and 2 go out even at 0, costing 2 bytes each for small non-negative values.
        output.writeInt32(1, groupId);
        output.writeInt32(2, groupType);
        // Walks the list by index and skips null slots. Each package becomes its own tag-26 record
        // with a length prefix.
        if (packages != null && packages.length > 0) {
            for (int i = 0; i < packages.length; i++) {
                TGiftPackageInfo element = packages[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        // groupName is written only when it holds text. A decoded message without field 4 keeps
        // the value set by clear().
        if (!groupName.equals("")) {
            output.writeString(4, groupName);
        }
        // status 0 is left out, while groupId and groupType are always written, even at 0.
        if (status != 0) {
            output.writeInt32(5, status);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, groupId);
        size += CodedOutputByteBufferNano.computeInt32Size(2, groupType);
        // Mirrors the null and length checks in writeTo, so every counted record is one that is
        // actually written.
        if (packages != null && packages.length > 0) {
            for (int i = 0; i < packages.length; i++) {
                TGiftPackageInfo element = packages[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (!groupName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, groupName);
        }
        if (status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, status);
        }
        return size;
    }

    @Override
    public TGiftGroupInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    groupId = input.readInt32();
                    break;
                case 16:
                    groupType = input.readInt32();
                    break;
                case 26: {
                    // Tag 26 is field 3 with wire type 2. Example: with 1 package held and 2
                    // adjacent tag-26 records, the array gets 3 slots. Slot 0 is copied, the loop
                    // reads slot 1 and consumes the next tag 26, and slot 2 is read after the
                    // loop.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = packages == null ? 0 : packages.length;
                    TGiftPackageInfo[] newArray = new TGiftPackageInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(packages, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TGiftPackageInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the tag 26 that introduces the next package in the run, so
                        // readMessage starts at its length prefix.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new TGiftPackageInfo();
                    input.readMessage(newArray[i]);
                    packages = newArray;
                    break;
                }
                // Tag 34 here is field 4 as a string, and it replaces any earlier groupName.
                case 34:
                    groupName = input.readString();
                    break;
                // Tag 40 is field 5 as a varint.
                case 40:
                    status = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
