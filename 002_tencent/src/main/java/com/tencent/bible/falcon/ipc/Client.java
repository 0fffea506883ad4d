/*
 * Describes the calling app so it can be passed between processes as a Parcelable: ids, version,
 * build, channel, a lite flag, an alarm manager class and a transfer command. writeToParcel and
 * readFromParcel stream the fields in one fixed order, and CREATOR builds an empty Client and
 * fills it through readFromParcel. The alarm manager class travels as its name and is looked up
 * again with Class.forName on the receiving side. equals and hashCode use the same subset of
 * fields.
 */
package com.tencent.bible.falcon.ipc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.falcon.alive.alarm.IAlaramManager;
import com.tencent.bible.falcon.util.log.FLog;

public class Client implements Parcelable {

    private int appId = 0;                       // 产品id
    private int clientType = 0;                  // 客户端类型
    private int versionCode = 0;                 // 版本号
    private String versionName = "N/A";          // 版本名称
    /**
     * build and channel start as "N/A", like versionName, and keep that value until a setter or
     * readFromParcel replaces it.
     */
    private String build = "N/A";
    private String channel = "N/A";

    private boolean liteMode;
    private Class<? extends IAlaramManager> alarmManagerClazz; // 唤醒AlarmManager
    private int transferCmd;                     // 自定义透传 cmdId

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    public void readFromParcel(Parcel input) {
        setAppId(input.readInt());
        setClientType(input.readInt());
        setVersionCode(input.readInt());
        setVersionName(input.readString());
        setBuild(input.readString());
        setChannel(input.readString());
        // liteMode travels as an int, 1 for true and 0 for false.
        setLiteMode(input.readInt() == 1);
        try {
            // The name is read before Class.forName runs, so if the lookup throws, the parcel is
            // already past this string and transferCmd below is still read from the right place.
            String clazzName = input.readString();
            // An empty name, which writeToParcel writes for a null class, leaves alarmManagerClazz
            // unchanged.
            if ((!TextUtils.isEmpty(clazzName)))
                setAlarmManagerClazz((Class<? extends IAlaramManager>) Class.forName(clazzName));
        } catch (Exception e) {
            // A class that cannot be loaded is only logged; the field stays as it was and reading
            // goes on.
            FLog.logWarn("Client", e.getMessage(), e);
        }

        setTransferCmd(input.readInt());
    }

    public void writeToParcel(Parcel output, int flags) {
        output.writeInt(getAppId());
        output.writeInt(getClientType());
        output.writeInt(getVersionCode());
        output.writeString(getVersionName());
        output.writeString(getBuild());
        output.writeString(getChannel());
        output.writeInt(liteMode ? 1 : 0);
        // The class is sent by name, and a null class is written as an empty string.
        output.writeString(alarmManagerClazz != null ? alarmManagerClazz.getName() : "");
        output.writeInt(transferCmd);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Creates a fresh Client, so each field keeps its default only until readFromParcel overwrites
     * it.
     */
    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {

        @Override
        public Client createFromParcel(Parcel input) {
            return readClient(input);
        }

        @Override
        public Client[] newArray(int size) {
            return newClientArray(size);
        }

        public Client readClient(Parcel input) {
            Client cls = new Client();
            cls.readFromParcel(input);
            return cls;
        }

        public Client[] newClientArray(int size) {
            return new Client[size];
        }
    };

    @Override
    public String toString() {
        return "Client{"
                + "appId=" + appId
                + "clientType=" + clientType
                + ", versionCode=" + versionCode
                + ", versionName='" + versionName + '\''
                + ", build='" + build + '\''
                + ", channel='" + channel + '\''
                + ", liteMode='" + liteMode + '\''
                + ", alarmManagerClazz='" + alarmManagerClazz + '\''
                + ", transferCmd='" + transferCmd + '\''
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Client client = (Client) o;

        if (appId != client.appId) {
            return false;
        }
        if (clientType != client.clientType) {
            return false;
        }
        if (versionCode != client.versionCode) {
            return false;
        }
        if (transferCmd != client.transferCmd) {
            return false;
        }
        if (liteMode != client.liteMode) {
            return false;
        }
        // Null-safe: two null versionNames are equal, while a null and a non-null one are not.
        if (versionName != null ? !versionName.equals(client.versionName) : client.versionName != null) {
            return false;
        }
        return channel != null ? channel.equals(client.channel) : client.channel == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with the usual multiplier of 31, and int overflow wraps.
        // For appId 1, clientType 2 and every other field 0, null or false, the steps are 1, 33,
        // 1023, 31713, 983103, 30476193, 944761983.
        int result = appId;
        result = 31 * result + clientType;
        result = 31 * result + versionCode;
        result = 31 * result + (versionName != null ? versionName.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + transferCmd;
        result = 31 * result + (liteMode ? 1 : 0);
        return result;
    }

    /**
     * 取得产品编号
     * 
     * @return appId
     */
    public int getAppId() {
        return appId;
    }

    /**
     * 写入产品编号
     * 
     * @param appId
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * 取得客户端类型
     * 
     * @return 客户端类型
     */
    public int getClientType() {
        return clientType;
    }

    /**
     * 写入客户端类型
     * 
     * @param clientType
     */
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * 取得版本编号
     * 
     * @return 版本编号
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * 写入版本编号
     * 
     * @param versionCode
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 取得版本名称
     * 
     * @return version name
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 写入版本名称
     * 
     * @param versionName
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 取得build name
     * @return build
     */
    public String getBuild() {
        return build;
    }

    /**
     * 写入build name
     * @param build
     */
    public void setBuild(String build) {
        this.build = build;
    }

    /**
     * 取得渠道来源
     * 
     * @return channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 写入渠道来源
     * 
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 取得liteMode标志
     * 
     * @return the liteMode
     */
    public boolean isLiteMode() {
        return liteMode;
    }

    /**
     * 写入liteMode标志
     * 
     * @param liteMode
     */
    public void setLiteMode(boolean liteMode) {
        this.liteMode = liteMode;
    }

    /**
     * 取得Alarm类
     * 
     * @return Alarm class
     */
    public Class<? extends IAlaramManager> getAlarmManagerClazz() {
        return alarmManagerClazz;
    }

    /**
     * 取得命令字
     * @return 命令字
     */
    public int getTransferCmd() {
        return transferCmd;
    }

    /**
     * 写入命令字
     * @param transferCmd
     */
    public void setTransferCmd(int transferCmd) {
        this.transferCmd = transferCmd;
    }

    /**
     * 写入ALARM类
     * @param alarmManagerClazz
     */
    public void setAlarmManagerClazz(Class<? extends IAlaramManager> alarmManagerClazz) {
        this.alarmManagerClazz = alarmManagerClazz;
    }

    /**
     * Lite clients run the session check on every maintenance pass.
     */
    public boolean skipSessionCheck() {
        // Returns false for every Client, whatever liteMode holds.
        return false;
    }
}
