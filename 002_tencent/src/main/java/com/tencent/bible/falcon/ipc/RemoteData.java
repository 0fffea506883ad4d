/*
 * Gives a shared base for values passed between processes: each instance keeps its fields in a
 * Bundle, and subclasses expose typed getters and setters over fixed string keys. An instance is
 * built either empty or from a received Bundle, whose entries are merged into its own Bundle, and
 * getBundle hands out that Bundle for sending. The subclasses carry an account, a uid, a server
 * type value, and transfer request parameters along with their results.
 */
package com.tencent.bible.falcon.ipc;

import android.os.Bundle;

import com.tencent.bible.falcon.config.ServerType;

/**
 * 与Falcon通信时的数据类型的基类，数据保存在Bundle中
 */
public abstract class RemoteData {

    /**
     * Owned by this instance; getBundle returns it directly, so edits made through it show up in
     * the getters.
     */
    protected Bundle extras;

    public RemoteData() {
        super();
        // Using the subclass's class loader lets Parcelable values such as Account be recreated
        // when the Bundle is unparcelled.
        this.extras = new Bundle(this.getClass().getClassLoader());
    }

    public RemoteData(Bundle bundle) {
        this();
        // Sets the loader on the caller's bundle before putAll, because copying unparcels the
        // source and needs that loader for Parcelable entries. A null bundle throws
        // NullPointerException here.
        bundle.setClassLoader(this.getClass().getClassLoader());
        this.mergeFrom(bundle);
    }

    public void mergeFrom(Bundle extras) {
        // Incoming entries replace any existing values stored under the same key.
        this.extras.putAll(extras);
    }

    public Bundle getBundle() {
        return this.extras;
    }

    public String toString() {
        // Prints only the simple class name; TransferArgs and TransferResult override this with
        // their fields.
        return this.getClass().getSimpleName();
    }

    /**
     * 登录参数，携带帐号数据
     */
    public final static class LoginArgs extends RemoteData {

        public LoginArgs() {
            super();
        }

        public LoginArgs(Bundle bundle) {
            super(bundle);
        }

        public Account getAccount() {
            // Null when no account was stored.
            return extras.getParcelable("account");
        }

        public void setAccount(Account acct) {
            extras.putParcelable("account", acct);
        }
    }

    /**
     * 登出参数，携带uid
     */
    public final static class LogoutArgs extends RemoteData {

        public LogoutArgs() {
            super();
        }

        public LogoutArgs(Bundle bundle) {
            super(bundle);
        }

        public long getUid() {
            // 0 when no uid was stored.
            return extras.getLong("uid");
        }

        public void setUid(long uid) {
            extras.putLong("uid", uid);
        }
    }

    public final static class SetServerTypeResult extends RemoteData {

        public SetServerTypeResult() {
            super();
        }

        public SetServerTypeResult(Bundle bundle) {
            super(bundle);
        }

        public void setSuccess(boolean isSuccess) {
            // This isSuccess key is the one SetServerTypeCallback fills with false on failure.
            extras.putBoolean("isSuccess", isSuccess);
        }
    }

    public final static class ServerTypeArgs extends RemoteData {

        public ServerTypeArgs() {
            super();
        }

        public ServerTypeArgs(Bundle bundle) {
            super(bundle);
        }

        public ServerType getServerType() {
            // A missing key reads as 0, which is passed to ServerType.fromValue like any other
            // value.
            return ServerType.fromValue(extras.getInt("serverType"));
        }

        public void setServerType(int serverType) {
            extras.putInt("serverType", serverType);
        }
    }

    /**
     * 透传请求参数
     */
    public final static class TransferArgs extends RemoteData {

        public TransferArgs() {
            super();
        }

        public TransferArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * busiData is shown only as true or false for its presence, never as its bytes.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TransferArgs [uid=").append(this.getAccountUid());
            sb.append(", command=").append(this.getCommand());
            sb.append(", needCompress=").append(this.isNeedCompress());
            sb.append(", timeout=").append(this.getTimeout());
            sb.append(", retryFlag=").append(this.isSupportRetry());
            sb.append(", retryCount=").append(this.getRetryCount());
            sb.append(",clientSeq=").append(this.getClientSeqNo());
            sb.append(",priority=").append(this.getPriority());
            sb.append(", bizData=").append(this.getBusiData() != null);
            sb.append("]");
            return sb.toString();
        }

        public void setClientSeqNo(int seq) {
            extras.putInt("clientSeqNo", seq);
        }

        public int getClientSeqNo() {
            // This getter, like the other int, long and boolean getters, returns 0 or false when
            // the key was never set.
            return extras.getInt("clientSeqNo");
        }


        public long getAccountUid() {
            return extras.getLong("accountUid");
        }

        public void setAccountUid(long uid) {
            extras.putLong("accountUid", uid);
        }

        public int getCommand() {
            return extras.getInt("command");
        }

        public void setCommand(int cmd) {
            extras.putInt("command", cmd);
        }

        public boolean isNeedCompress() {
            return extras.getBoolean("needCompress");
        }

        public void setNeedCompress(boolean needCompress) {
            extras.putBoolean("needCompress", needCompress);
        }

        public int getTimeout() {
            return extras.getInt("timeout");
        }

        public void setTimeout(int timeout) {
            extras.putInt("timeout", timeout);
        }

        public boolean isSupportRetry() {
            return extras.getBoolean("isSupportRetry");
        }

        public void setSupportRetry(boolean enableRetry) {
            extras.putBoolean("isSupportRetry", enableRetry);
        }

        public int getRetryCount() {
            return extras.getInt("retryCount");
        }

        public void setRetryCount(int retryCount) {
            extras.putInt("retryCount", retryCount);
        }

        public void setAsync(boolean async) {
            extras.putBoolean("async", async);
        }

        public byte[] getBusiData() {
            // Null when no payload was set.
            return extras.getByteArray("busiData");
        }

        public void setBusiData(byte[] busiData) {
            extras.putByteArray("busiData", busiData);
        }

        public byte getPriority() {
            // Reads 0 when no priority was stored.
            return extras.getByte("priority");
        }
    }

    /**
     * 透传请求的结果
     */
    public final static class TransferResult extends RemoteData {

        public TransferResult() {
            super();
        }

        public TransferResult(Bundle bundle) {
            super(bundle);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TransferResult [falconCode=").append(this.getFalconCode());
            sb.append(", bizCode=").append(this.getBizCode());
            sb.append(", bizMsg=").append(this.getBizMsg());
            // bizBuffer is printed only as its presence.
            sb.append(", bizBuffer=").append(this.getBizBuffer() != null);
            sb.append("]");
            return sb.toString();
        }

        public int getFalconCode() {
            // Reads 0 when unset, so an empty result from the no-argument constructor reports
            // falconCode 0 until setFalconCode runs.
            return extras.getInt("falconCode");
        }

        public void setFalconCode(int code) {
            extras.putInt("falconCode", code);
        }

        public int getBizCode() {
            return extras.getInt("bizCode");
        }

        public void setBizCode(int bizCode) {
            extras.putInt("bizCode", bizCode);
        }

        public String getBizMsg() {
            return extras.getString("bizMsg");
        }

        public void setBizMsg(String msg) {
            extras.putString("bizMsg", msg);
        }

        public byte[] getBizBuffer() {
            return extras.getByteArray("bizBuffer");
        }

        public void setBizBuffer(byte[] buffer) {
            extras.putByteArray("bizBuffer", buffer);
        }
    }

}
