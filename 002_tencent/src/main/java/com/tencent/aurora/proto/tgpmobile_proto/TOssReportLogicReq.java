package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Behaviour report request (cmd 1301).
 */
public final class TOssReportLogicReq extends MessageNano {
    public OssReportInfo[] reportInfos;

    public TOssReportLogicReq() {
        clear();
    }

    public TOssReportLogicReq clear() {
        reportInfos = OssReportInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (reportInfos != null && reportInfos.length > 0) {
            for (OssReportInfo element : reportInfos) {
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
        if (reportInfos != null && reportInfos.length > 0) {
            for (OssReportInfo element : reportInfos) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public TOssReportLogicReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = reportInfos == null ? 0 : reportInfos.length;
                    OssReportInfo[] newArray = new OssReportInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(reportInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new OssReportInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new OssReportInfo();
                    input.readMessage(newArray[i]);
                    reportInfos = newArray;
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
