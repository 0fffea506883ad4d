package com.tencent.bible.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a Parcelable, a List or a Map into bytes and back, through a Parcel.
 */
public class ParcelUtil {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(parcelable, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("rawtypes")
    public static byte[] marshallList(List list) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeList(list);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("rawtypes")
    public static byte[] marshallMap(Map map) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeMap(map);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static Parcelable unmarshall(byte[] data, ClassLoader loader) {
        Parcel parcel = obtain(data);
        try {
            return parcel.readParcelable(loader);
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("rawtypes")
    public static List unmarshallList(byte[] data, ClassLoader loader) {
        Parcel parcel = obtain(data);
        try {
            return parcel.readArrayList(loader);
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("rawtypes")
    public static Map unmarshallMap(byte[] data, ClassLoader loader) {
        Parcel parcel = obtain(data);
        try {
            return parcel.readHashMap(loader);
        } finally {
            parcel.recycle();
        }
    }

    private static Parcel obtain(byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
