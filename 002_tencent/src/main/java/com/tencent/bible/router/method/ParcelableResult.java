/*
 * Wraps a Parcelable, List or Map as marshalled bytes with a type tag, so that a routed result can
 * travel through a Parcel and be rebuilt later with a class loader the caller supplies. Each
 * constructor marshals at once through ParcelUtil, and getResult unmarshals according to the tag.
 * writeToParcel writes the bytes and then the tag, and the Parcel constructor reads them back in
 * that same order.
 */
package com.tencent.bible.router.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.utils.ParcelUtil;

import java.util.List;
import java.util.Map;

public class ParcelableResult implements Parcelable
{
    private static final int DATA_TYPE_PARCELABLE = 1;
    
    private static final int DATA_TYPE_LIST = 2;
    
    private static final int DATA_TYPE_MAP = 3;
    
    private byte[] datas;
    
    /**
     * Holds one of the three DATA_TYPE constants and chooses the unmarshal path in getResult.
     */
    private int dataType;
    
    public ParcelableResult(Parcelable parcelable)
    {
        dataType = DATA_TYPE_PARCELABLE;
       datas = ParcelUtil.marshall(parcelable);
    }
    
    public ParcelableResult(@SuppressWarnings("rawtypes") List list)
    {
        dataType = DATA_TYPE_LIST;
        datas = ParcelUtil.marshallList(list);
    }
    
    public ParcelableResult(@SuppressWarnings("rawtypes") Map map)
    {
        dataType = DATA_TYPE_MAP;
        datas = ParcelUtil.marshallMap(map);
    }
    
    /**
     * The read order must match writeToParcel (bytes, then tag), or the tag is read from the wrong
     * position.
     */
    protected ParcelableResult(Parcel in)
    {
        datas = in.createByteArray();
        dataType = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so that instances can be rebuilt from a Parcel.
     */
    public static final Creator<ParcelableResult> CREATOR = new Creator<ParcelableResult>()
    {
        @Override
        public ParcelableResult createFromParcel(Parcel in)
        {
            return new ParcelableResult(in);
        }

        @Override
        public ParcelableResult[] newArray(int size)
        {
            return new ParcelableResult[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Returns 0 because only a byte array and an int are written, with no file descriptors.
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T getResult(ClassLoader loader)
    {
        // A missing loader or missing bytes gives null instead of throwing. The null-loader check
        // in MethodRouters runs before this point.
        if (loader == null || datas == null)
        {
            return null;
        }
        
        switch (dataType)
        {
            case DATA_TYPE_MAP:
                return (T)ParcelUtil.unmarshallMap(datas, loader);
            case DATA_TYPE_LIST:
                return (T)ParcelUtil.unmarshallList(datas, loader);
            case DATA_TYPE_PARCELABLE:
                return (T)ParcelUtil.unmarshall(datas, loader);
            // A tag outside the three known values also results in null.
            default:
                break;
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written as bytes then tag, matching the read order in the Parcel constructor.
        dest.writeByteArray(datas);
        dest.writeInt(dataType);
    }

}
