/*
 * Stores protobuf-nano messages in a BLOB column and reads them back. Writing wraps the message's
 * bytes in a Parcel along with its class name and byte length. Reading takes the column's blob as
 * is and hands it, with a ClassLoader, to ProtoUtil to rebuild the message.
 */
package com.tencent.bible.support;

import android.database.Cursor;
import android.os.Parcel;

import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.db.converter.ColumnConverter;
import com.tencent.mtgp.proto.ProtoUtil;

/**
 * 将Protobuf对象转为数据库
 */
public class ProtoBuffColumnConverter implements ColumnConverter<MessageNano, byte[]> {
    @Override
    public Object readColumnValue(Cursor cursor, int index) {
        return readBlob(cursor, index);
    }

    @Override
    public byte[] toColumnValue(MessageNano msg) {
        // A null message is stored as a null column, and fromColumnValue turns a null blob back
        // into null.
        if (msg == null) {
            return null;
        }
        // The form ProtoUtil.readMessageFromParcel reads: class name, length, then the bytes.
        byte[] bytes = ProtoUtil.toByteArray(msg);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(msg.getClass().getName());
        parcel.writeInt(bytes.length);
        parcel.writeByteArray(bytes);
        byte[] data = parcel.marshall();
        // The Parcel is recycled only after marshall has copied its contents into the returned
        // array.
        parcel.recycle();
        return data;
    }

    @Override
    public String getColumnType() {
        return "BLOB";
    }

    public byte[] readBlob(Cursor cursor, int index) {
        return cursor.getBlob(index);
    }

    @Override
    public MessageNano fromColumnValue(byte[] colValue, ClassLoader loader) {
        return colValue != null ? ProtoUtil.readMessageFromBytes(colValue, loader) : null;
    }
}
