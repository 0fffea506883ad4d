/*
 * Receives string-keyed write commands from the host and turns them into actions on a floating
 * user panel, login state, game foreground state and FalconKiller's scheduled NetworkEngine stop.
 * write() sends each key to a private handler, and the panel is created and shown only on the main
 * thread, either directly or through ThreadPool.runOnUiThread. When the user is not logged in yet,
 * showing is deferred through pendingShow, and onEvent completes it when a login-success event
 * arrives. Other login events hide all panels. panelX, panelY and avatarSize carry values from the
 * last "aurora.start" into showPanel.
 */
package com.tencent.aurora.plugin.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Subscriber;
import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.image.dependence.loader.ImageLoader;
import com.tencent.bible.saturn.plugin.PluginCommander;
import com.tencent.bible.startup.GameStateManager;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.gift.GiftManager;
import com.tencent.mtgp.home.GameUserPanel;
import com.tencent.mtgp.login.EventConstant;
import com.tencent.mtgp.login.LoginManagerServer;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainPluginCommander extends PluginCommander implements Subscriber<Event> {
    private static final String TAG = "MainPluginCommander";
    /**
     * Registers in the constructor, so this object gets login and logout events from the moment
     * MainPlugin builds it.
     */
    public MainPluginCommander() {
        EventCenter.getInstance().register(this, EventConstant.LoginManager.EVENT_SOURCE_NAME, EventConstant.LoginManager.WHAT_LOGOUT_SUCCESS, EventConstant.LoginManager.WHAT_LOGIN_SUCCESS);
    }

    @Override
    public Object read(String key, Object defaultValue, Object params, ReadDataCallback callback) {
        return super.read(key, defaultValue, params, callback);
    }

    /**
     * Unknown keys are ignored. Only the "aurora.start" and "aurora.onLogin" branches catch
     * exceptions; for "aurora.setActivity", a data value that is not an Activity throws
     * ClassCastException out of this method.
     */
    public void write(String key, Object data) {
        LogUtil.i(TAG, "receive write cmd :" + key);
        if("aurora.setActivity".equals(key)) {
            setOwnerActivity((Activity) data);
        }else if("aurora.start".equals(key)) {
            int startX = 0, startY = 0;
            // A non-Integer entry throws ClassCastException, which is logged, and the panel is
            // still shown with the coordinates read before it. For example, args[0] = 10 and
            // args[1] = "a" give startX 10 and startY 0.
            try {
                // Expected layout is [x dp, y dp, avatar size dp, uiFlags, unused]. With 2 to 4
                // entries only the position is read, and avatarSize keeps its previous value.
                if(data != null && data instanceof Object[]) {
                    Object[] args = (Object[]) data;
                    if(args.length >= 2) {
                        startX = (Integer) args[0];
                        startY = (Integer) args[1];
                    }
                    if(args.length >= 5) {
                        avatarSize = UITools.dpToPxFromApp(((Integer)args[2]).intValue());
                        int uiFlags = (Integer) args[3];
                        // args[4] is read but not used
                        ((Integer) args[4]).intValue();
                        TransformGlobal.flags = uiFlags;
                        FloatPanel.setDefaultUiFlags(uiFlags);
                    }
                }
            }catch(Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
            // Runs even when data is null or malformed, in which case the panel is placed at 0, 0
            // dp.
            showUserPanel(startX, startY);
        }else if("aurora.onLogin".equals(key)) {
            try {
                if(data != null && data instanceof Object[]) {
                    Object[] args = (Object[]) data;
                    // Fewer than four entries are ignored without a log line. The fourth entry
                    // must be an Integer, which is unboxed for the int nbUserType.
                    if(args.length >= 4) {
                        login((String)args[0], (String)args[1], (String)args[2], (Integer)args[3]);
                    }
                }
            }catch(Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }else if("aurora.stop".equals(key)) {
            onStop();
        }else if("aurora.onLogout".equals(key)) {
            onLogout();
        }else if("aurora.enterForeground".equals(key)) {
            onEnterForeground();
        }else if("aurora.enterBackground".equals(key)) {
            onEnterBackground();
        }else if("aurora.onServiceUnbind".equals(key)) {
            handleServiceUnbind();
        }
    }

    /**
     * Held weakly so this commander does not keep an Activity alive. It is only compared by
     * identity against the next activity that is set.
     */
    private volatile WeakReference<Activity> ownerActivity;
    private void setOwnerActivity(Activity activity) {
        if(activity != null) {
            // A cleared reference also counts as a change: get() returns null, which differs from
            // the new activity, so the panel is rebuilt for it.
            if(ownerActivity != null && ownerActivity.get() != activity) {
                LogUtil.i(TAG, "Owner activity has changed, reset panel.");
                userPanel = null;
            }
            ownerActivity = new WeakReference<Activity>(activity);
            TransformGlobal.setCurrentActivity(activity);
            FloatPanelManager fpm = FloatPanelManager.getManager(TransformContext.getContext());
            fpm.attachActivity(activity);
        }
    }

    /**
     * Compares the app's package with the base and top activity of the first running task. Any
     * Throwable, such as a null service or component, makes it report foreground.
     */
    private static boolean isAppForeground(Context ctx) {
        boolean isForeground = false;
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
                if (taskInfo != null) {
                    String currentPackageName = ctx.getPackageName();
                    // 检查栈顶的ComponentName是否属于同进程的包，这里没检查包下具体的activity，以防框架层不一致的情况
                    isForeground = currentPackageName.equals(taskInfo.baseActivity.getPackageName())
                            || currentPackageName.equals(taskInfo.topActivity.getPackageName());
                }
            }
        } catch (Throwable ex) {
            isForeground = true;
        }

        return isForeground;
    }
    private void handleServiceUnbind() {
        // Because the foreground check returns true when it fails with an exception, nothing is
        // stopped in that case.
        if (!isAppForeground(TransformContext.getApplication())) {
            FalconKiller.getInstance().killOnProcessDeath();
            onEnterBackground();
        }
    }

    private void onEnterForeground() {
        GameStateManager.getInstance().enterForeground();
    }

    private void onEnterBackground() {
        GameStateManager.getInstance().enterBackground();
    }

    private void onStop() {
        // Cleared first so that a login-success event arriving after stop does not bring the panel
        // back.
        pendingShow = false;
        FalconKiller.getInstance().scheduleKillOnHide();
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatPanelManager.getManager(TransformContext.getContext()).finishAllPanels();
                // userPanel is checked on the UI thread after finishAllPanels, and it is finished
                // directly only if its host is still alive.
                if(userPanel != null && !userPanel.isHostFinished()) {
                    LogUtil.i(TAG, "The user panel still showing after finish all float panel , try to finish it manual.");
                    userPanel.postFinish();
                }
                ImageLoader.getInstance(TransformContext.getContext()).releaseMemory();
            }
        });

    }

    private void onLogout() {
        LoginManagerServer.getInstance().logoutFromTransform();
    }

    private void login(String nbUin, String nbToken, String faceUrl, int nbUserType) {
        LoginManagerServer.getInstance().login(nbUin, nbToken, faceUrl, nbUserType);
    }

    GameUserPanel userPanel;
    private float panelX;
    private float panelY;
    private int avatarSize;
    /**
     * x and y arrive in dp and are stored in px. showPanel reads panelX and panelY when it runs,
     * so a deferred show uses the latest values.
     */
    private void showUserPanel(float x, float y) {
        // Cancels the stop armed by onCreate or onStop, so NetworkEngine.stop is not called while
        // the panel is wanted.
        FalconKiller.getInstance().cancelKill();
        panelX = UITools.dpToPxFromApp(x);
        panelY = UITools.dpToPxFromApp(y);
        if(LoginManagerServer.getInstance().isLogined()) {
            showPanelOnMainThread();
        }else {
            pendingShow = true;
        }
    }

    private void showPanelOnMainThread() {
        // Comparing loopers tells whether the caller is already on the main thread; if so, the
        // panel is shown synchronously instead of being posted.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            showPanel();
        }else {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPanel();
                }
            });
        }
    }

    /**
     * Must run on the main thread; both callers reach it through showPanelOnMainThread.
     */
    private void showPanel() {
        // The existing panel is reused only while isHostFinished() is false; otherwise a new one is
        // built.
        if(userPanel == null || userPanel.isHostFinished()) {
            userPanel = null;
            userPanel = new GameUserPanel(TransformContext.getContext());
        }
        // avatarSize is the px value from args[2] of "aurora.start", or 0 if that was never
        // sent.
        userPanel.setAvatarSize(avatarSize);
        userPanel.showAt(panelX, panelY);
    }

    /**
     * Finishes every float panel, not only userPanel, and also cancels a pending show.
     */
    private void hidePanel() {
        pendingShow = false;
        FloatPanelManager.getManager(TransformContext.getContext()).finishAllPanels();
    }

    private void hidePanelOnMainThread() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            hidePanel();
        }else{
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidePanel();
                }
            });
        }
    }

    /**
     * Set when a show is requested before login and read on login success. onStop and hidePanel
     * clear it.
     */
    private boolean pendingShow;

    @Override
    public void onEvent(Event event) {
        // Only events from the LoginManager source are handled. Within that source, any what other
        // than login success, such as logout, hides the panels.
        if(EventConstant.LoginManager.EVENT_SOURCE_NAME.equals(event.source.name)) {
            if(event.what == EventConstant.LoginManager.WHAT_LOGIN_SUCCESS) {
                GiftManager.getInstance().queryCardListByPage(0, 8, null);
                if(pendingShow) {
                    showPanelOnMainThread();
                }
            }else {
                hidePanelOnMainThread();
            }
        }
    }
}
