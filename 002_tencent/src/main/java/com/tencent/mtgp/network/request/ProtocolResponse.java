/*
 * Carries a request's outcome: a success flag, a result code, a message and a decoded payload. It
 * can be passed between components as a Parcelable. The payload is written as a Parcelable or a
 * Serializable, or dropped, with a type tag in front so the reader knows which.
 */
package com.tencent.mtgp.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProtocolResponse implements Parcelable {
    /**
     * Defaults to true; only the boolean constructor can set it to false.
     */
    private boolean success = true;
    private int code;
    private String message;
    private Object data;

    public ProtocolResponse() {

    }

    public ProtocolResponse(boolean success) {
        this.success = success;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is success, type tag, payload, code, then message; createFromParcel must
        // read them in exactly that order.
        dest.writeInt(isSuccess() ? 1 : 0);
        // Parcelable is tested first, so data that implements both interfaces is written with tag
        // 2.
        if (data instanceof Parcelable) {
            dest.writeInt(2);
            dest.writeParcelable((Parcelable) data, 0);
        } else if (data instanceof Serializable) {
            dest.writeInt(1);
            dest.writeSerializable((Serializable) data);
        } else {
            // Tag 0 means no payload is written, and data reads back as null.
            dest.writeInt(0);
        }

        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    public static final Parcelable.Creator<ProtocolResponse> CREATOR = new Creator<ProtocolResponse>() {

        @Override
        public ProtocolResponse createFromParcel(Parcel source) {
            boolean success = source.readInt() == 1;
            ProtocolResponse rsp = new ProtocolResponse(success);
            int objectType = source.readInt();
            switch (objectType) {
                case 2: { // Parcelable
                    // Resolves the payload class through the class loader of the creator's own
                    // class.
                    rsp.setData(source.readParcelable(getClass().getClassLoader()));
                }
                break;

                case 1: {
                    rsp.setData( source.readSerializable());
                }
                break;
            }

            rsp.setCode(source.readInt());
            rsp.setMessage(source.readString());
            return rsp;
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };
}
