package app_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Head of every access-server frame, in both directions. The client fills command, subCmd, seq and
 * the client fields; the server echoes command and subCmd and answers with acode (the request's
 * seq), result (0 = ok) and headFlag (1 encrypted, 2 zipped).
 */
public final class CSHead extends MessageNano {
    public int command;
    public int subCmd;
    public int seq;
    public int acode;
    public int result;
    public int appId;
    public int clientType;
    public int clientVer;
    /** QQ 0, WeChat 1, other 100. */
    public int accountType;
    public int headFlag;
    public long uin;
    /** Decimal user id as UTF-8. */
    public byte[] userId;
    public byte[] sessionTicket;
    /** "seq:N|cmd:bizCmd" as text. */
    public byte[] ext;

    public CSHead() {
        clear();
    }

    public CSHead clear() {
        command = 0;
        subCmd = 0;
        seq = 0;
        acode = 0;
        result = 0;
        appId = 0;
        clientType = 0;
        clientVer = 0;
        accountType = 0;
        headFlag = 0;
        uin = 0L;
        userId = WireFormatNano.EMPTY_BYTES;
        sessionTicket = WireFormatNano.EMPTY_BYTES;
        ext = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, command);
        if (subCmd != 0) {
            output.writeInt32(2, subCmd);
        }
        if (seq != 0) {
            output.writeInt32(3, seq);
        }
        if (acode != 0) {
            output.writeInt32(4, acode);
        }
        if (result != 0) {
            output.writeInt32(5, result);
        }
        if (appId != 0) {
            output.writeInt32(6, appId);
        }
        if (clientType != 0) {
            output.writeInt32(7, clientType);
        }
        if (clientVer != 0) {
            output.writeInt32(8, clientVer);
        }
        if (accountType != 0) {
            output.writeInt32(9, accountType);
        }
        if (headFlag != 0) {
            output.writeInt32(10, headFlag);
        }
        if (uin != 0L) {
            output.writeInt64(11, uin);
        }
        if (userId != null && userId.length > 0) {
            output.writeBytes(12, userId);
        }
        if (sessionTicket != null && sessionTicket.length > 0) {
            output.writeBytes(13, sessionTicket);
        }
        if (ext != null && ext.length > 0) {
            output.writeBytes(14, ext);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, command);
        if (subCmd != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, subCmd);
        }
        if (seq != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, seq);
        }
        if (acode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, acode);
        }
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, result);
        }
        if (appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, appId);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, clientType);
        }
        if (clientVer != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, clientVer);
        }
        if (accountType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, accountType);
        }
        if (headFlag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, headFlag);
        }
        if (uin != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(11, uin);
        }
        if (userId != null && userId.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(12, userId);
        }
        if (sessionTicket != null && sessionTicket.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(13, sessionTicket);
        }
        if (ext != null && ext.length > 0) {
            size += CodedOutputByteBufferNano.computeBytesSize(14, ext);
        }
        return size;
    }

    @Override
    public CSHead mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    command = input.readInt32();
                    break;
                case 16:
                    subCmd = input.readInt32();
                    break;
                case 24:
                    seq = input.readInt32();
                    break;
                case 32:
                    acode = input.readInt32();
                    break;
                case 40:
                    result = input.readInt32();
                    break;
                case 48:
                    appId = input.readInt32();
                    break;
                case 56:
                    clientType = input.readInt32();
                    break;
                case 64:
                    clientVer = input.readInt32();
                    break;
                case 72:
                    accountType = input.readInt32();
                    break;
                case 80:
                    headFlag = input.readInt32();
                    break;
                case 88:
                    uin = input.readInt64();
                    break;
                case 98:
                    userId = input.readBytes();
                    break;
                case 106:
                    sessionTicket = input.readBytes();
                    break;
                case 114:
                    ext = input.readBytes();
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
