/*
 * Keeps the current session token, account and uuid for the process behind a lazily created
 * singleton. The constructor restores the token and account from DataManager's cache, and the
 * update methods write changes back, so the cached copies follow the in-memory ones. A tunnel info
 * response supplies a new token and uuid. A uuid change is also stored through Option and
 * announced through FalconNotify. Logout and clearAccount drop the account from both memory and
 * cache.
 */
package com.tencent.bible.falcon.id;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.config.Option;
import com.tencent.bible.falcon.data.AccountType;
import com.tencent.bible.falcon.data.DataManager;
import com.tencent.bible.falcon.ipc.Account;
import com.tencent.bible.falcon.service.FalconNotify;
import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.HexUtil;

import java.nio.charset.Charset;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tunnelinfo_protos.TGetTunnelInfoRsp;

public class IdentityManager {

    private static volatile IdentityManager instance;
    private static TokenInfo tokenInfo;
    private static Account account;
    private String uuid;
    /**
     * Guards tokenInfo: setTokenInfo takes the write lock and getTokenInfo takes the read lock.
     */
    private ReadWriteLock tokenLock = new ReentrantReadWriteLock();
    private ReadWriteLock accountLock = new ReentrantReadWriteLock();

    public static IdentityManager getInstance() {
        if (instance == null) {
            synchronized (IdentityManager.class) {
                if (instance == null) {
                    instance = new IdentityManager();
                }
            }
        }

        return instance;
    }

    /**
     * Loads the cached token, then the account. If either step throws, both cache entries are
     * removed, so a later start begins with neither.
     */
    private IdentityManager() {
        TokenInfo info = null;
        Account acc = null;
        try {
            // readCache infers TokenInfo here. An entry of another type throws ClassCastException
            // on this assignment, which the catch below handles.
            info = DataManager.getInstance().readCache(Global.getContext(), "fn_tneknoo_2v");
            this.setTokenInfo(info);
            acc = DataManager.getInstance().readCache(Global.getContext(), "fn_cacunot_2v");
            this.setAccount(acc);
        } catch (Exception e) {
            FLog.logVerboseWithError("IdentityManager", e.getMessage(), e);
            try {
                FLog.logWarn("IdentityManager", "load token cache failed ,try to delete the cache file.");
                DataManager.getInstance().removeCache(Global.getContext(), "fn_tneknoo_2v");
                DataManager.getInstance().removeCache(Global.getContext(), "fn_cacunot_2v");
            } catch (Exception ignored) {
                FLog.logVerboseWithError("IdentityManager", ignored.getMessage(), ignored);
            }
        }
    }

    /**
     * message<TGetTunnelInfoRsp>
     */
    public void onTunnelInfoUpdate(TGetTunnelInfoRsp getTunnelInfoRsp) {
        if (getTunnelInfoRsp != null) {
            TokenInfo tokenInfo = new TokenInfo();
            // sessionKey arrives Base64-encoded and is decoded to raw bytes; the ticket is kept as
            // its UTF-8 bytes.
            tokenInfo.sessionKey = Base64.decode(getTunnelInfoRsp.sessionKey, Base64.NO_WRAP);
            tokenInfo.sessionTicket = getTunnelInfoRsp.sessionTicket.getBytes(Charset.forName("UTF-8"));
            // The cast to long comes before the multiply so large values don't overflow int. For
            // example, 7200 seconds gives now + 7,200,000 ms, and 3,000,000 seconds gives
            // 3,000,000,000 ms, which is beyond int's range.
            tokenInfo.expireTime = System.currentTimeMillis() + ((long) getTunnelInfoRsp.expireSeconds * 1000);
            // Only in debuggable builds, logs the old and new session key in hex.
            if (DebugUtil.isDebuggable(Global.getContext())) {
                // 调试模式下打印 sessionKey 的更新
                TokenInfo old = getTokenInfo();
                if (old != null) {
                    FLog.logWarn("IdentityManager", "update auth :" + HexUtil.bytesToHex(old.sessionKey) + "=>" + HexUtil.bytesToHex(tokenInfo.sessionKey));
                } else {
                    FLog.logWarn("IdentityManager", "update auth : null =>" + HexUtil.bytesToHex(tokenInfo.sessionKey));
                }
            }
            // Token first, then uuid; updateToken also writes the token to the cache.
            this.updateToken(tokenInfo);
            this.updateUuid(getTunnelInfoRsp.uuid);
            FLog.logDebugIfDebug("IdentityManager", String.format("onTunnelInfoUpdate uuid:%1$s"
                    , getTunnelInfoRsp.uuid));
        }
    }

    private void setTokenInfo(TokenInfo tokenInfo) {
        try {
            tokenLock.writeLock().lock();
            this.tokenInfo = tokenInfo;
        } finally {
            tokenLock.writeLock().unlock();
        }
    }

    public void updateToken(TokenInfo tokenInfo) {
        // Skips null and the very object already held, so repeating an update with the same
        // instance does not rewrite the cache. An equal but distinct object is still stored and
        // written.
        if (tokenInfo != null && tokenInfo != IdentityManager.tokenInfo) {
            this.setTokenInfo(tokenInfo);
            DataManager.getInstance().writeCache(Global.getContext(), tokenInfo, "fn_tneknoo_2v");
        }
    }

    private void setAccount(Account account) {
        try {
            accountLock.writeLock().lock();
            this.account = account;
        } finally {
            accountLock.writeLock().unlock();
        }
    }

    public void updateAccount(Account account) {
        // The same identity check as updateToken: a new, non-null object is set and then written
        // to the cache.
        if (account != null && account != this.account) {
            this.setAccount(account);
            DataManager.getInstance().writeCache(Global.getContext(), account, "fn_cacunot_2v");
        }
    }

    /**
     * Clears memory and cache while holding the write lock, so a concurrent setAccount cannot run
     * between the two steps.
     */
    private void clearAccountState() {
        try {
            accountLock.writeLock().lock();
            FLog.logWarn("IdentityManager", "clear account");
            // 清除 account 信息
            this.account = null;
            DataManager.getInstance().removeCache(Global.getContext(), "fn_cacunot_2v");
        } finally {
            accountLock.writeLock().unlock();
        }
    }

    /**
     * The notification goes out only after the account state is cleared.
     */
    public void logout() {
        clearAccountState();
        FalconNotify.sendWhat(14);
    }

    /**
     * Ignores empty and unchanged uuids. Otherwise it keeps the new value in memory, saves it
     * through Option and posts a notification carrying it.
     */
    public void updateUuid(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            if (!uuid.equals(this.uuid)) {
                FLog.logWarn("IdentityManager", "update uuid :" + this.uuid + " => " + uuid);
                this.uuid = uuid;
                Option.putOption("__ndiuu___2v", uuid).apply();
                FalconNotify.sendWithObject(13, 0, uuid);
            }
        }
    }

    /**
     * When no uuid is in memory, falls back to the one saved by updateUuid and keeps it in the
     * field. Returns null if neither holds one. getBytes uses the platform default charset.
     */
    public byte[] getUuidBytes() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = Option.getOption("__ndiuu___2v", null);
        }

        return !TextUtils.isEmpty(uuid) ? uuid.getBytes() : null;
    }

    public TokenInfo getTokenInfo() {
        try {
            tokenLock.readLock().lock();
            return tokenInfo;
        } finally {
            tokenLock.readLock().unlock();
        }
    }

    public byte[] getSessionTicket() {
        return tokenInfo != null ? tokenInfo.sessionTicket : null;
    }

    /**
     * Returns 0L when no account is held.
     */
    public long getAccountId() {
        return account != null ? account.uid : 0L;
    }

    /**
     * With no account held, the type reported is TOURIST.
     */
    public AccountType getAccountType() {
        return account != null ? account.getAccountType() : AccountType.TOURIST;
    }

    public byte[] getAccountKey() {
        return account != null ? account.data : null;
    }

    public void clearAccount() {
        clearAccountState();
    }

    public void refreshAccount(Account account) {
        updateAccount(account);
    }
}
