/*
 * Holds one monitoring record as a 20-slot array of values addressed by the IDX_ constants, each
 * slot mapped to a report parameter name. Instances come from obtain() and go back through
 * recycle(), which clears every slot and pushes the object onto a static linked free list capped
 * at 100 and guarded by poolLock. toQueryString turns one record into name=value pairs.
 * buildReport packs one or many records into one URL-encoded report string.
 */
package com.tencent.bible.habo.sdk;

import android.util.SparseArray;

import com.tencent.bible.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

/**
 * 监控数据统计类，存储存取数据
 */
public class Statistic {
	
	/**
	 * Maps a slot index to its parameter name; an index without an entry gives null from
	 * getKeyName.
	 */
	private static final SparseArray<String> keyNames = new SparseArray<String>();

	
	// index of values
	public static final int	IDX_APN				= 0;
	public static final int	IDX_STIME			= 1;
	public static final int	IDX_APPID			= 2;
	public static final int	IDX_RELEASEVERSION	= 3;
	public static final int	IDX_BUILD			= 4;
	public static final int	IDX_QUA				= 5;
	/**
	 * RUNMODE takes the last slot, 19, so slots 0 to 19 all have names.
	 */
	public static final int	IDX_RUNMODE			= 19;
	public static final int	IDX_DTYPE			= 6;
	public static final int	IDX_ODETAILS		= 7;
	public static final int	IDX_TEST			= 8;
	public static final int	IDX_TOUIN			= 9;
	public static final int	IDX_COMMANDID		= 10;
	public static final int	IDX_RESULTCODE		= 11;
	public static final int	IDX_TMCOST			= 12;
	public static final int	IDX_REQSIZE			= 13;
	public static final int	IDX_RSPSIZE			= 14;
	public static final int	IDX_SERVERIP		= 15;
	public static final int	IDX_PORT			= 16;
	public static final int	IDX_DETAIL			= 17;
	public static final int	IDX_SEQ				= 18;
	
	static {
		keyNames.put(IDX_APN, "apn");
		keyNames.put(IDX_STIME, "stime");
		keyNames.put(IDX_APPID, "appid");
		keyNames.put(IDX_RELEASEVERSION, "releaseversion");
		keyNames.put(IDX_BUILD, "build");
		keyNames.put(IDX_QUA, "qua");
		keyNames.put(IDX_RUNMODE, "runmode");
		keyNames.put(IDX_DTYPE, "dtype");
		keyNames.put(IDX_ODETAILS, "odetails");
		keyNames.put(IDX_TEST, "test");
		keyNames.put(IDX_TOUIN, "touin");
		keyNames.put(IDX_COMMANDID, "commandid");
		keyNames.put(IDX_RESULTCODE, "resultcode");
		keyNames.put(IDX_TMCOST, "tmcost");
		keyNames.put(IDX_REQSIZE, "reqsize");
		keyNames.put(IDX_RSPSIZE, "rspsize");
		keyNames.put(IDX_SERVERIP, "serverip");
		keyNames.put(IDX_PORT, "port");
		keyNames.put(IDX_DETAIL, "detail");
		keyNames.put(IDX_SEQ, "seq");
	}

	/**
	 * for getting name by index
	 * 
	 * @param index
	 *            data field index
	 * @return parameter name
	 */
	public static String getKeyName(int index) {
		return keyNames.get(index);
	}

	// ////////////////////////////////////////////////////////////////////
	// fields pool for re-use
	// ////////////////////////////////////////////////////////////////////
	private static Object poolLock = new Object();
	/**
	 * Head of the free list; pooled instances are chained through nextInPool, and poolSize counts
	 * them.
	 */
	private static Statistic sPool;
	private static int poolSize = 0;

	public static Statistic obtain() {
		synchronized (poolLock) {
			if (sPool != null) {
				Statistic m = sPool;
				sPool = m.nextInPool;
				m.nextInPool = null;
				poolSize--;
				return m;
			}
		}
		return new Statistic();
	}

	private Statistic() {
		// Sized 20 to match indices 0 to 19; buildReport also assumes 20 columns.
		values = new Object[20];
	}

	private Object[] values;
	
	/**
	 * @param index
	 *            [0 ~ values.length - 1]
	 */
	public void setValue(int index, Object value) {
		// Out-of-range indices are ignored rather than thrown.
		if (index >= 0 && index < values.length) {
			values[index] = value;
		}
	}
	
	public Object[] getValues() {
		return values;
	}
	
	public String getValueString(int index) {
		if (index >= 0 && index < values.length) {
			return encodeValue(values[index]);
		}
		return "";
	}
	
	/**
	 * Null becomes the empty string, and other values are URL-encoded as UTF-8 from toString();
	 * for example "a b&c" becomes "a+b%26c".
	 */
	public static String encodeValue(Object value) {
		String str;
		try {
			str = value == null ? EMPTY : URLEncoder.encode(value.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			str = value.toString();
		}
		return str;
	}
	
	private void clearValues() {
		synchronized (this) {
			for (int i = 0; i < values.length; i++) {
				values[i] = null;
			}
		}
	}
	
	/**
     * Return a Statistic instance to the global pool.
     */
	public void recycle() {
		clearValues();
		synchronized (poolLock) {
			// Once 100 instances are pooled, further recycled objects are left to garbage
			// collection, though their values are still cleared.
			if (poolSize < 100) {
				nextInPool = sPool;
				sPool = this;
				poolSize++;
			}
		}
	}
	
	private static final String EMPTY = "";
	private Statistic nextInPool;
	
	// ////////////////////////////////////////////////////////////////////
	// query string builder
	// ////////////////////////////////////////////////////////////////////
	
	/**
	 * 将数据状态转化成字符，以供上报前置处理
	 */
	public static String toQueryString(StringBuilder builder, Statistic data) {
		if (builder == null) builder = new StringBuilder();
		Object[] values = data.getValues();
		int len = values.length;
		Object v;
		for (int i = 0; i < len; i++) {
			// Null slots are skipped, and pairs are appended after any text already in the
			// builder; for example slot 0 "wifi" and slot 11 0 give apn=wifi&resultcode=0.
			if ((v = values[i]) != null) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(getKeyName(i)).append('=');
				builder.append(encodeValue(v));
			}
		}
		return builder.toString();
	}
	
	/**
	 * 将单个或者多个数据状态信息拼接成上报字符串
	 */
	public static String buildReport(StringBuilder builder, List<Statistic> datas) {
		String result = null;
		int size = datas.size();
		// An empty list gives null, one record uses the plain query form, and two or more use the
		// column form below.
		if (size < 1) {
			return null;
		} else if (size == 1) {
			LogUtil.debug("MONITOR", "Report single data");
			result = Statistic.toQueryString(builder, datas.get(0));
		} else {
			if (builder == null) builder = new StringBuilder();
			LogUtil.debug("MONITOR", "Report multi data");
			LinkedList<Integer> headers = new LinkedList<Integer>();
			int headersLen = 0;
			// Collects, in index order, each slot that is non-null in at least one record; these
			// slots become the report columns.
			for (int i = 0; i < 20; i++) {
				for (int j = 0; j < size; j++) {
					Object v = datas.get(j).getValues()[i];
					if (null != v) {
						headers.add(i);
						break;
					}
				}
			}
			headersLen = headers.size();
			if (headersLen < 1) {
				return null;
			}
			
			Integer[] headersArray = new Integer[headersLen];
			headers.toArray(headersArray);
			
			if (builder.length() > 0) {
				builder.append('&');
			}
			// Writes the column names once, comma separated, for example key=apn,resultcode.
			builder.append("key=");
			for (int i = 0; i < headersLen - 1; i++) {
				builder.append(getKeyName(headersArray[i]));
				builder.append(',');
			}
			builder.append(getKeyName(headersArray[headersLen - 1]));
			
			LogUtil.debug("MONITOR", "Headers count = " + headersLen + " len = " + size);
			// Each value is written as record_column=value, both numbered from 1; with two records
			// and two columns the order is 1_1, 2_1, 1_2, 2_2. A record lacking a column gets an
			// empty value.
			for (int i = 0; i < headersLen; i++) {
				int hIdx = headersArray[i];
				for (int j = 0; j < size; j++) {
					builder.append('&').append((j + 1)).append('_').append((i + 1)).append('=');
					Statistic data = datas.get(j);
					builder.append(data.getValueString(hIdx));
				}
			}
			// Ends with the number of records, which is the highest record number used in the
			// pairs above.
			builder.append("&count=").append(size);
			result = builder.toString();
		}
		return result;
	}
}
