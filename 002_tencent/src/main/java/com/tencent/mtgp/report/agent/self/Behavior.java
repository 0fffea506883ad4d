/*
 * One user action stored as a database row: event and sub-event ids, the action time in
 * milliseconds, and the extra parameters as a single string.
 */
package com.tencent.mtgp.report.agent.self;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

/**
 * 曝光事件
 */
@Table(version = 1)
public class Behavior {
    /**
     * A value of 0 marks a behavior that was never saved. On upload failure BehaviorReportManager
     * saves only such behaviors, and on success it deletes only rows with a nonzero id.
     */
    @Id(strategy = Id.AUTO_INCREMENT)
    public long _id;
    public static final String COLUMN_ACTION_TIME = "action_t";
    @Column(name = "eid")
    public String eventId;
    @Column(name = "seid")
    public String subEventId;
    @Column(name = COLUMN_ACTION_TIME)
    public long actionTime;
    @Column(name = "kv")
    public String params;

    @Column(name = "ex1")
    public String ext1;
    @Column(name = "ex2")
    public String ext2;
    @Column(name = "ex3")
    public String ext3;
    @Column(name = "ex4")
    public String ext4;
    @Column(name = "ex5")
    public String ext5;

    @Override
    public String toString() {
        return String.format("Behavior:_id=%d, pageId=%s, eventId=%s, time=%d params=%s", _id, eventId, subEventId, actionTime, params);
    }
}
