package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Zone list answer.
 */
public final class TQueryGameZoneRsp extends MessageNano {
    public TGameZoneItem[] zoneList;

    public TQueryGameZoneRsp() {
        clear();
    }

    public TQueryGameZoneRsp clear() {
        zoneList = TGameZoneItem.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (zoneList != null && zoneList.length > 0) {
            for (TGameZoneItem element : zoneList) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (zoneList != null && zoneList.length > 0) {
            for (TGameZoneItem element : zoneList) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public TQueryGameZoneRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = zoneList == null ? 0 : zoneList.length;
                    TGameZoneItem[] newArray = new TGameZoneItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(zoneList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TGameZoneItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new TGameZoneItem();
                    input.readMessage(newArray[i]);
                    zoneList = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
