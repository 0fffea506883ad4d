/*
 * Static helpers for the gift screens. They show loading dialogs and hide them after a delay,
 * build the receive-gift and receive-result dialogs, and turn receive error codes into a title and
 * a message. They also store the chosen game zone and role in SharedPreferences for each logged-in
 * user and app, and rescale view trees. scaleViewTree walks a hierarchy depth first; for each
 * view, scaleView scales text, padding and layout params, the last through scaleLayoutParams and
 * roundToInt. Dialogs are shown and hidden through their own post methods, with ThreadPool
 * scheduling the delayed work.
 */
package com.tencent.mtgp.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.ui.widget.image.RoundingConfig;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.gift.data.GameRole;
import com.tencent.mtgp.gift.data.GameZone;
import com.tencent.mtgp.gift.dialog.CardLoadingDialog;
import com.tencent.mtgp.gift.dialog.ConfirmDialog;
import com.tencent.mtgp.gift.dialog.ReceiveGiftDialog;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.report.IExposureableUI;

import java.lang.reflect.Field;
import java.util.List;

public final class GiftHelper {

    private GiftHelper() {
    }

    /**
     * hide card loading dialog
     */
    public static void hideCardLoading(CardLoadingDialog mLoadingDialog) {
        // A null dialog is ignored, and so is one whose host has already finished, so a finish is
        // only posted while the host is still alive.
        if (mLoadingDialog != null && !mLoadingDialog.isHostFinished()) {
            mLoadingDialog.postFinish();
        }
    }

    public static void showCardLoadingThenHide(final CardLoadingDialog dialog) {
        if (dialog != null) {
            // The hide timer starts before the show is posted. After 3000 ms hideCardLoading runs,
            // so the dialog stays up for about three seconds unless its host finishes first, in
            // which case the hide is skipped.
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GiftHelper.hideCardLoading(dialog);
                }
            }, 3000);
            dialog.postShow();
        }
    }

    /**
     * Radii go in the order left-top, right-top, right-bottom, left-bottom, the same order
     * setRadii takes them, and the scale type is set to CENTER_CROP on every call.
     */
    public static void applyRoundedCorners(MTGPAsyncImageView imageView, float ltRadius, float rtRadius, float rbRadius, float lbRadius) {
        RoundingConfig roundingConfig = new RoundingConfig();
        roundingConfig.setRadii(ltRadius, rtRadius, rbRadius, lbRadius);
        imageView.setRoundingConfig(roundingConfig);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void showReceiveGiftDialog(IExposureableUI reportUI, Context context, ReceiveGiftDialog.GiftReceiveListener listener,
                                             int giftId, @NonNull List<GameZone> gameZoneList) {
        // The gift id and zone list go into the builder, and the title and hint text come from
        // string resources resolved with the given context.
        ReceiveGiftDialog.Builder builder = new ReceiveGiftDialog.Builder(reportUI, context, giftId, gameZoneList);
        builder.setListener(listener);
        builder.setTitle(context.getString(R.string.receive_gift_title));
        builder.setMessage(context.getString(R.string.get_gift_server_android_role_hint));
        builder.setPositiveButton(context.getString(R.string.receive_btn), new ReceiveGiftDialog.DialogOnClickListener() {
            @Override
            public void onClick(FloatPanel ref, int which) {

            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_receive_gift_btn), new ReceiveGiftDialog.DialogOnClickListener() {
            @Override
            public void onClick(FloatPanel ref, int which) {
                // Cancel closes the dialog by finishing the panel that the listener receives.
                ref.postFinish();
            }
        });
        builder.buildAndShow();
    }

    public static void showReceiveResultDialog(Context context, int errorCode) {
        // Title and reason come from the same error code. A code from 20700 to 20708 gets the
        // general failure title and its own reason; any other code, for example 0, gets the
        // network-error title with the retry hint.
        String title = getReceiveFailedTitle(context, errorCode);
        String reason = getReceiveFailedReason(context, errorCode);

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(reason);
        builder.setPositiveButton(R.string.gift_recieve_ok_butn, new ConfirmDialog.DialogOnClickListener() {
            @Override
            public void onClick(FloatPanel ref, int which) {
                // ConfirmDialog finishes itself after this listener; a second finish stops it twice.
            }
        });

        builder.show();
    }

    public static void showLoadingDialogForMillis(Context context, final long millis) {
        // Each call creates its own dialog, so overlapping calls show separate dialogs, and each
        // is finished by its own task after millis milliseconds.
        final CardLoadingDialog loadingDialog = new CardLoadingDialog(context, true);
        loadingDialog.postShow();

        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.postFinish();
            }
        }, millis);
    }

    private static String getReceiveFailedReason(Context context, int errorCode) {
        // The retry hint is the fallback for every code not listed below.
        String reason = context.getString(R.string.receive_gift_failed_retry_hint);

        switch (errorCode) {
            // Each code from 20700 to 20708 picks its own message; for example, 20705 yields
            // receive_gift_failed_received.
            case 20700:
                reason = context.getString(R.string.receive_gift_failed_not_match);
                break;
            case 20701:
                reason = context.getString(R.string.receive_gift_failed_not_start);
                break;
            case 20702:
                reason = context.getString(R.string.receive_gift_failed_is_over);
                break;
            case 20703:
                reason = context.getString(R.string.receive_gift_failed_invaild_groupId);
                break;
            case 20704:
                reason = context.getString(R.string.receive_gift_failed_member_limit);
                break;
            case 20705:
                reason = context.getString(R.string.receive_gift_failed_received);
                break;
            case 20706:
                reason = context.getString(R.string.receive_gift_failed_has_no_role);
                break;
            case 20707:
                reason = context.getString(R.string.receive_gift_failed_not_match_server);
                break;
            case 20708:
                reason = context.getString(R.string.receive_gift_failed_invalid_uid);
                break;
        }
        return reason;
    }

    private static String getReceiveFailedTitle(Context context, int errorCode) {
        // The network-error title is the default; the listed codes, the same set
        // getReceiveFailedReason maps, switch it to the general failure title.
        String title = context.getString(R.string.network_error_hint);

        switch (errorCode) {
            case 20700:
            case 20701:
            case 20702:
            case 20703:
            case 20704:
            case 20705:
            case 20706:
            case 20707:
            case 20708:
                title = context.getString(R.string.receive_gift_failed);
                break;
        }
        return title;
    }

    public static void saveGameZoneId(int gameZoneId) {
        // The file name joins the current user id, the login ticket's app id and a suffix, so each
        // user and app keeps a separate saved zone. The zone getter and the role saver build their
        // names the same way, the role file with its own suffix. apply() writes in the background.
        SharedPreferences sp = TransformContext.getContext().getSharedPreferences(LoginManager.getCurrentUserId() + "_" +LoginManager.getCurrentUserInfo().getTicket().appId + "__game_zone", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gamezoneid", gameZoneId);
        editor.apply();
    }

    public static int getSavedGameZoneId() {
        SharedPreferences sp = TransformContext.getContext().getSharedPreferences(LoginManager.getCurrentUserId() + "_" +LoginManager.getCurrentUserInfo().getTicket().appId + "__game_zone", Context.MODE_PRIVATE);
        // Returns 0 when no zone id has been saved for this user and app.
        return sp.getInt("gamezoneid", 0);
    }

    public static void saveGameRole(GameRole gameRole) {
        SharedPreferences sp = TransformContext.getContext().getSharedPreferences(LoginManager.getCurrentUserId() + "_" +LoginManager.getCurrentUserInfo().getTicket().appId + "__game_role", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null role clears every entry in the role file rather than storing empty values.
        if (gameRole == null) {
            editor.clear();
        } else {
            editor.putString("gameroleid", gameRole.id);
            editor.putString("gamerolename", gameRole.name);
            editor.putInt("gamerolelevel", gameRole.level);
        }
        editor.apply();
    }

    /**
     * Returns the constant 1 on every call, so callers that multiply by it, scaleViewTree and
     * GiftLayout's row margin, keep sizes unchanged.
     */
    public static float getDisplayScale() {
        WindowManager wmManager = (WindowManager) TransformContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(displayMetrics);
        float scale = displayMetrics.density;

        final Point point = new Point();
        wmManager.getDefaultDisplay().getSize(point);
        return 1;
    }

    public static void scaleViewTree(View view, float scale) {
        // A null view returns at once; this also covers null entries in the child array read
        // below.
        if (view == null) {
            return;
        }

        // The node is scaled before its children, giving a depth-first pass over the tree.
        scaleView(view, scale);

        if (view instanceof ViewGroup) {
            View[] childs = null;
            try {
                // Children are read from ViewGroup's private mChildren array by reflection. If the
                // field is missing or unreadable, the error is printed, childs stays null and only
                // this group itself is scaled.
                Field mChildrenField = ViewGroup.class.getDeclaredField("mChildren");
                mChildrenField.setAccessible(true);
                childs = (View[]) mChildrenField.get(view);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (childs != null) {
                for (View child : childs) {
                    scaleViewTree(child, scale);
                }
            }
        }
    }

    private static void scaleView(View view, float scale) {
        // A TextView also gets its text size scaled, on top of the padding and layout params every
        // view gets.
        if (view instanceof TextView) {
            scaleTextSize((TextView) view, scale);
        }

        // Each padding is multiplied and rounded; for example, 10 px at scale 1.25 gives 12.5,
        // which rounds to 13.
        int paddingLeft = roundToInt(view.getPaddingLeft() * scale);
        int paddingTop = roundToInt(view.getPaddingTop() * scale);
        int paddingRight = roundToInt(view.getPaddingRight() * scale);
        int paddingBottom = roundToInt(view.getPaddingBottom() * scale);

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view's layout params object is changed in place; a view with none is skipped inside
        // scaleLayoutParams.
        scaleLayoutParams(lp, scale);
    }

    public static void scaleTextSize(TextView view, float scale) {
        // getTextSize returns pixels, so the result is set with COMPLEX_UNIT_PX; setting it in sp
        // would convert it a second time. Example: 30 px at scale 1.5 becomes 45 px.
        float size = view.getTextSize();
        size *= scale;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 四舍五入
     */
    private static int roundToInt(float v) {
        // Adding 0.5 and truncating rounds half up for non-negative values: 2.5 gives 3 and 2.4
        // gives 2.
        return (int) (v + 0.5f);
    }

    public static void scaleLayoutParams(ViewGroup.LayoutParams lp, float scale) {
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning; a width of 40 at scale 1.5 becomes 60.
            if (lp.width > 0) {
                lp.width = roundToInt(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = roundToInt(lp.height * scale);
            }

            // Only MarginLayoutParams carry margins, and zero or negative margins are left alone,
            // as the sizes above are.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (mlp.leftMargin > 0) {
                    mlp.leftMargin = roundToInt(mlp.leftMargin * scale);
                }
                if (mlp.rightMargin > 0) {
                    mlp.rightMargin = roundToInt(mlp.rightMargin * scale);
                }
                if (mlp.topMargin > 0) {
                    mlp.topMargin = roundToInt(mlp.topMargin * scale);
                }
                if (mlp.bottomMargin > 0) {
                    mlp.bottomMargin = roundToInt(mlp.bottomMargin * scale);
                }
            }
        }
    }

}
