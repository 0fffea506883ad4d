package com.tencent.bible.support;

import android.database.Cursor;

import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.db.converter.ColumnConverter;
import com.tencent.mtgp.proto.ProtoUtil;

/**
 * 将Protobuf对象转为数据库
 */
public class ProtoBuffColumnConverter implements ColumnConverter<MessageNano, byte[]> {
    @Override
    public Object readColumnValue(Cursor cursor, int index) {
        // Returns the raw bytes; fromColumnValue turns them into a message using the caller's
        // class loader.
        return readBlob(cursor, index);
    }

    @Override
    public byte[] toColumnValue(MessageNano msg) {
        return ProtoUtil.toByteArray(msg);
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
        // A NULL column gives a null message instead of a parse attempt.
        return colValue != null ? ProtoUtil.readMessageFromBytes(colValue, loader) : null;
    }
}
