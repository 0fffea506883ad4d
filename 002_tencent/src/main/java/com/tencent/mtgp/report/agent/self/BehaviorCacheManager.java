/*
 * Keeps behaviors that failed to upload in a database table so they can be sent later, with
 * operations to save, load, delete and remove old rows. Every operation gets its entity manager
 * from getEntityManager; when that is null, the operation does nothing. Database errors are
 * printed and swallowed rather than thrown.
 */
package com.tencent.mtgp.report.agent.self;

import android.content.Context;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.sqlite.Selector;
import com.tencent.bible.db.sqlite.WhereBuilder;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.cache.db.BibleEntityManagerFactory;
import com.tencent.mtgp.dependence.ILoginManager;
import com.tencent.mtgp.dependence.StatisticsDependence;

import java.util.ArrayList;
import java.util.List;

/**
 * 对未上报到后台的数据进行缓存
 */
public class BehaviorCacheManager {

    private static final String TAG = BehaviorCacheManager.class.getSimpleName();

    /**
     * Without a login manager or context, the behavior is dropped and nothing is logged.
     */
    public void saveBehavior(Behavior behavior){
        EntityManager<Behavior> entityManager = getEntityManager();
        if (entityManager != null) {
            try {
                entityManager.save(behavior);
                LogUtil.logFormat(TAG, "saveBehavior success, _id=%d pageId=%s eventId=%s params=%s",
                        behavior._id, behavior.eventId, behavior.subEventId, behavior.params);
            } catch (DBException e) {
                e.printStackTrace();
                LogUtil.logFormat(TAG, "saveBehavior error:%s", e.getMessage());
            }
        }
    }

    /**
     * The list must not be null, because its size is logged even when no entity manager exists.
     * Returns false when the database refuses the delete, so the rows are still cached.
     */
    public boolean deleteBehaviors(List<Behavior> behavior){
        EntityManager<Behavior> entityManager = getEntityManager();
        // When no entity manager exists, nothing is deleted, yet true is still returned.
        if (entityManager != null) {
            try {
                entityManager.delete(behavior);
            } catch (DBException e) {
                e.printStackTrace();
                return false;
            }
        }
        LogUtil.logFormat(TAG, "deleteBehaviors count=%d", behavior.size());
        return true;
    }

    /**
     * A query error or a missing entity manager yields the empty list created above.
     */
    public List<Behavior> loadBehaviors(int offset, int limit){
        List<Behavior> behaviors = new ArrayList<>();
        EntityManager<Behavior> entityManager = getEntityManager();
        if (entityManager != null) {
            try {
                behaviors = entityManager.query(Selector.create().limit(limit).offset(offset));
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        LogUtil.logFormat(TAG, "loadBehaviors, count=%d offset=%d limit=%d", behaviors.size(), offset, limit);
        return behaviors;
    }

    /**
     * The 86400L forces long arithmetic, because 84 * 86400 * 1000 is 7,257,600,000, which would
     * overflow an int. Rows whose action_t is below the current time minus that value are deleted.
     */
    public void deleteOutDateBehaviors(){
        EntityManager<Behavior> entityManager = getEntityManager();
        if (entityManager != null) {
            try {
                // Rows older than 84 days go; actionTime is in milliseconds.
                entityManager.deleteWhere(WhereBuilder.create(Behavior.COLUMN_ACTION_TIME, "<", (System.currentTimeMillis() - 84 * (86400L)  * 1000)));
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        LogUtil.log(TAG, "deleteOutDateBehaviors");
    }

    /**
     * The database is chosen by the user id from the login manager, so cached rows belong to
     * whoever is logged in at that moment. A new entity manager is requested on every call.
     */
    private EntityManager<Behavior> getEntityManager() {
        ILoginManager loginHolder = StatisticsDependence.getInstance().getLoginManager();
        Context context = StatisticsDependence.getInstance().getContext();
        EntityManager<Behavior> entityManager = null;
        if (loginHolder != null && context != null) {
            entityManager = BibleEntityManagerFactory.create(context, loginHolder.getUserId())
                    .createEntityManager(Behavior.class, null);
        }
        return entityManager;
    }
}
