package tunnelinfo_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * HTTPS tunnel answer: the session key (Base64 of 16 bytes), ticket, uuid, lifetime in seconds
 * and the access servers (IPs as ints, and the port list).
 */
public final class TGetTunnelInfoRsp extends MessageNano {
    public String sessionKey;
    public String sessionTicket;
    public String uuid;
    public int expireSeconds;
    public int[] serverList;
    public int[] portList;

    public TGetTunnelInfoRsp() {
        clear();
    }

    public TGetTunnelInfoRsp clear() {
        sessionKey = "";
        sessionTicket = "";
        uuid = "";
        expireSeconds = 0;
        serverList = WireFormatNano.EMPTY_INT_ARRAY;
        portList = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (sessionKey != null && !sessionKey.equals("")) {
            output.writeString(1, sessionKey);
        }
        if (sessionTicket != null && !sessionTicket.equals("")) {
            output.writeString(2, sessionTicket);
        }
        if (uuid != null && !uuid.equals("")) {
            output.writeString(3, uuid);
        }
        if (expireSeconds != 0) {
            output.writeInt32(4, expireSeconds);
        }
        if (serverList != null && serverList.length > 0) {
            for (int element : serverList) {
                output.writeUInt32(5, element);
            }
        }
        if (portList != null && portList.length > 0) {
            for (int element : portList) {
                output.writeInt32(6, element);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sessionKey != null && !sessionKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, sessionKey);
        }
        if (sessionTicket != null && !sessionTicket.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, sessionTicket);
        }
        if (uuid != null && !uuid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, uuid);
        }
        if (expireSeconds != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, expireSeconds);
        }
        if (serverList != null && serverList.length > 0) {
            for (int element : serverList) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, element);
            }
        }
        if (portList != null && portList.length > 0) {
            for (int element : portList) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, element);
            }
        }
        return size;
    }

    @Override
    public TGetTunnelInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    sessionKey = input.readString();
                    break;
                case 18:
                    sessionTicket = input.readString();
                    break;
                case 26:
                    uuid = input.readString();
                    break;
                case 32:
                    expireSeconds = input.readInt32();
                    break;
                case 40: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    int i = serverList == null ? 0 : serverList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    serverList = newArray;
                    break;
                }
                case 42: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = serverList == null ? 0 : serverList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(serverList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    serverList = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 48: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 48);
                    int i = portList == null ? 0 : portList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(portList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    portList = newArray;
                    break;
                }
                case 50: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = portList == null ? 0 : portList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(portList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt32();
                    }
                    portList = newArray;
                    input.popLimit(limit);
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
