package com.tencent.bible.db.converter;

import android.database.Cursor;
import android.os.Parcel;

import com.tencent.bible.db.exception.DBException;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the converter of a field type. Registered converters come first (the latest registration
 * wins); then the built-in ones for numbers, booleans, strings and byte arrays; any other type is
 * kept as a BLOB holding a Parcel value (Parcelable, Serializable, List, Map ...).
 */
public class ColumnConverterFactory {

    private static final List<Entry> registered = new ArrayList<>();

    private static class Entry {
        final Class<?> type;
        final ColumnConverter<?, ?> converter;
        final boolean includeSubclasses;

        Entry(Class<?> type, ColumnConverter<?, ?> converter, boolean includeSubclasses) {
            this.type = type;
            this.converter = converter;
            this.includeSubclasses = includeSubclasses;
        }
    }

    /**
     * @param includeSubclasses true to use the converter for subclasses of type as well
     */
    public static void register(Class<?> type, ColumnConverter<?, ?> converter, boolean includeSubclasses) {
        synchronized (registered) {
            registered.add(0, new Entry(type, converter, includeSubclasses));
        }
    }

    public static ColumnConverter<Object, Object> getConverter(Class<?> type) {
        synchronized (registered) {
            for (Entry e : registered) {
                if (e.type == type || (e.includeSubclasses && e.type.isAssignableFrom(type))) {
                    return (ColumnConverter<Object, Object>) e.converter;
                }
            }
        }
        if (type == boolean.class || type == Boolean.class) {
            return new BasicConverter(BasicConverter.BOOLEAN, type);
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return new BasicConverter(BasicConverter.INTEGER, type);
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return new BasicConverter(BasicConverter.REAL, type);
        }
        if (type == String.class) {
            return new BasicConverter(BasicConverter.TEXT, type);
        }
        if (type == byte[].class) {
            return new BasicConverter(BasicConverter.BLOB, type);
        }
        return new BasicConverter(BasicConverter.PARCEL, type);
    }

    private static class BasicConverter implements ColumnConverter<Object, Object> {
        static final int BOOLEAN = 0, INTEGER = 1, REAL = 2, TEXT = 3, BLOB = 4, PARCEL = 5;
        private final int kind;
        private final Class<?> type;

        BasicConverter(int kind, Class<?> type) {
            this.kind = kind;
            this.type = type;
        }

        @Override
        public Object readColumnValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            switch (kind) {
                case BOOLEAN:
                case INTEGER:
                    return cursor.getLong(index);
                case REAL:
                    return cursor.getDouble(index);
                case TEXT:
                    return cursor.getString(index);
                default:
                    return cursor.getBlob(index);
            }
        }

        @Override
        public Object toColumnValue(Object value) {
            if (value == null) {
                return null;
            }
            switch (kind) {
                case BOOLEAN:
                    return ((Boolean) value) ? 1L : 0L;
                case INTEGER:
                    return ((Number) value).longValue();
                case REAL:
                    return ((Number) value).doubleValue();
                case TEXT:
                case BLOB:
                    return value;
                default:
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeValue(value);
                        return parcel.marshall();
                    } catch (RuntimeException e) {
                        throw new DBException("can't store " + value.getClass().getName() + " in a column", e);
                    } finally {
                        parcel.recycle();
                    }
            }
        }

        @Override
        public String getColumnType() {
            switch (kind) {
                case BOOLEAN:
                case INTEGER:
                    return "INTEGER";
                case REAL:
                    return "REAL";
                case TEXT:
                    return "TEXT";
                default:
                    return "BLOB";
            }
        }

        @Override
        public Object fromColumnValue(Object colValue, ClassLoader loader) {
            if (colValue == null) {
                return null;
            }
            switch (kind) {
                case BOOLEAN:
                    return ((Long) colValue) != 0;
                case INTEGER: {
                    long v = (Long) colValue;
                    if (type == int.class || type == Integer.class) return (int) v;
                    if (type == short.class || type == Short.class) return (short) v;
                    if (type == byte.class || type == Byte.class) return (byte) v;
                    return v;
                }
                case REAL: {
                    double v = (Double) colValue;
                    return (type == float.class || type == Float.class) ? (Object) (float) v : (Object) v;
                }
                case TEXT:
                case BLOB:
                    return colValue;
                default:
                    byte[] bytes = (byte[]) colValue;
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.unmarshall(bytes, 0, bytes.length);
                        parcel.setDataPosition(0);
                        return parcel.readValue(loader);
                    } catch (RuntimeException e) {
                        throw new DBException("can't read " + type.getName() + " from a column", e);
                    } finally {
                        parcel.recycle();
                    }
            }
        }
    }
}
