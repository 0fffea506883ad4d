/*
 * Converts nano protobuf messages to and from bytes, and reads a message whose class name comes
 * before its bytes in an Android Parcel. Each parse path ends in parseFromRange, which creates the
 * message by reflection and merges the bytes into it. Any failure there is logged and gives null
 * instead of an exception.
 */
package com.tencent.mtgp.proto;

import android.os.Parcel;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.bible.utils.ParcelUtil;
import com.tencent.bible.utils.log.LogUtil;

/**
 * 用来处理proto协议序列化子类的解析
 */
public class ProtoUtil {

	public static byte[] toByteArray(MessageNano mn) {
		return mn != null ? MessageNano.toByteArray(mn) : null;
	}

	/**
	 * 通过byte[]解析出Proto协议子类
	 */
	public static <T extends MessageNano> T parseFrom(Class<T> clazz, byte[] data) {
		// Null data or a null class gives null rather than throwing.
		if (data != null && clazz != null) {
			return parseFromRange(clazz, data, 0, data.length);
		}
		return null;
	}

	public static <T extends MessageNano> T parseFromRange(Class<T> clazz, byte[] data, int off, int len) {
		try {
			if (data != null && clazz != null) {
				// newInstance needs an accessible no-argument constructor; without one the
				// Instantiation or IllegalAccess branch logs the error and null is returned.
				T t = clazz.newInstance();
				MessageNano.mergeFrom(t, data, off, len);
				return t;
			}
		} catch (InstantiationException e) {
			LogUtil.d("ProtoUtil", e.getMessage(), e);
		} catch (IllegalAccessException e) {
			LogUtil.d("ProtoUtil", e.getMessage(), e);
		} catch (InvalidProtocolBufferNanoException e) {
			LogUtil.d("ProtoUtil", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 读取MessageNano
	 */
	public static MessageNano readMessageFromBytes(byte[] bytes, ClassLoader loader) {
		MessageNano message = null;
		if (bytes != null) {
			Parcel parcel = Parcel.obtain();
			// unmarshall leaves the read position at the end of the copied data, so it must be
			// reset to 0 before anything can be read.
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			message = readMessageFromParcel(parcel, loader);
		}
		return message;
	}
	public static MessageNano readMessageFromParcel(Parcel parcel, ClassLoader loader) {
		// The expected layout is a class-name string, an int byte count, then the byte array. A
		// null name or a count of zero or less yields null.
		String implClass = parcel.readString();
		try {
			if (implClass != null) {
				// Without a loader, the class is resolved through ParcelUtil's class loader.
				loader = loader != null ? loader : ParcelUtil.class.getClassLoader();
				Class<MessageNano> clazz = (Class<MessageNano>)Class.forName(implClass,true, loader);
				int bytesLength = parcel.readInt();
				if (bytesLength > 0) {
					byte[] bytes = new byte[bytesLength];
					parcel.readByteArray(bytes);
					return parseFrom(clazz, bytes);
				}
			}
		} catch (ClassNotFoundException e) {
			LogUtil.d("ProtoUtil", e.getMessage(), e);
		}finally {
			// This runs on every exit, including the null returns, so the caller's parcel is
			// recycled and must not be used afterwards.
			parcel.recycle();
		}
		return null;
	}
}
