package com.tencent.bible.falcon.lite;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.falcon.alive.alarm.SimpleAlarmManager;
import com.tencent.bible.falcon.ipc.Client;

/**
 * falcon lite 端的 Client
 */

public class LiteClient
        extends Client
        implements Parcelable {

    private int clientFlags;
    private int platform;
    private String appKey;
    private String clientPublicInfo;

    /**
     * 创建引用
     */
    public static final Parcelable.Creator<LiteClient> CREATOR = new Parcelable.Creator<LiteClient>() {

        @Override
        public LiteClient createFromParcel(final Parcel parcel) {
            // Delegates to the protected parcel constructor, which restores state through
            // readFromParcel.
            return new LiteClient(parcel);
        }

        @Override
        public LiteClient[] newArray(int size) {
            return new LiteClient[size];
        }
    };

    /**
     * 构建引用
     */
    public LiteClient() {
        super();

        // 设定 lite 模式
        setLiteMode(true);
        // 使用简单版的定时器
        setAlarmManagerClazz(SimpleAlarmManager.class);
    }

    /**
     * 从序列中构建引用
     *
     * @param parcel 序列化载体
     */
    protected LiteClient(final Parcel parcel) {
        // This path sets neither lite mode nor the alarm manager class itself; it relies on
        // readFromParcel for all state.
        super();

        // 反序列化
        readFromParcel(parcel);
    }

    /**
     * 序列化
     *
     * @param parcel 序列化载体
     * @param flags  序列化选项
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // 执行父类的序列化逻辑
        super.writeToParcel(parcel, flags);
    }

    /**
     * The app uin is the falcon app id that goes out in every head.
     */
    public void setAppUin(int appUin) {
        setAppId(appUin);
    }

    public void setClientFlags(int clientFlags) {
        this.clientFlags = clientFlags;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Sets the version name and, when it is a number, the version code sent as CSHead.clientVer.
     */
    public void setAppVersion(String appVersion) {
        setVersionName(appVersion);
        try {
            setVersionCode(Integer.parseInt(appVersion));
        } catch (NumberFormatException e) {
            setVersionCode(0);
        }
    }

    public void setClientPublicInfo(String clientPublicInfo) {
        this.clientPublicInfo = clientPublicInfo;
    }

    /**
     * 获取内容详情
     *
     * @return 内容详情
     */
    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }
}
