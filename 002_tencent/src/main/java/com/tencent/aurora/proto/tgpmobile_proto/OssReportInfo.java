package com.tencent.aurora.proto.tgpmobile_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One behaviour report entry; actionTime is in seconds.
 */
public final class OssReportInfo extends MessageNano {
    private static volatile OssReportInfo[] _emptyArray;

    public long appUin;
    public String appName;
    public String packageName;
    public String deviceId;
    public String token;
    public int loginType;
    public String reservedStr;
    public int reservedNum;
    public String eventId;
    public String subEventId;
    public String params;
    public long actionTime;

    public static OssReportInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OssReportInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public OssReportInfo() {
        clear();
    }

    public OssReportInfo clear() {
        appUin = 0L;
        appName = "";
        packageName = "";
        deviceId = "";
        token = "";
        loginType = 0;
        reservedStr = "";
        reservedNum = 0;
        eventId = "";
        subEventId = "";
        params = "";
        actionTime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (appUin != 0L) {
            output.writeInt64(1, appUin);
        }
        if (appName != null && !appName.equals("")) {
            output.writeString(2, appName);
        }
        if (packageName != null && !packageName.equals("")) {
            output.writeString(3, packageName);
        }
        if (deviceId != null && !deviceId.equals("")) {
            output.writeString(4, deviceId);
        }
        if (token != null && !token.equals("")) {
            output.writeString(5, token);
        }
        if (loginType != 0) {
            output.writeInt32(6, loginType);
        }
        if (reservedStr != null && !reservedStr.equals("")) {
            output.writeString(7, reservedStr);
        }
        if (reservedNum != 0) {
            output.writeInt32(8, reservedNum);
        }
        if (eventId != null && !eventId.equals("")) {
            output.writeString(9, eventId);
        }
        if (subEventId != null && !subEventId.equals("")) {
            output.writeString(10, subEventId);
        }
        if (params != null && !params.equals("")) {
            output.writeString(11, params);
        }
        if (actionTime != 0L) {
            output.writeInt64(12, actionTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (appUin != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, appUin);
        }
        if (appName != null && !appName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, appName);
        }
        if (packageName != null && !packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, packageName);
        }
        if (deviceId != null && !deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
        }
        if (token != null && !token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, token);
        }
        if (loginType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, loginType);
        }
        if (reservedStr != null && !reservedStr.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, reservedStr);
        }
        if (reservedNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, reservedNum);
        }
        if (eventId != null && !eventId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, eventId);
        }
        if (subEventId != null && !subEventId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, subEventId);
        }
        if (params != null && !params.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, params);
        }
        if (actionTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(12, actionTime);
        }
        return size;
    }

    @Override
    public OssReportInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    appUin = input.readInt64();
                    break;
                case 18:
                    appName = input.readString();
                    break;
                case 26:
                    packageName = input.readString();
                    break;
                case 34:
                    deviceId = input.readString();
                    break;
                case 42:
                    token = input.readString();
                    break;
                case 48:
                    loginType = input.readInt32();
                    break;
                case 58:
                    reservedStr = input.readString();
                    break;
                case 64:
                    reservedNum = input.readInt32();
                    break;
                case 74:
                    eventId = input.readString();
                    break;
                case 82:
                    subEventId = input.readString();
                    break;
                case 90:
                    params = input.readString();
                    break;
                case 96:
                    actionTime = input.readInt64();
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
