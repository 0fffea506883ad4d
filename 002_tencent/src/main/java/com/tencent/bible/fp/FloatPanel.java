/*
 * Runs a floating panel whose content lives in a FloatPanelContainer. The panel is shown either by
 * adding that container to a WindowManager (window mode) or through a MiExToast (dialog mode), and
 * the public dialogMode field is read each time a show, hide or finish runnable runs. Lifecycle,
 * show, hide and finish requests all go through post, which runs them inline on the main thread
 * and otherwise queues them on a main-looper Handler. Each change is reported to a
 * FloatPanelManager, obtained lazily as the "default" manager, which keeps the panels on its
 * stack. The result set by setResult is handed to that manager when the panel finishes. Key events
 * coming from the container go first to an optional OnKeyListener and then to onKeyDown/onKeyUp,
 * where a tracked back key finishes the panel.
 */
package com.tencent.bible.fp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.bible.fp.dialog.SupportDialog;
import com.tencent.bible.fp.utils.FloatPanelUtil;
import com.tencent.bible.utils.log.LogUtil;

public class FloatPanel implements KeyEvent.Callback, FloatPanelContainer.FloatContainerListener {

    // WindowManager
    protected WindowManager windowManager;
    // DisplayMetrics
    private DisplayMetrics displayMetrics;
    private WindowManager.LayoutParams layoutParams;

    private boolean visible;
    protected FloatPanelContainer container;
    private MiExToast toast;

    private volatile boolean finishOnTouchOutside;
    /**
     * Defaults to RESULT_CANCELED, so a panel finished without setResult reports a cancel to the
     * manager.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultIntent;

    private boolean backKeyEnabled;

    /**
     * created is set once createRunnable has run onCreate2. Before that, a show also pushes the
     * panel through onPanelShowing.
     */
    private boolean created;
    /**
     * Set only after a successful finish. showWindow and finishDialog then refuse to act on the
     * panel again.
     */
    private boolean finished;

    private FloatPanelManager manager;

    // handler for "post" methods
    private android.os.Handler handler;
    private Context context;
    private boolean systemAlert;

    /**
     * Static and shared by every panel. initWindowLayoutParams copies it during construction, so
     * setDefaultUiFlags only affects panels built afterwards.
     */
    private static int defaultUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private FloatPanelIntent panelIntent;

    /**
     * Separates the first window-mode show, which needs addView, from a re-show after hide, where
     * the view is still attached and only its visibility changes.
     */
    private boolean addedToWindow;
    private SparseArray<DialogHolder> dialogs;

    public static void setDefaultUiFlags(int uiFlags) {
        defaultUiFlags = uiFlags;
    }

    /*
    default mode(dialog mode or window mode)
     */
    public boolean dialogMode = false;

    /**
     * Filled by applyOrientation from the display metrics captured in init.
     */
    int primarySize, secondarySize;

    public FloatPanel(Context context) {
        // -1 matches neither orientation constant, so applyOrientation keeps the display's width
        // and height as reported.
        this(context, -1);
    }

    public FloatPanel(Context context, int orientation){
        init(context, orientation);
    }

    private void init(Context context, int orientation){
        this.context = context;
        // Bound to the main looper, so any runnable queued by post, postDelayed or runOnMainThread
        // runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        backKeyEnabled = true;
        layoutParams = new WindowManager.LayoutParams();

        container = new FloatPanelContainer(context);
        // The container forwards key events, touch events and outside touches back to this panel
        // through the listener.
        container.setListener(this);

        systemAlert = true;

        WindowManager systemWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        systemWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Must come after displayMetrics is filled, because applyOrientation reads its width and
        // height.
        applyOrientation(orientation);

        if(!systemAlert){
            dialogMode = FloatPanelUtil.needsOverlayPermission(context);
        }

        // dialogMode still holds its false initializer at this point unless the branch above
        // changed it, so the window layout path is taken.
        if(dialogMode) {
            createToast();
        }else{
            initWindowLayoutParams();
        }
    }

    public void setManager(FloatPanelManager manager) {
        this.manager = manager;
    }

    /**
     * Resolved lazily so an explicitly set manager wins. The fallback is null only if the default
     * lookup returns null, which happens when the context is null.
     */
    protected FloatPanelManager getManager() {
        if (manager == null) {
            manager = FloatPanelManager.getManager(context);
        }
        return manager;
    }

    /**
     * Taken from the manager, which gets it from attachActivity. A null result is not cached, so a
     * later call retries once an activity has been attached.
     */
    protected WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = getManager().getWindowManager();
        }
        return windowManager;
    }

    /**
     * Example for a 1080x1920 display: LANDSCAPE gives primary 1920 and secondary 1080, PORTRAIT
     * gives 1080 and 1920, and any other value keeps width 1080 and height 1920.
     */
    protected void applyOrientation(int orientation){
        switch (orientation){
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                primarySize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                secondarySize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                primarySize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                secondarySize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                break;
            default:
                primarySize = displayMetrics.widthPixels;
                secondarySize = displayMetrics.heightPixels;
                break;
        }
    }

    protected int getPrimarySize(){
        return primarySize;
    }

    protected int getSecondarySize(){
        return secondarySize;
    }

    public boolean isSystemAlert(){
        return systemAlert;
    }

    /**
     * 获取创建的简单view属性设置
     */
    private void initWindowLayoutParams() {
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Below KitKat the window is always a system alert. From KitKat on, systemAlert picks an
        // application window, otherwise a toast window.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else{
            if(systemAlert) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.systemUiVisibility = defaultUiFlags;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        // An application window is made non-focusable and fullscreen. A toast window only lays out
        // in the full screen area.
        layoutParams.flags = systemAlert?
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN):
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void createToast(){
        toast = new MiExToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    protected MiExToast getToast(){
        return toast;
    }

    public FloatPanelIntent getPanelIntent() {
        return panelIntent;
    }

    public void setPanelIntent(FloatPanelIntent intent) {
        this.panelIntent = intent;
    }

    public View getView2() {
        return container;
    }

    public void setToastLocation(int gravity, int offsetX, int offsetY){
        toast.setGravity(gravity, offsetX, offsetY);
    }

    /**
     * created is checked both here and inside createRunnable, because two postCreate calls from a
     * worker thread can both be queued before the first runs.
     */
    void postCreate() {
        if (!created) {
            post(createRunnable);
        }
    }

    void postStart() {
        post(startRunnable);
    }

    void postStop() {
        post(stopRunnable);
    }

    void postDestroy() {
        post(destroyRunnable);
    }

    void postNewIntent(final FloatPanelIntent intent) {
        post(new Runnable() {
            @Override
            public void run() {
                onNewIntent(intent);
            }
        });
    }

    void postActivityResult(final int requestCode, final int resultCode, final Intent data) {
        post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Overrides must call super. Otherwise superCalled stays false and checkSuperCalled throws a
     * RuntimeException after the hook returns. The same holds for the start, stop and destroy
     * hooks.
     */
    protected void onCreate2() {
        superCalled = true;
        LogUtil.debug("FloatPanel", "onCreate %s", this.toString());
    }

    protected void onStart2() {
        superCalled = true;
        LogUtil.info("FloatPanel", "onStart %s", this.toString());
    }

    protected void onStop2() {
        superCalled = true;
        LogUtil.info("FloatPanel","onStop %s", this.toString());
    }

    /**
     * Dismisses any dialog in dialogs that is still showing, then drops the array so the loop does
     * not run again.
     */
    protected void onDestroy2() {
        superCalled = true;
        LogUtil.debug("FloatPanel", "onDestroy %s", this.toString());

        if (dialogs != null) {
            for (int i = 0, size = dialogs.size();i < size;i++) {
                DialogHolder holder = dialogs.valueAt(i);

                if (holder.dialog.isShowing()) {
                    holder.dialog.dismiss();
                }
            }

            dialogs = null;
        }
    }

    protected void onNewIntent(FloatPanelIntent it) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing when no manager is available. Otherwise the manager places the given panel on
     * its stack.
     */
    public void startPanel(FloatPanelIntent intent) {
        FloatPanelManager mgr = getManager();
        if (mgr != null) {
            mgr.addPanel(this, intent);
        }
    }

    public void startPanelForResult(FloatPanelIntent intent, int requestCode) {
        FloatPanelManager mgr = getManager();
        if (mgr != null) {
            mgr.addPanelForResult(this, intent, requestCode);
        }
    }

    public void postShow() {
        post(showRunnable);
    }

    public void hide() {
        postHide(true);
    }

    /**
     * While already visible, this only restores VISIBLE on the container. From hidden, a panel not
     * yet created is first pushed via onPanelShowing, and each show then reports onPanelShown
     * before the toast displays the container.
     */
    private void showDialog(){
        if(container != null) {
            if(visible){
                container.setVisibility(View.VISIBLE);
            }else {
                FloatPanelManager mgr = getManager();
                if (!created && mgr != null) {
                    mgr.onPanelShowing(this);
                }

                if (mgr != null) {
                    mgr.onPanelShown(this);
                }

                if (toast != null) {
                    toast.setView(container);
                    toast.show();
                    visible = true;
                    container.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The manager is notified before addView. If addView throws, the error is logged at verbose
     * level, visible stays false and addedToWindow stays false, so the next show tries addView
     * again.
     */
    private void showWindow(){
        if(container == null || finished){
            LogUtil.warn("FloatPanel", "Illegal show method invoke as mFloatPanelContainer is null or float panel[%s] has finished {mFinished=%b}.", this.toString(), finished);
            return ;
        }

        if(visible){
            container.setVisibility(View.VISIBLE);
        }else {
            FloatPanelManager mgr = getManager();
            if (!created && mgr != null) {
                mgr.onPanelShowing(this);
            }

            if (mgr != null) {
                mgr.onPanelShown(this);
            }

            if(!addedToWindow){
                WindowManager.LayoutParams lp = getLayoutParams();
                try {
                    getWindowManager().addView(container, lp);
                    visible = true;
                    addedToWindow = true;
                } catch (Throwable e) {
                    LogUtil.verbose("FloatPanel", e.getMessage(), e);
                }
            }else {
                visible = true;
            }

            container.setVisibility(View.VISIBLE);
            Log.i("FloatPanel","showInner");
        }
    }

    public void postFinish() {
        post(finishRunnable);
    }

    /**
     * The manager is told about hiding and handed the result before the toast is hidden. finished
     * and visible change only when a toast exists.
     */
    private void finishDialog(){
        if (container == null || finished) {
            return ;
        }

        FloatPanelManager mgr = getManager();
        if(mgr != null) {
            mgr.onPanelHiding(this, false);
            mgr.onPanelResult(this, resultCode, resultIntent);
        }

        if (toast != null) {
            toast.hide();
            finished = true;
            visible = false;
        }
    }

    /**
     * The manager calls sit in finally, so the result is delivered even when removeView throws. In
     * that case finished stays false while visible and addedToWindow are still cleared.
     */
    private void finishWindow(){
        if (container == null) {
            LogUtil.error("FloatPanel", "Illegal finish method invoke as mFloatPanelContainer is null. " + this.toString());
            return ;
        }

        try {
            container.setVisibility(View.GONE);
            getWindowManager().removeView(container);
            finished = true;
        } catch (Throwable e) {
            LogUtil.warn("FloatPanel", e.getMessage(), e);
        } finally {
            FloatPanelManager mgr = getManager();
            if (mgr != null) {
                mgr.onPanelHiding(this, false);
                mgr.onPanelResult(this, resultCode, resultIntent);
            }
            visible = false;
            addedToWindow = false;
        }
    }

    /**
     * dialogMode is read when the runnable runs, not when it is posted. manual only reaches the
     * manager.
     */
    void postHide(final boolean manual) {
        post(new Runnable() {
            @Override
            public void run() {
                if(dialogMode){
                    hideDialog(manual);
                }else {
                    hideWindow(manual);
                }
            }
        });
    }

    /**
     * visible is cleared even when the container is already gone. The manager hears about it only
     * on an actual change to GONE, so repeated hides report once.
     */
    private void hideDialog(boolean manual){
        visible = false;
        if(container == null || container.getVisibility() == View.GONE) return;
        container.setVisibility(View.GONE);
        FloatPanelManager mgr = getManager();
        if (mgr != null) {
            mgr.onPanelHiding(this, manual);
        }
    }

    /**
     * Same rule as hideDialog: visible is always cleared, but onPanelHiding fires only when the
     * container was not already GONE.
     */
    private void hideWindow(boolean manual){
        visible = false;
        if (container != null && container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);

            FloatPanelManager mgr = getManager();
            if (mgr != null) {
                mgr.onPanelHiding(this, manual);
            }
        }

        LogUtil.warn("FloatPanel", this.toString() + " hideInner:" + manual);
    }

    public View findViewById(int id) {
        return container.findViewById(id);
    }

    /**
     * The container drops its old children before inflating, and onLayoutChanged then lets
     * subclasses look up the new views.
     */
    public void setContentLayout(int layoutId) {
        container.setContentLayout(layoutId);
        onLayoutChanged();
    }

    public void setContentView(View view) {
        container.setContentView(view);
        onLayoutChanged();
    }

    protected void onLayoutChanged() {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // A listener that returns true consumes the key. Otherwise KeyEvent.dispatch calls
        // onKeyDown or onKeyUp here, and the container's dispatcher state lets startTracking mark
        // the matching up event as tracked.
        return ((keyListener != null) && keyListener.onKey(event.getKeyCode(), event)) || event.dispatch(this, container != null ? container.getKeyDispatcherState() : null, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * An outside touch finishes the panel only while finishOnTouchOutside is on.
     */
    @Override
    public void onContainerTouched() {
        if(finishOnTouchOutside) postFinish();
    }

    /**
     * Returns false by default, so the container passes touches on to its own children.
     */
    public boolean handleTouch(MotionEvent event){
        return false;
    }

    public Context getContext2() {
        return context;
    }

    public Context getContext() {
        return getContext2();
    }

    public final WindowManager.LayoutParams getLayoutParams(){
        // Final, so every caller such as setFinishOnTouchOutside and DialogFloatPanel edits
        // whichever parameter object this returns.
        return dialogMode && toast.layoutParams != null ? toast.layoutParams : layoutParams;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean handled = false;
        // Tracking the back key's down event is what makes isTracking true on the matching up
        // event in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        boolean handled = false;
        // The back key finishes the panel only when its down was tracked, the event was not
        // canceled and back handling is enabled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && isBackKeyEnabled()) {
            onBackPressed();
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    private static class DialogHolder {
        SupportDialog dialog;
    }

    public interface OnKeyListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    private OnKeyListener keyListener;

    /**
     * Keeps finishOnTouchOutside and FLAG_WATCH_OUTSIDE_TOUCH in step. Does nothing when the value
     * is unchanged.
     */
    public void setFinishOnTouchOutside(boolean enabled) {
        if(enabled ==  finishOnTouchOutside) return;

        if (enabled) {
            getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }

        if (!enabled) {
            getLayoutParams().flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }

        finishOnTouchOutside = enabled;
    }

    public boolean isBackKeyEnabled() {
        return backKeyEnabled;
    }

    public void onBackPressed() {
        postFinish();
    }

    public boolean isHostFinished() {
        return finished;
    }

    public boolean isVisible(){
        return visible;
    }

    /**
     * Also clears any earlier result intent. The lock makes the code and intent change together.
     */
    public final void setResultCode(int resultCode) {
        synchronized (this) {
            this.resultCode = resultCode;
            resultIntent = null;
        }
    }

    public final void setResult(int resultCode, Intent data) {
        synchronized (this) {
            this.resultCode = resultCode;
            resultIntent = data;
        }
    }

    /**
     * Flag indicating whether the subclass had called
     * through to the super class's implementation of the
     * lifecycle method.
     */
    private volatile boolean superCalled;

    /**
     * Called right after a lifecycle hook. The runnables reset superCalled to false just before
     * the hook, so a stale true from an earlier hook cannot pass.
     */
    private void checkSuperCalled(String method) {
        if (!superCalled) {
            throw new RuntimeException("FloatPanel " + this.getClass().getName() + " did not call through to super." + method);
        }
    }

    /**
     * On the main thread the runnable runs immediately, before post returns. From any other thread
     * it is queued. A null runnable is ignored.
     */
    public void post(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    protected void postDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            // Runs inline only for a non-positive delay on the main thread. Example: a delay of 0
            // from a worker thread, or a delay of 100 on the main thread, is queued on the
            // handler.
            if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.postDelayed(runnable, delay);
            }
        }
    }

    protected void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    /**
     * FloatPanelRecord copies this into its keepAlive field when the record is built.
     */
    public boolean shouldKeepAlive() {
        return false;
    }

    public boolean isCancelable(){
        return true;
    }

    /**
     * Guarded by created so onCreate2 runs at most once per panel.
     */
    private Runnable createRunnable = new Runnable() {
        @Override
        public void run() {
            if (!created) {
                superCalled = false;
                onCreate2();
                checkSuperCalled("onCreate()");
                created = true;
            }
        }
    };

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            superCalled = false;
            onStart2();
            checkSuperCalled("onStart()");
        }
    };

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // visible is cleared before onStop2, so the hook already sees the panel as not
            // visible.
            visible = false;
            superCalled = false;
            onStop2();
            checkSuperCalled("onStop()");
        }
    };

    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            superCalled = false;
            onDestroy2();
            checkSuperCalled("onDestroy()");
        }
    };

    /**
     * dialogMode is read when the runnable runs, so a mode change made before the post takes
     * effect still applies.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if(dialogMode){
                showDialog();
            }else {
                showWindow();
            }
        }
    };

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if(dialogMode) {
                finishDialog();
            }else{
                finishWindow();
            }
        }
    };
}
