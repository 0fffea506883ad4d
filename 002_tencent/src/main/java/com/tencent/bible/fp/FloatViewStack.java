package com.tencent.bible.fp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.bible.utils.log.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Panel records of one task. Index 0 is the newest, and the top is the first record not in
 * HIDE_MANUAL. The read-write lock guards records. findRecord takes the read lock, which a
 * write-lock holder may also take, but a read-lock holder must never request the write lock.
 */
class FloatViewStack {
    private final String affinity;
    private final int taskId;
    private final List<FloatPanelRecord> records;
    private String description;
    private FloatPanelManager manager;
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * addAndGet is used, so the first id is 1.
     */
    private AtomicInteger recordIds = new AtomicInteger(0);

    FloatViewStack(int taskId, String affinity, FloatPanelManager manager) {
        this.taskId = taskId;
        this.affinity = affinity;
        this.records = new ArrayList<>();
        this.manager = manager;
    }

    /**
     * Re-shows only records that are not keepAlive, not hidden by hand, and were visible before.
     * keepAlive records are left alone by both showAll and hideAll.
     */
    public void showAll() {
        try {
            lock.readLock().lock();
            for (FloatPanelRecord panelRecord : records) {
                if (panelRecord != null && !panelRecord.keepAlive
                        && panelRecord.state != FloatPanelRecord.ViewState.HIDE_MANUAL
                        && panelRecord.previousState == FloatPanelRecord.ViewState.VISIBLE) {
                    panelRecord.postShow();
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void hideAll() {
        try {
            lock.readLock().lock();
            for (FloatPanelRecord panelRecord : records) {
                if (panelRecord != null && !panelRecord.keepAlive) {
                    panelRecord.postHide(false);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void push(FloatPanel panel) {
        addRecord(panel, null, -1, true);
    }

    /**
     * A panel with no record in this stack is called directly instead of through a record.
     */
    public void showPanel(FloatPanel panel) {
        FloatPanelRecord panelRecord = findRecord(panel);
        if (panelRecord != null) {
            panelRecord.show();
        } else {
            panel.postStart();
        }
    }

    public void hidePanel(FloatPanel panel, boolean manual) {
        FloatPanelRecord panelRecord = findRecord(panel);
        if (panelRecord != null) {
            panelRecord.hide(manual);
        } else {
            panel.postStop();
        }
    }

    public int countVisible() {
        int count = 0;
        try {
            lock.readLock().lock();
            for (FloatPanelRecord record : records) {
                // Only visible records whose panel has the back key enabled are counted.
                if (record != null && record.state == FloatPanelRecord.ViewState.VISIBLE && record.panel.isBackKeyEnabled()) {
                    ++count;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return count;
    }

    /**
     * Matches by identity. A null panel returns null without taking the lock.
     */
    private FloatPanelRecord findRecord(FloatPanel panel) {
        FloatPanelRecord result = null;
        if (panel != null) {
            try {
                lock.readLock().lock();
                for (FloatPanelRecord record : records) {
                    if (record.panel == panel) {
                        result = record;
                        break;
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }
        return result;
    }

    // A stack index of -1 means the new panel does not report a result to its parent.
    private FloatPanelRecord addRecord(FloatPanel panel, FloatPanel parent, int stackIndex, boolean create) {
        FloatPanelRecord parentRecord = findRecord(parent);
        // Starting a cancelable child marks its parent as hidden by the manager.
        if (parentRecord != null && panel.isCancelable()) {
            parentRecord.state = FloatPanelRecord.ViewState.HIDE_MGR;
        }
        FloatPanelRecord resultRecord = null;
        if (stackIndex != -1) {
            resultRecord = parentRecord;
        }

        // An existing record is reused. Its parent is set only if it has none, and its stackIndex
        // only if it is still -1.
        FloatPanelRecord record = findRecord(panel);
        if (record != null) {
            if (create) {
                record.create();
            }
            if (resultRecord != null && record.getParent() == null) {
                record.setParent(resultRecord);
            }
            if (record.stackIndex == -1) {
                record.stackIndex = stackIndex;
            }
        } else {
            try {
                // Checked again under the write lock because another thread may add the same panel
                // between the read and the write lock.
                lock.writeLock().lock();
                record = findRecord(panel);
                if (record == null) {
                    record = new FloatPanelRecord(recordIds.addAndGet(1), panel, resultRecord, stackIndex, this);
                    // Inserting at index 0 makes the new record the top one.
                    records.add(0, record);
                    LogUtil.debug("FloatViewStack", "add a panel to task.");
                    if (create) {
                        record.create();
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return record;
    }

    public void finish(FloatPanel panel, int resultCode, Intent data) {
        FloatPanelRecord record = findRecord(panel);
        if (record != null) {
            try {
                lock.writeLock().lock();
                // The top is captured before removal so the code can tell whether the removed
                // record was on top. If it was, the next non-hidden record is shown.
                FloatPanelRecord presentRecord = getTopRecord();
                if (record != null) {
                    records.remove(record);
                    LogUtil.debug("FloatViewStack", "remove a panel from task.");
                }
                record.destroy();
                if (presentRecord == record) {
                    showTopRecord();
                }
                FloatPanelRecord parent = record.getParent();
                // Integer.MIN_VALUE marks a close with no result. A result is delivered only when
                // the parent panel's host has not finished.
                if (parent != null && resultCode != Integer.MIN_VALUE
                        && parent.panel != null && !parent.panel.isHostFinished()) {
                    parent.panel.postActivityResult(record.stackIndex, resultCode, data);
                }
            } finally {
                lock.writeLock().unlock();
            }
        } else {
            panel.postDestroy();
        }
    }

    public void close(FloatPanel panel) {
        finish(panel, Integer.MIN_VALUE, null);
    }

    /**
     * findTopRecord takes no lock itself, so every caller must hold one. showTopRecord relies on
     * finish holding the write lock.
     */
    private FloatPanelRecord getTopRecord() {
        try {
            lock.readLock().lock();
            return findTopRecord();
        } finally {
            lock.readLock().unlock();
        }
    }

    private FloatPanelRecord findTopRecord() {
        FloatPanelRecord resultRecord = null;
        FloatPanelRecord record;
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); ++i) {
                if ((record = records.get(i)) != null && record.state != FloatPanelRecord.ViewState.HIDE_MANUAL) {
                    resultRecord = record;
                    break;
                }
            }
        }
        return resultRecord;
    }

    private void showTopRecord() {
        FloatPanelRecord topRecord = findTopRecord();
        if (topRecord != null && topRecord.state != FloatPanelRecord.ViewState.VISIBLE) {
            topRecord.postShow();
        }
    }

    public FloatPanel getTopPanel() {
        FloatPanelRecord topRecord = getTopRecord();
        return topRecord != null ? topRecord.panel : null;
    }

    public void clear() {
        try {
            lock.writeLock().lock();
            LogUtil.debug("FloatViewStack", "remove all panel from task(size:" + this.records.size() + ").");
            // Iterates over a copy because finishing a record may change records. The list is
            // cleared afterwards either way.
            List<FloatPanelRecord> recordList = new ArrayList<>(records);
            for (FloatPanelRecord record : recordList) {
                if (record != null) {
                    record.postFinish();
                }
            }
            records.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void start(Context context, FloatPanel caller, FloatPanelIntent intent) {
        // A stack index of -1 means no result is reported back to the caller.
        startWithMode(context, caller, intent, -1);
    }

    private void startNewPanel(Context context, FloatPanel caller, String fullClassName, FloatPanelIntent panelIntent, int stackIndex) {
        FloatPanel newPanel = createPanel(context, fullClassName);
        if (newPanel != null) {
            try {
                newPanel.setManager(manager);
                if (caller != null) {
                    // The caller is stopped before the new record is added: a cancelable panel's
                    // caller is marked hidden in addRecord, any other caller through its record, so
                    // it is started again when the new panel closes. Any failure closes the new
                    // panel and rethrows wrapped in a RuntimeException.
                    if (newPanel.isCancelable()) {
                        caller.postStop();
                    } else {
                        hidePanel(caller, false);
                    }
                }
                newPanel.setPanelIntent(panelIntent);
                addRecord(newPanel, caller, stackIndex, false);
                newPanel.postShow();
            } catch (Exception e) {
                close(newPanel);
                throw new RuntimeException("start float panel failed.", e);
            }
        }
    }

    private void startSingleTop(Context context, FloatPanel caller, String fullClassName, FloatPanelIntent panelIntent, int stackIndex) {
        FloatPanelRecord topRecord = getTopRecord();
        // Reuses the panel only when the top record has the same class. It is shown if not
        // visible, then given the new intent.
        if (topRecord != null && fullClassName.equals(topRecord.panelClassName)) {
            if (topRecord.state != FloatPanelRecord.ViewState.VISIBLE) {
                LogUtil.d("FloatViewStack", "startSingleTopFloatPanel when panel is not visible");
                topRecord.panel.postShow();
            }
            topRecord.panel.postNewIntent(panelIntent);
        } else {
            startNewPanel(context, caller, fullClassName, panelIntent, stackIndex);
        }
    }

    private void startSingleTask(Context context, FloatPanel caller, String fullClassName, FloatPanelIntent panelIntent, int stackIndex) {
        FloatPanelRecord targetRecord = null;
        if (!TextUtils.isEmpty(fullClassName)) {
            try {
                lock.readLock().lock();
                // Searches from the newest record, so the newest panel of that class wins.
                for (FloatPanelRecord panelRecord : records) {
                    if (fullClassName.equals(panelRecord.panelClassName)) {
                        targetRecord = panelRecord;
                        break;
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        if (targetRecord != null) {
            try {
                lock.writeLock().lock();
                // Finishes every record newer than the target, that is every record before it in
                // the list, using a copy so that finishing cannot disturb the loop.
                List<FloatPanelRecord> recordList = new ArrayList<>(records);
                for (FloatPanelRecord record : recordList) {
                    if (record == targetRecord) {
                        break;
                    }

                    if (record != null) {
                        record.postFinish();
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }

            if (targetRecord.state != FloatPanelRecord.ViewState.VISIBLE) {
                LogUtil.d("FloatViewStack", "startSingleTaskFloatPanel when panel is not visible");
                targetRecord.panel.postShow();
            }
            targetRecord.panel.postNewIntent(panelIntent);
        } else {
            startNewPanel(context, caller, fullClassName, panelIntent, stackIndex);
        }
    }

    public void startWithMode(Context context, FloatPanel caller, FloatPanelIntent panelIntent, int stackIndex) {
        ComponentName componentName = panelIntent.getComponent();
        // A null component or an empty class name does nothing. Panel types other than 1, 2 or 3
        // are ignored.
        if (componentName != null) {
            String fullClassName = componentName.getClassName();
            if (!TextUtils.isEmpty(fullClassName)) {
                // 1: standard, 2: single top, 3: single task
                switch (panelIntent.getPanelType()) {
                    case 1:
                        startNewPanel(context, caller, fullClassName, panelIntent, stackIndex);
                        break;
                    case 2:
                        startSingleTop(context, caller, fullClassName, panelIntent, stackIndex);
                        break;
                    case 3:
                        startSingleTask(context, caller, fullClassName, panelIntent, stackIndex);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * The class needs a constructor taking a Context that is reachable without setAccessible.
     * Every failure is rethrown as a RuntimeException, never returned as null.
     */
    private static FloatPanel createPanel(Context host, String fullClassName) {
        try {
            Class<?> clazz = Class.forName(fullClassName);
            Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
            return (FloatPanel) constructor.newInstance(host);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure class name exists, is public", e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure class name exists, is public", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure has a constructor with context parameter ,and that is public", e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure has a constructor with context parameter ,and that is public", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure has a constructor with context parameter ,and that is public", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Unable to instantiate float panel " + fullClassName + ": make sure has a constructor with context parameter ,and that is public", e);
        }
    }

    @Override
    public String toString() {
        // Built once and cached; taskId and affinity are final, so the cached text stays accurate.
        if (this.description != null) {
            return this.description;
        } else {
            StringBuilder sb = new StringBuilder(128);
            sb.append("TaskRecord{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" #");
            sb.append(this.taskId);
            if (this.affinity != null) {
                sb.append(" A ");
                sb.append(this.affinity);
            } else {
                sb.append(" ??");
            }

            sb.append('}');
            return this.description = sb.toString();
        }
    }
}
