/*
 * Holds mutable retry state for a request: whether retrying is allowed and how many retries have
 * run, plus a readable toString.
 */
package com.tencent.bible.falcon.data;

/**
 * 重试信息
 */
public class RetryInfo {

    /**
     * 是否支持重试
     */
    public boolean supportRetry;
    /**
     * 已重试次数, 初始次数为0
     */
    public int retryCount = 0;

    /**
     * Leaves supportRetry false and retryCount 0.
     */
    public RetryInfo() {

    }

    public RetryInfo(boolean supportRetry, int retryCount) {
        this.supportRetry = supportRetry;
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "RetryInfo{" +
                "supportRetry=" + supportRetry +
                ", retryCount=" + retryCount +
                '}';
    }
}
