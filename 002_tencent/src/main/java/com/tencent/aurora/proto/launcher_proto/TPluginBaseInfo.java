/*
 * Describes a plugin, including its download details and two lists of control records, and
 * converts it to and from the protobuf wire format. writeTo emits fields 1 to 11 in number order,
 * recursing into the nested TPkgDownInfo and each control message. computeSerializedSize must
 * count those same bytes, because nested messages are written with length prefixes taken from
 * their sizes. parseFields reads the fields back, creating the nested download record on first use
 * and appending to the two control arrays.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TPluginBaseInfo extends MessageNano {
    /**
     * Shared zero-length array from emptyArray, created once under double-checked locking.
     */
    private static volatile TPluginBaseInfo[] _emptyArray;
    public long pluginId;
    public String name;
    public String version;
    public int versionCode;
    /**
     * Optional nested message for field 5; null means absent, and writeTo then omits it.
     */
    public TPkgDownInfo downloadInfo;
    public String iconUrl;
    public String summary;
    public int minSdkVersion;
    /**
     * Repeated field 9. It defaults to the shared empty array, and null entries are skipped when
     * writing.
     */
    public TPluginUpdateCtrl[] updateCtrls;
    /**
     * Repeated field 10, with the same rules as updateCtrls.
     */
    public TPluginDownloadCtrl[] downloadCtrls;
    public int flags;

    public static TPluginBaseInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TPluginBaseInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TPluginBaseInfo() {
        this.clearFields();
    }

    /**
     * Resets every field, including downloadInfo to null, and sets the cached size to -1 so it is
     * recomputed.
     */
    public TPluginBaseInfo clearFields() {
        this.pluginId = 0L;
        this.name = "";
        this.version = "";
        this.versionCode = 0;
        this.downloadInfo = null;
        this.iconUrl = "";
        this.summary = "";
        this.minSdkVersion = 0;
        this.updateCtrls = TPluginUpdateCtrl.emptyArray();
        this.downloadCtrls = TPluginDownloadCtrl.emptyArray();
        this.flags = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Fields 1 to 4, 6 and 7 are written unconditionally, even at their defaults; only fields
        // 5 and 8 to 11 are conditional.
        output.writeInt64(1, this.pluginId);
        output.writeString(2, this.name);
        output.writeString(3, this.version);
        output.writeInt32(4, this.versionCode);
        // The nested record is written as a length-prefixed field whose length comes from its own
        // size computation.
        if (this.downloadInfo != null) {
            output.writeMessage(5, this.downloadInfo);
        }

        output.writeString(6, this.iconUrl);
        output.writeString(7, this.summary);
        if (this.minSdkVersion != 0) {
            output.writeInt32(8, this.minSdkVersion);
        }

        // Each control becomes its own field 9 entry in array order, and the whole list goes
        // before field 10's list.
        if (this.updateCtrls != null && this.updateCtrls.length > 0) {
            for (int i = 0; i < this.updateCtrls.length; ++i) {
                TPluginUpdateCtrl value = this.updateCtrls[i];
                if (value != null) {
                    output.writeMessage(9, value);
                }
            }
        }

        if (this.downloadCtrls != null && this.downloadCtrls.length > 0) {
            for (int i = 0; i < this.downloadCtrls.length; ++i) {
                TPluginDownloadCtrl value = this.downloadCtrls[i];
                if (value != null) {
                    output.writeMessage(10, value);
                }
            }
        }

        if (this.flags != 0) {
            output.writeInt32(11, this.flags);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Has to take the same branches as writeTo, or a parent embedding this message would write
        // a wrong length prefix. For a cleared object only the fixed part counts: pluginId 0 (2),
        // name (2), version (2), versionCode 0 (2), iconUrl (2) and summary (2) make 12 bytes.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.pluginId);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        size += CodedOutputByteBufferNano.computeStringSize(3, this.version);
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.versionCode);
        if (this.downloadInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.downloadInfo);
        }

        size += CodedOutputByteBufferNano.computeStringSize(6, this.iconUrl);
        size += CodedOutputByteBufferNano.computeStringSize(7, this.summary);
        if (this.minSdkVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.minSdkVersion);
        }

        if (this.updateCtrls != null && this.updateCtrls.length > 0) {
            for (int i = 0; i < this.updateCtrls.length; ++i) {
                TPluginUpdateCtrl value = this.updateCtrls[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(9, value);
                }
            }
        }

        if (this.downloadCtrls != null && this.downloadCtrls.length > 0) {
            for (int i = 0; i < this.downloadCtrls.length; ++i) {
                TPluginDownloadCtrl value = this.downloadCtrls[i];
                if (value != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, value);
                }
            }
        }

        if (this.flags != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.flags);
        }

        return size;
    }

    public TPluginBaseInfo parseFields(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Tag values are fieldNumber << 3 | wireType: 8 is field 1 varint, 42 field 5
            // length-delimited, 74 field 9, 82 field 10 and 88 field 11 varint.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.pluginId = input.readInt64();
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 26:
                    this.version = input.readString();
                    break;
                case 32:
                    this.versionCode = input.readInt32();
                    break;
                case 42:
                    // An existing download record is reused, so a second field 5 in the input
                    // merges into the first instead of replacing it.
                    if (this.downloadInfo == null) {
                        this.downloadInfo = new TPkgDownInfo();
                    }

                    input.readMessage(this.downloadInfo);
                    break;
                case 50:
                    this.iconUrl = input.readString();
                    break;
                case 58:
                    this.summary = input.readString();
                    break;
                case 64:
                    this.minSdkVersion = input.readInt32();
                    break;
                case 74:
                    // Counts the run of consecutive tag 74 entries without consuming them and
                    // grows the array once. Example: with 1 control held and 2 entries in a row,
                    // the array gets 3 slots. Slot 0 is copied, slot 1 is read and readTag then
                    // consumes the second tag, and slot 2 is read last.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    int arrI = this.updateCtrls == null ? 0 : this.updateCtrls.length;
                    TPluginUpdateCtrl[] newArray = new TPluginUpdateCtrl[arrayLength + arrI];
                    if (arrI != 0) {
                        System.arraycopy(this.updateCtrls, 0, newArray, 0, arrI);
                    }

                    // The tag after the final entry is left unread so the outer loop can dispatch
                    // it.
                    for (; arrI < newArray.length - 1; ++arrI) {
                        newArray[arrI] = new TPluginUpdateCtrl();
                        input.readMessage(newArray[arrI]);
                        input.readTag();
                    }

                    newArray[arrI] = new TPluginUpdateCtrl();
                    input.readMessage(newArray[arrI]);
                    this.updateCtrls = newArray;
                    break;
                case 82:
                    // Same appending scheme as field 9. The variables have different names because
                    // all cases share one switch scope.
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                    int arrI2 = this.downloadCtrls == null ? 0 : this.downloadCtrls.length;
                    TPluginDownloadCtrl[] newArray2 = new TPluginDownloadCtrl[arrayLength2 + arrI2];
                    if (arrI2 != 0) {
                        System.arraycopy(this.downloadCtrls, 0, newArray2, 0, arrI2);
                    }

                    for (; arrI2 < newArray2.length - 1; ++arrI2) {
                        newArray2[arrI2] = new TPluginDownloadCtrl();
                        input.readMessage(newArray2[arrI2]);
                        input.readTag();
                    }

                    newArray2[arrI2] = new TPluginDownloadCtrl();
                    input.readMessage(newArray2[arrI2]);
                    this.downloadCtrls = newArray2;
                    break;
                case 88:
                    this.flags = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and not stored; a false result (an end-group tag)
                    // stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return this.parseFields(input);
    }
}
