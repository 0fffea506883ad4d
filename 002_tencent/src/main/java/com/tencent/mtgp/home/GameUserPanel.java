/*
 * Shows the logged-in user's avatar as a floating panel at given screen coordinates, with an
 * optional red-dot badge on it. onCreate2 installs the lazily built GameUserView and subscribes to
 * login success. onStart2 and that login event both call updateUserInfo, which fills the avatar
 * and asks ReddotManager for the badge. Tapping the avatar clears the badge, shows a
 * CardFloatPanel and fades this panel out. When that card panel closes, onClose stores the
 * returned id as the new max card id and re-shows this panel at lastX and lastY.
 */
package com.tencent.mtgp.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.bible.annotation.FloatPanelRouter;
import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Subscriber;
import com.tencent.bible.router.annotation.Module;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.app.base.BaseNotFullScreenFloatPanel;
import com.tencent.mtgp.login.EventConstant;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.report.ReportManager;

@FloatPanelRouter
@Module(value = "home", useModuleNameAsHost = false)
public class GameUserPanel extends BaseNotFullScreenFloatPanel implements Subscriber<Event>, CardFloatPanel.ICloseListener{


    /**
     * Keeps the max card id between badge requests; onClose updates it so the next request carries
     * the new value.
     */
    ReddotManager reddotManager = new ReddotManager();
    /**
     * Last coordinates written into the window params, both starting at 0. isPositionChanged
     * compares against them, and onClose re-shows the panel there.
     */
    float lastX,lastY;
    public GameUserPanel(Context context) {
        super(context);
        // The toast starts at the top-left with zero offsets; any exception is printed and
        // construction continues.
        try {
            if (getToast() != null) {
                setToastLocation(Gravity.LEFT | Gravity.TOP, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        setContentView(getGameUserView());
        // Only what == 1 from "login_manager" reaches updateUserInfo. The observer is removed in
        // onDestroy2, so it does not outlive the panel.
        EventCenter.getInstance().addObserver(this, "login_manager", EventConstant.LoginManager.WHAT_LOGIN_SUCCESS);
    }



    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        EventCenter.getInstance().removeObserver(this);
    }

    GameUserView gameUserView;

    /**
     * Builds the view once and returns the same instance afterwards, so setContentView, showAt,
     * hide, updateUserInfo and setAvatarSize all act on one view.
     */
    private GameUserView getGameUserView() {
        if (gameUserView == null) {

            gameUserView = new GameUserView(getContext2());
            gameUserView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            gameUserView.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportManager.getInstance().reportExposure(getPageId(), "CLICK_AVATOR");
                    // A result of 0 with a null url makes GameUserView hide the badge as soon as
                    // the avatar is tapped.
                    gameUserView.setRedDot(0, null);
                    // A new card panel is built when none exists or when the existing one's host
                    // has finished. Otherwise the same instance is shown again.
                    if (cardFloatPanel == null || cardFloatPanel.isHostFinished()) {
                        cardFloatPanel = null;
                        cardFloatPanel = new CardFloatPanel(getContext2());
                        cardFloatPanel.setCloseListener(GameUserPanel.this);
                    }
                    cardFloatPanel.postShow();
                    // Calls the overridden hide below, so the panel fades before the base hide
                    // runs.
                    hide();
                }
            });
        }
        return gameUserView;

    }
    /**
     * Reused across avatar taps and replaced only when missing or when its host has finished.
     */
    CardFloatPanel cardFloatPanel;
    @Override
    protected void makeFocusable() {

    }



    @Override
    protected void onStart2() {
        super.onStart2();
        // Refreshes the avatar and badge on every start, so they follow the current login.
        updateUserInfo();
    }

    /**
     * Does nothing when there is no user info, so a badge is requested only when a user is
     * present.
     */
    void updateUserInfo() {
        UserInfo info = LoginManagerServer.getInstance().getUserInfo();
        if(info != null){
            getGameUserView()
                    .setNickname(info.nickName)
                    .setAvatarUrl(info.userIcon);
            requestRedDot();
        }
    }

    /**
     * Exact float comparison on each axis. Because both fields start at 0, a first showAt(0, 0)
     * counts as unchanged and leaves the params alone.
     */
    boolean isPositionChanged(float x,float y) {
        if(x != lastX || lastY != y){
            return true;
        }
        return false;
    }

    public void showAt(float x, float y) {

        GameUserView gameUserView = getGameUserView();
        // Clearing the listener drops the one left by hide; otherwise its end callback would run
        // the base hide again when this animation ends.
        gameUserView.animate().alpha(240f)
                .setListener(null).start();

        // The position is applied before postShow so the shown window already carries the new x
        // and y.
        applyPosition(x, y);

        postShow();
        // When not in dialog mode, the container's layout is pushed to the window manager on a
        // later post, so the new coordinates reach the window; any failure is only printed.
        if (!dialogMode){
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getWindowManager().updateViewLayout(container, getLayoutParams());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void hide() {

        // Fades to 0 over 240 ms, and the base hide runs only in onAnimationEnd, so the panel
        // stays on screen during the fade.
        getGameUserView().animate().alpha(0)
                .setDuration(240)
                .setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        GameUserPanel.super.hide();
                        if (dialogMode){
                            post(new Runnable(){
                                @Override
                                public void run() {
                                    if (getToast() != null) {
                                        getToast().hide();
                                    }
                                }
                            });
                        }

                    }
                }).start();
    }

    /**
     * Runs only when a coordinate changed. Dialog mode also moves the toast. Coordinates are
     * truncated to int, so 10.7 becomes 10. The float values are then recorded as the last
     * position.
     */
    private void applyPosition(float x, float y) {
        if(isPositionChanged(x, y)){
            if (dialogMode){
                try {
                    setToastLocation(Gravity.LEFT | Gravity.TOP, (int) x, (int) y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WindowManager.LayoutParams params = getLayoutParams();
            // The instanceof check is false only when getLayoutParams returns null, and then only
            // lastX and lastY are updated.
            if(params instanceof WindowManager.LayoutParams){
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.x = (int) x;
                params.y = (int) y;
            }
            lastX = x;
            lastY = y;
        }
    }

    void requestRedDot() {
        reddotManager.requestReddot(getContext2(), new ReddotManager.ReddotManagerCallBack(null) {

            @Override
            void onResult(int result, String url) {
                // The dot is drawn only while this panel is visible and its host has not finished.
                // Results arriving at other times are dropped.
                if(!isHostFinished() && isVisible()){
                    getGameUserView().setRedDot(result, url);
                }
            }
        });
    }

    @Override
    public void onClose(long result) {
        // The long result is narrowed to int and saved as the max card id. showAt then shows the
        // panel again at the last recorded position.
        reddotManager.setMaxCardId((int)result);
        showAt(lastX,lastY);
    }

    @Override
    public String getPageId() {
        // Also the page id sent with the avatar click report.
        return "SDK_BEGIN";
    }

    @Override
    public void onNotify(Event event) {
        // Events from other sources are ignored, and only the login-success code leads to
        // updateUserInfo.
        if("login_manager".equals(event.source.name)){
            switch (event.what) {
                case EventConstant.LoginManager.WHAT_LOGIN_SUCCESS:
                    updateUserInfo();
                    break;
            }
        }
    }

    /**
     * Sizes of 0 or below are ignored. The same size is written into the avatar's existing params
     * for both width and height.
     */
    public void setAvatarSize(int size) {
        if (size > 0) {
            ViewGroup.LayoutParams lp = getGameUserView().avatar.getLayoutParams();
            if (lp != null) {
                lp.height = size;
                lp.width = size;
            }
        }

    }
}
