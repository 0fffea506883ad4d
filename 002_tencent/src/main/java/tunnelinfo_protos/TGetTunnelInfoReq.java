package tunnelinfo_protos;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * HTTPS tunnel request (cmd 6): the cached identity, if any, and the client's ids.
 */
public final class TGetTunnelInfoReq extends MessageNano {
    public String uuid;
    public String sessionTicket;
    public int appId;
    public int clientType;

    public TGetTunnelInfoReq() {
        clear();
    }

    public TGetTunnelInfoReq clear() {
        uuid = "";
        sessionTicket = "";
        appId = 0;
        clientType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uuid != null && !uuid.equals("")) {
            output.writeString(1, uuid);
        }
        if (sessionTicket != null && !sessionTicket.equals("")) {
            output.writeString(2, sessionTicket);
        }
        if (appId != 0) {
            output.writeInt32(3, appId);
        }
        if (clientType != 0) {
            output.writeInt32(4, clientType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uuid != null && !uuid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, uuid);
        }
        if (sessionTicket != null && !sessionTicket.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, sessionTicket);
        }
        if (appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, appId);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, clientType);
        }
        return size;
    }

    @Override
    public TGetTunnelInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    uuid = input.readString();
                    break;
                case 18:
                    sessionTicket = input.readString();
                    break;
                case 24:
                    appId = input.readInt32();
                    break;
                case 32:
                    clientType = input.readInt32();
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
