/*
 * Keeps one lazily created instance that reads, writes and deletes Parcelable cache entries,
 * handing the file work to SimpleCacheUtils. Each cache key gets a server type number as a suffix,
 * so entries for different server environments are kept apart. The plain methods take that number
 * from ServerListManager's current server type, and the ForServer variants take it as an argument.
 * A null context, an empty key and, on write, a null object are ignored rather than reported.
 */
package com.tencent.bible.falcon.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.ServerListManager;
import com.tencent.bible.utils.PreferenceUtil;

public class DataManager {

    /**
     * volatile so the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {
    }

    /**
     * The suffix depends on the server type at call time, so after a switch readCache looks under
     * a different name and earlier entries are not found until the type is switched back.
     */
    private String buildKey(Context context, String key) {
        return buildKeyForServer(context, key, ServerListManager.getInstance().getServerType().getValue());
    }

    /**
     * Builds key + "_s" + rs; for example, key "token" with rs 1 gives "token_s1".
     */
    private String buildKeyForServer(Context context, String key, int rs) {
        return key + "_s" + rs;
    }

    public SharedPreferences getPreferences() {
        return PreferenceUtil.getSharedPreferences(Global.getContext(), "falcon_global_cache");
    }

    /**
     * The cast is unchecked, so a stored object of another type surfaces as ClassCastException
     * where the caller assigns the result. Returns null on bad arguments, a missing file or an
     * unreadable one.
     */
    @SuppressWarnings("unchecked")
    public <T> T readCacheForServer(Context context, String cacheKey, int rs) {
        T obj = null;
        if (context != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKeyForServer(context, cacheKey, rs);
            obj = (T) SimpleCacheUtils.readParcel(context, key);
        }

        return obj;
    }

    @SuppressWarnings("unchecked")
    public <T> T readCache(Context context, String cacheKey) {
        T obj = null;
        if (context != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKey(context, cacheKey);
            obj = (T) SimpleCacheUtils.readParcel(context, key);
        }

        return obj;
    }

    /**
     * Overwrites any entry already stored under the same key and server type.
     */
    public void writeCacheForServer(Context context, Parcelable obj, String cacheKey, int rs) {
        if (context != null && obj != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKeyForServer(context, cacheKey, rs);
            SimpleCacheUtils.writeParcel(context, obj, key);
        }
    }

    public void writeCache(Context context, Parcelable obj, String cacheKey) {
        if (context != null && obj != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKey(context, cacheKey);
            SimpleCacheUtils.writeParcel(context, obj, key);
        }
    }

    public void removeCacheForServer(Context context, String cacheKey, int rs) {
        if (context != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKeyForServer(context, cacheKey, rs);
            SimpleCacheUtils.deleteFile(context, key);
        }
    }

    public void removeCache(Context context, String cacheKey) {
        if (context != null && !TextUtils.isEmpty(cacheKey)) {
            String key = buildKey(context, cacheKey);
            SimpleCacheUtils.deleteFile(context, key);
        }
    }
}
