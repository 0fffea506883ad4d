package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One widget (app entry) of the app list.
 */
public final class TWidgetInfo extends MessageNano {
    private static volatile TWidgetInfo[] _emptyArray;

    public int widgetId;
    public String name;
    public String iconUrl;
    public String url;

    public static TWidgetInfo[] getEmptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TWidgetInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TWidgetInfo() {
        clear();
    }

    public TWidgetInfo clear() {
        widgetId = 0;
        name = "";
        iconUrl = "";
        url = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (widgetId != 0) {
            output.writeInt32(1, widgetId);
        }
        if (name != null && !name.equals("")) {
            output.writeString(2, name);
        }
        if (iconUrl != null && !iconUrl.equals("")) {
            output.writeString(3, iconUrl);
        }
        if (url != null && !url.equals("")) {
            output.writeString(4, url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (widgetId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, widgetId);
        }
        if (name != null && !name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (iconUrl != null && !iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, iconUrl);
        }
        if (url != null && !url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, url);
        }
        return size;
    }

    @Override
    public TWidgetInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    widgetId = input.readInt32();
                    break;
                case 18:
                    name = input.readString();
                    break;
                case 26:
                    iconUrl = input.readString();
                    break;
                case 34:
                    url = input.readString();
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
