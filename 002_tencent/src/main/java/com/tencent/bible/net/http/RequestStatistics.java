/*
 * Records timing for one request and for each execution of it. startExecution appends a new
 * ExecutionStatistics stamped with the current time and makes it current; finishExecution stamps
 * the end time, result and proxy strategy on that current entry. Calls must come in
 * start-then-finish order: finish without any start does nothing, and a second finish overwrites
 * the same entry.
 */
package com.tencent.bible.net.http;

import com.tencent.bible.net.http.strategy.ProxyStrategy;

import java.util.ArrayList;
import java.util.List;

public class RequestStatistics {

    public int requestId;
    public String url;
    public long startTime;
    public long endTime;
    public long finishTime;
    public List<ExecutionStatistics> executions = new ArrayList<>();
    /**
     * Volatile, so a thread calling finishExecution sees the entry stored by the latest
     * startExecution.
     */
    private volatile ExecutionStatistics currentExecution;

    public RequestStatistics(int requestId, String url) {
        this.requestId = requestId;
        this.url = url;
    }

    public void startExecution() {
        ExecutionStatistics s = new ExecutionStatistics();
        s.startTime = System.currentTimeMillis();
        executions.add(s);
        currentExecution = s;
    }

    public void finishExecution(AsyncHttpResult result, ProxyStrategy usedProxyStrategy) {
        if(currentExecution != null) {
            currentExecution.endTime = System.currentTimeMillis();
            currentExecution.result = result;
            currentExecution.proxyStrategy = usedProxyStrategy;
        }
    }

    public static class ExecutionStatistics {

        public long startTime;
        public long endTime;
        public AsyncHttpResult result;
        public ProxyStrategy proxyStrategy;
    }
}
