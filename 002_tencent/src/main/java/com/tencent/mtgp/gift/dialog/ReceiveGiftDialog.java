/*
 * Shows a floating panel for claiming a gift, where the user either confirms a role stored by
 * GiftManager or picks a zone and then a role in it. initViews chooses the mode: a named first
 * stored role gives automatic mode, otherwise the zone and role rows are used, and tapping the
 * shown role name switches from automatic to manual. Picking a zone saves its id and queries its
 * roles, and roleCallback fills roles and preselects the first. The positive button delivers
 * through GiftManager, and giftCallback hides the loading panel, informs the GiftReceiveListener
 * and closes the dialog on success code 0 or on error. Builder applies texts and listeners after
 * construction, because the views are bound only inside the constructor.
 */
package com.tencent.mtgp.gift.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.util.PreventFastDoubleClickListener;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.RLog;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.CardReport;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.app.base.manager.UIRequester;
import com.tencent.mtgp.gift.GiftHelper;
import com.tencent.mtgp.gift.GiftManager;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.gift.data.GameRole;
import com.tencent.mtgp.gift.data.GameZone;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.tools.CardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包领取浮层
 */

public class ReceiveGiftDialog extends BaseFloatPanel implements UIRequester {
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.message)
    TextView tvMessage;
    @BindView(R.id.positive)
    TextView btnPositive;
    @BindView(R.id.nagative)
    TextView btnNagative;

    @BindView(R.id.server_container)
    ViewGroup mZoneContainer;
    @BindView(R.id.character_container)
    ViewGroup mRoleContainer;
    @BindView(R.id.server_name)
    TextView mZoneName;
    @BindView(R.id.character__name)
    TextView mRoleName;
    @BindView(R.id.show_role_name)
    TextView mShowRoleName;
    @BindView(R.id.server_select_btn)
    ImageView mZoneSelectBtn;
    @BindView(R.id.role_select_hint)
    TextView mRoleSelectHint;

    private GiftReceiveListener listener;
    /**
     * Own list filled by the constructor with addAll, so later changes to the caller's list are
     * not seen here.
     */
    private List<GameZone> zones = new ArrayList<>();
    /**
     * Non-null with a name means the dialog is in automatic mode, and the positive button delivers
     * to this role. showManualSelection clears it to switch to manual selection.
     */
    private GameRole defaultRole;
    /**
     * Roles of the selected zone, cleared and refilled in place by roleCallback; showRolePicker
     * reads this list.
     */
    private List<GameRole> roles = new ArrayList<>();
    private GiftManager giftManager = GiftManager.getInstance();
    /**
     * Wired to the role name and the zone button only in automatic mode.
     */
    private PreventFastDoubleClickListener roleNameClickListener = new PreventFastDoubleClickListener() {
        @Override
        public void onSafeClick(View v) {
            showManualSelection();
        }
    };
    private GameZone selectedZone;
    private GameRole selectedRole;
    /**
     * Positions of the last picked zone and role, handed to the pickers as their starting item.
     */
    private int zoneIndex;
    private int roleIndex;
    private CardLoadingDialog loadingDialog;
    private PreventFastDoubleClickListener zoneClickListener = new PreventFastDoubleClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (zones != null) {
                showZonePicker(zones);
            } else {
                UITools.showToastRes(R.string.no_server_hint);
            }

        }
    };
    /**
     * Roles depend on the zone, so without a selected zone only a hint is shown.
     */
    private PreventFastDoubleClickListener roleClickListener = new PreventFastDoubleClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (selectedZone == null) {
                UITools.showToastRes(R.string.gift_recieve_zone_select_before_hint);
                return;
            }
            showRolePicker(roles);
        }
    };
    /**
     * Handles role queries started by showManualSelection and the zone picker; only code 2002 is
     * acted on. A non-empty list selects and saves its first role and replaces roles, while an
     * empty or null list clears the saved role, roles and selectedRole and restores the select
     * hint.
     */
    private UIManagerCallback<List<GameRole>> roleCallback = new UIManagerCallback<List<GameRole>>(this) {
        @Override
        protected void onResult(int what, RequestType requestType, List<GameRole> gameRoles, Object... target) {
            switch (what) {
                case 2002: {
                    if (gameRoles != null && gameRoles.size() > 0) {
                        selectedRole = gameRoles.get(0);
                        // Index 0 matches the list position, so the role picker later opens on
                        // this role.
                        selectedRole.index = 0;
                        roleIndex = selectedRole.index;
                        GiftHelper.saveGameRole(selectedRole);
                        mRoleName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT7));
                        mRoleName.setText(selectedRole.name);
                        if (roles != null) {
                            if(roles.size() > 0) {
                                roles.clear();
                            }
                            roles.addAll(gameRoles);
                        }
                    } else {
                        UITools.showToastRes(R.string.no_role_hint);
                        GiftHelper.saveGameRole(null);
                        if(null != roles && roles.size() > 0){
                            roles.clear();
                        }
                        selectedRole = null;
                        mRoleName.setText(R.string.gift_recieve_role_select_hint);
                        mRoleName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT6));
                    }
                    break;
                }
            }
        }

        @Override
        protected void onResultWithMessage(int what, RequestType requestType, int errorCode, String errorMsg, Object... target) {
            // A failed query only logs and shows a toast; the current selection and roles stay
            // unchanged.
            Log.d("ReceiveGiftDialog", String.format("what=%d,errorMsg=%s,errorCode=%d", what, errorMsg, errorCode));
            UITools.showToastRes(R.string.get_role_failed_hint);
        }
    };
    /**
     * Result of deliverGiftGroup; the loading panel is hidden on every path. Only code 2000 with
     * value 0 passes the first extra target value, cast to Integer, to the listener and closes the
     * dialog; any other value or code leaves the dialog open.
     */
    private UIManagerCallback<Integer> giftCallback = new UIManagerCallback<Integer>(this) {
        @Override
        protected void onResult(int what, RequestType requestType, Integer integer, Object... target) {
            dismissLoading();
            if (integer == null) {
                return;
            }
            switch (what) {
                case 2000: {
                    if (integer == 0) {
                        dismissLoading();
                        if (listener != null && target != null && target.length > 0) {
                            listener.onReceiveSuccess((Integer) target[0]);
                        }
                        postFinish();
                    }
                    break;
                }
            }
        }

        @Override
        protected void onResultWithMessage(int what, RequestType requestType, int errorCode, String errorMsg, Object... target) {
            // Every error reports its errorCode to the listener and then closes the dialog.
            dismissLoading();
            if (listener != null) {
                listener.onReceiveFailed(errorCode);
            }
            postFinish();
        }
    };

    private int giftId;
    private IExposureableUI exposureUi;

    /**
     * zones must be non-null because addAll reads it; initViews runs here, so views are bound and
     * the mode chosen before any setter.
     */
    public ReceiveGiftDialog(IExposureableUI exposureUi, Context context, int giftId, @NonNull List<GameZone> zones) {
        super(context);
        this.exposureUi = exposureUi;
        this.giftId = giftId;
        this.zones.addAll(zones);
        initViews();
    }

    private void initViews() {
        View view = CardHelper.createCardView(getContext2(), R.layout.receive_dialog_layout);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Only the first stored role is used; its zoneId is set from the zone with the same name,
        // and if several share that name the last one wins.
        List<GameRole> gameRoles = giftManager.getGameRoles();
        if (gameRoles != null && gameRoles.size() > 0) {
            defaultRole = giftManager.getGameRoles().get(0);
            for (GameZone zone : zones) {
                if (zone.name != null && zone.name.equals(defaultRole.zoneName)) {
                    defaultRole.zoneId = zone.id;
                }
            }
        }
        // A missing or nameless role falls back to manual selection.
        if (defaultRole == null || TextUtils.isEmpty(defaultRole.name)) {
            showManualSelection();
        } else {
            showDefaultRole();
        }

    }

    /**
     * Automatic mode: shows the role, lets the name and zone button open manual selection, saves
     * the role's zone id so manual mode can start from that zone, and reports the automatic
     * exposure event.
     */
    private void showDefaultRole() {
        mShowRoleName.setText(defaultRole.name);
        mShowRoleName.setOnClickListener(roleNameClickListener);
        mZoneSelectBtn.setOnClickListener(roleNameClickListener);
        // Both span bounds come from the formatted length, so the same closing six characters are
        // colored whatever length the role name has.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                String.format("点击 %s 可修改已绑定的角色，如不修改，可以直接确认领取", defaultRole.name));
        // 高亮末尾 6 个字
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext2(), R.color.LCT8)),
                builder.toString().length() - 6,
                builder.toString().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        mRoleSelectHint.setText(builder);
        GiftHelper.saveGameZoneId(defaultRole.zoneId);
        mRoleName.setText(defaultRole.name);
        mRoleName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT7));
        CardReport.report(exposureUi, "EXPOSURE_AUTO_GAME_GIFT_RECEIVE");
    }

    /**
     * Manual mode: clearing defaultRole makes the positive button use selectedZone and
     * selectedRole, the automatic views are hidden, and the zone and role rows get their
     * listeners.
     */
    private void showManualSelection() {
        defaultRole = null;
        mRoleSelectHint.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        mShowRoleName.setVisibility(View.GONE);
        mZoneSelectBtn.setOnClickListener(null);
        mRoleContainer.setVisibility(View.VISIBLE);
        mZoneContainer.setOnClickListener(zoneClickListener);
        mRoleContainer.setOnClickListener(roleClickListener);
        mZoneName.setText(R.string.gift_recieve_zone_select_hint);
        // A zone whose id matches the saved one is preselected; if its name is empty it still
        // becomes selectedZone, but no roles are queried and the hint stays.
        GameZone zone = null;
        if (zones.size() > 0) {
            // The saved id comes from showDefaultRole or an earlier zone pick.
            int gamezoneid = GiftHelper.getSavedGameZoneId();
            for (GameZone gameZone : zones) {
                if (gameZone.id == gamezoneid) {
                    selectedZone = gameZone;
                    zone = gameZone;
                    zoneIndex = zones.indexOf(gameZone);
                    break;
                }
            }
            if (null != zone && !TextUtils.isEmpty(zone.name)) {
                giftManager.queryRoles(selectedZone.id, roleCallback);
                mZoneName.setText(zone.name);
                mZoneName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT7));
            }
        }
        CardReport.report(exposureUi, "EXPOSURE_GAME_GIFT_RECEIVE");
    }


    /**
     * Closes the panel once and forgets it, so later calls, including the timeout, do nothing; if
     * the host has already finished, the reference is kept.
     */
    private void dismissLoading() {
        if (null != loadingDialog && !loadingDialog.isHostFinished()) {
            loadingDialog.postFinish();
            loadingDialog = null;
        }
    }

    /**
     * Reuses the current panel if one exists; each call schedules its own dismiss after 3000 ms,
     * and whichever of that timer or giftCallback runs first closes it.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new CardLoadingDialog(getContext2(), false);
        }
        // 超时后自动关闭加载框
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 3000L);
        loadingDialog.postShow();
    }

    /**
     * Names are listed in zone order, so a picked index saves the id of that zone, while
     * selectedZone is then found by name and is the first zone with that name.
     */
    private void showZonePicker(@NonNull List<GameZone> zones) {
        MultiSelectDialog multiSelectDialog = new MultiSelectDialog(getContext2(), getContext2().getString(R.string.select_game_zone_str));
        final List<String> zoneStrings = new ArrayList<>();
        for (GameZone zone : zones) {
            zoneStrings.add(zone.name);
        }
        multiSelectDialog.setItems(zoneStrings, zoneIndex, new MultiSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                zoneIndex = index;
                GiftHelper.saveGameZoneId(ReceiveGiftDialog.this.zones.get(index).id);
                String zoneName = zoneStrings.get(index);
                if (!TextUtils.isEmpty(zoneName)) {
                    mZoneName.setText(zoneName);
                }
                for (GameZone zone : ReceiveGiftDialog.this.zones) {
                    if (zoneName != null && zoneName.equals(zone.name)) {
                        selectedZone = zone;
                        mZoneName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT7));
                        giftManager.queryRoles(selectedZone.id, roleCallback);
                        RLog.d("ReceiveGiftDialog", String.format("select gameZoneName=%s,gameZoneId=%d", selectedZone.name, selectedZone.id));
                        break;
                    }
                }
            }
        });
        multiSelectDialog.postShow();
    }

    /**
     * An empty title leaves the title view as the layout has it.
     */
    public void setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like the zone picker but calls setNotLoop and checks the index range; roleIndex is
     * stored even for an index out of range.
     */
    private void showRolePicker(final List<GameRole> roles) {
        if (roles == null || roles.size() == 0) {
            UITools.showToastRes(R.string.no_role_hint);
            return;
        }
        MultiSelectDialog multiSelectDialog = new MultiSelectDialog(getContext2(), getContext2().getString(R.string.select_game_role_str));
        multiSelectDialog.setNotLoop();
        final List<String> roleStrings = new ArrayList<>();
        for (GameRole role : roles) {
            roleStrings.add(role.name);
        }
        multiSelectDialog.setItems(roleStrings,roleIndex, new MultiSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                roleIndex = index;
                // The selected role is the first with the picked name; it gets that index and is
                // saved through GiftHelper.
                if(index >= 0 && index < roleStrings.size()) {
                    String roleName = roleStrings.get(index);
                    if (!TextUtils.isEmpty(roleName)) {
                        mRoleName.setText(roleName);
                        for (GameRole role : roles) {
                            if (roleName.equals(role.name)) {
                                selectedRole = role;
                                role.index = index;
                                GiftHelper.saveGameRole(role);
                                mRoleName.setTextColor(ContextCompat.getColor(getContext2(), R.color.LCT7));
                                break;
                            }
                        }
                    }
                }
            }
        });
        multiSelectDialog.postShow();
    }

    public void setListener(GiftReceiveListener listener) {
        this.listener = listener;
    }

    public void setMessageText(CharSequence message) {
        tvMessage.setText(message);
    }

    /**
     * Only BUTTON_POSITIVE and BUTTON_NEGATIVE are handled; any other value changes nothing, and a
     * repeated call replaces the listener.
     */
    public void setButton(int which, CharSequence text, final DialogOnClickListener clickListener) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE: {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(text);
                btnPositive.setOnClickListener(new PreventFastDoubleClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // In automatic mode, the default role's zone is put into a new GameZone for
                        // delivery, and clickListener is not called.
                        if (defaultRole != null && !TextUtils.isEmpty(defaultRole.name)) {
                            showLoading();
                            GameZone zone = new GameZone();
                            zone.id = defaultRole.zoneId;
                            zone.name = defaultRole.zoneName;
                            giftManager.deliverGiftGroup(giftId, zone, defaultRole, giftCallback);
                            CardReport.report(exposureUi, "AUTO_GAME_GIFT_RECEIVE_BTN_CLICK");
                        } else {
                            // An incomplete zone or role only shows a hint and delivers nothing,
                            // yet clickListener is called and the click reported in both cases.
                            if (selectedZone == null || selectedRole == null || TextUtils.isEmpty(selectedZone.name) || TextUtils.isEmpty(selectedRole.name)) {
                                UITools.showToastRes(R.string.gift_recieve_role_select_hint);
                            } else {
                                showLoading();
                                giftManager.deliverGiftGroup(giftId, selectedZone, selectedRole, giftCallback);
                            }
                            if (clickListener != null) {
                                clickListener.onClick(ReceiveGiftDialog.this, Dialog.BUTTON_POSITIVE);
                            }
                            CardReport.report(exposureUi, "GAME_GIFT_RECEIVE_BTN_CLICK");
                        }
                    }
                });
                break;
            }
            case Dialog.BUTTON_NEGATIVE: {
                btnNagative.setVisibility(View.VISIBLE);
                btnNagative.setText(text);
                // The caller's listener runs before the dialog closes.
                btnNagative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(ReceiveGiftDialog.this, Dialog.BUTTON_NEGATIVE);
                        }
                        postFinish();
                    }
                });
                break;
            }
        }
    }

    /**
     * postFinish follows the base class handling of the back key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        postFinish();
    }

    /**
     * Receives the dialog and the Dialog button constant that was clicked.
     */
    public interface DialogOnClickListener {
        void onClick(FloatPanel panel, int which);
    }

    /**
     * Told of the outcome of a delivery started by the positive button.
     */
    public interface GiftReceiveListener {
        void onReceiveSuccess(int giftId);
        void onReceiveFailed(int errorCode);
    }

    /**
     * Holds settings until build; zones is kept by reference and copied only when the dialog is
     * constructed.
     */
    public static class Builder {
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogOnClickListener positiveListener;
        private DialogOnClickListener negativeListener;

        private GiftReceiveListener listener;
        private Context context;
        private List<GameZone> zones;
        private int giftId;
        private IExposureableUI exposureUi;

        public Builder(IExposureableUI exposureUi, Context context, int giftId, @NonNull List<GameZone> zones) {
            this.context = context;
            this.giftId = giftId;
            this.zones = zones;
            this.exposureUi = exposureUi;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setListener(GiftReceiveListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogOnClickListener clickListener) {
            this.positiveText = positiveText;
            this.positiveListener = clickListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogOnClickListener clickListener) {
            this.negativeText = negativeText;
            this.negativeListener = clickListener;
            return this;
        }

        /**
         * Title and buttons are set only for non-empty text, so a button without text keeps its
         * layout state; listener and message are always set, even when null.
         */
        public ReceiveGiftDialog build() {
            ReceiveGiftDialog dialog = new ReceiveGiftDialog(exposureUi, context, giftId, zones);
            if (!TextUtils.isEmpty(this.title)) {
                dialog.setTitleText(title);
            }
            dialog.setListener(listener);
            dialog.setMessageText(message);
            if (!TextUtils.isEmpty(this.positiveText)) {
                dialog.setButton(Dialog.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (!TextUtils.isEmpty(this.negativeText)) {
                dialog.setButton(Dialog.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }

        /**
         * Returns the dialog after postShow so the caller can keep a reference to it.
         */
        public ReceiveGiftDialog buildAndShow() {
            ReceiveGiftDialog dialog = this.build();
            dialog.postShow();
            return dialog;
        }

    }
}
