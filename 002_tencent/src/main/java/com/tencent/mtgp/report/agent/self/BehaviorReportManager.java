package com.tencent.mtgp.report.agent.self;

import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件上传代理
 */
public class BehaviorReportManager implements ProtocolRequestListener {

    private BehaviorCacheManager cacheManager;
    private volatile boolean cacheDeleteFailed;
    public BehaviorReportManager(){
        cacheManager = new BehaviorCacheManager();
        scheduleReport();
    }

    /**
     * Sends a single behavior at once. It is stored in the cache only if this request fails.
     */
    public void report(Behavior behavior){
        List<Behavior> behaviors = new ArrayList<>();
        behaviors.add(behavior);
        ReprotProtocal reprotProtocal = new ReprotProtocal(behaviors);
        reprotProtocal.setListener(this);
        NetworkEngine.getInstance().transfer(reprotProtocal);
    }

    private void scheduleReport() {
        //  启动5秒后，清理过期数据并上报缓存
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Expired rows are removed first, so they are not uploaded.
                cacheManager.deleteOutDateBehaviors();
                reportCachedBehaviors();
            }
        }, 5000);

    }

    /**
     * Uploads up to 50 cached rows at a time, always from offset 0. This works because each
     * success deletes the sent rows before the next batch is loaded. A failed upload or delete
     * ends the chain until the next start.
     */
    private void reportCachedBehaviors() {
        List<Behavior> cachedBehaviors = cacheManager.loadBehaviors(0, 50);
        LogUtil.logFormat("report", "report cached behaviors, count=%d", cachedBehaviors.size());
        if (cachedBehaviors.isEmpty()) {
            return;
        }

        ReprotProtocal reprotProtocal = new ReprotProtocal(cachedBehaviors);
        reprotProtocal.setListener(new ProtocolRequestListener() {
            @Override
            public void onSuccess(int requestId, ProtocolRequest request, ProtocolResponse response) {
                // Must run before the recursive call, so the sent rows are gone when the next
                // batch is read. Rows that could not be deleted would come back as the same
                // batch, so the chain ends there.
                BehaviorReportManager.this.onSuccess(requestId, request, response);
                if (!cacheDeleteFailed) {
                    reportCachedBehaviors();
                }
            }

            @Override
            public void onFailure(int requestId, ProtocolRequest request, ProtocolResponse response) {
                BehaviorReportManager.this.onFailure(requestId, request, response);
            }
        });
        NetworkEngine.getInstance().transfer(reprotProtocal);
    }

    @Override
    public void onSuccess(int requestId, ProtocolRequest request, ProtocolResponse response) {
        List<Behavior> behaviors = ((ReprotProtocal) request).behaviors;
        List<Behavior> cachedBehaviors = new ArrayList<>();
        for(int ii = 0; ii < behaviors.size(); ii++){
            Behavior behavior = behaviors.get(ii);
            LogUtil.logFormat("report", "BehaviorReportSuccess, behavior:%s", behavior);
            // A nonzero _id marks a row loaded from the cache. Fresh behaviors keep 0 and have no
            // row to delete.
            if(behavior._id != 0) {
                cachedBehaviors.add(behavior);
            }
        }
        cacheDeleteFailed = !cacheManager.deleteBehaviors(cachedBehaviors);
    }

    @Override
    public void onFailure(int requestId, ProtocolRequest request, ProtocolResponse response) {
        List<Behavior> behaviors = ((ReprotProtocal) request).behaviors;
        // Only fresh behaviors are saved. Cached ones that fail again are already stored and would
        // otherwise be duplicated.
        for(int ii = 0; ii < behaviors.size(); ii++){
            Behavior behavior = behaviors.get(ii);
            LogUtil.logFormat("report", "BehaviorReportFailed, behavior:%s", behavior);
            //缓存
            if(behavior._id == 0){
                cacheManager.saveBehavior(behavior);
            }
        }
    }
}
