/*
 * Base for gift card views: holds the context, exposure reporter and shared GiftManager, and runs
 * the receive flow that subclasses start through receiveGift. When game zones exist, receiving
 * goes through a dialog that reports back through the GiftReceiveListener methods. Without zones
 * it shows a loading dialog and calls deliverGiftGroup directly with the first role, and
 * requestCallback dismisses the dialog and routes the result to onReceiveSuccess or
 * onReceiveFailed. Subclasses override onReceiveSuccess to update their card data and call
 * refreshCard to redraw it.
 */
package com.tencent.mtgp.gift;

import android.content.Context;
import android.view.View;

import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.RLog;
import com.tencent.mtgp.CardReport;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.app.base.manager.UIRequester;
import com.tencent.mtgp.base.BaseViewType;
import com.tencent.mtgp.base.ViewTypeAdapter;
import com.tencent.mtgp.gift.data.BaseCard;
import com.tencent.mtgp.gift.data.GameRole;
import com.tencent.mtgp.gift.data.GameZone;
import com.tencent.mtgp.gift.dialog.CardLoadingDialog;
import com.tencent.mtgp.gift.dialog.ReceiveGiftDialog;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.util.List;

/**
 * 礼包卡片类型的基类
 */

abstract public class BaseGiftCardView<VH extends BaseViewType.ViewHolder, T extends BaseCard> extends BaseViewType<VH, T>
        implements UIRequester, ReceiveGiftDialog.GiftReceiveListener {

    protected IExposureableUI exposureUI;

    protected Context context;

    protected GiftManager giftManager;

    /**
     * Clicks on other card areas are only reported; they trigger no receive.
     */
    protected View.OnClickListener areaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CardReport.report(exposureUI, "CARD_OTHER_AREA_BTN_CLICK");
        }
    };

    private UIManagerCallback<Integer> requestCallback = new UIManagerCallback<Integer>(this) {
        @Override
        protected void onResult(int requestId, RequestType requestType, Integer result,
                                Object... msg) {
            // Dismissed first, so the loading dialog closes on every result, including ignored
            // ones.
            dismissLoadingDialog();
            if (result != null) {
                switch (requestId) {
                    // Only request id 2000 is handled, and only result 0 with a gift id in msg[0]
                    // counts as success; other results do nothing here.
                    case 2000:
                        final int giftId;
                        if (result == 0 && msg != null && msg.length > 0) {
                            // Casting the Object to int unboxes it, so msg[0] must hold an
                            // Integer.
                            giftId = (int) msg[0];
                            onReceiveSuccess(giftId);
                        }
                        break;
                }
            }
        }

        @Override
        protected void onResultWithMessage(int requestId, RequestType requestType, int result, String resultMsg, Object... data) {
            // Any result arriving with a message is treated as a failure and its code is shown in
            // the result dialog.
            dismissLoadingDialog();
            onReceiveFailed(result);
        }
    };
    /**
     * Holds the dialog between showLoadingDialog and dismissLoadingDialog; each show replaces it.
     */
    private CardLoadingDialog loadingDialog;

    public BaseGiftCardView(Context context, IExposureableUI exposureUI) {
        this.context = context;
        this.exposureUI = exposureUI;
        giftManager = GiftManager.getInstance();
    }

    @Override
    public void onReceiveSuccess(int giftId) {
        RLog.info("BaseGiftCardView", "onReceiveSuccuss,giftId=" + giftId);
        // Success shows a loading dialog for 1000 ms before reporting.
        GiftHelper.showLoadingDialogForMillis(context, 1000L);
        CardReport.report(exposureUI, "GIFT_RECEIVE_SUCCUSS_DIALOG");
    }

    @Override
    public void onReceiveFailed(int result) {
        GiftHelper.showReceiveResultDialog(context, result);
        CardReport.report(exposureUI, "GIFT_RECEIVE_FAILED_DIALOG",
                ReportManager.PropertiesBuilder.create().addProperty("FAILED_CODE", result).build());
    }

    /**
     * Redraws only when the adapter is a ViewTypeAdapter; otherwise the change stays unseen until
     * the next bind.
     */
    protected void refreshCard(BaseCard card){
        if(getAdapter() instanceof ViewTypeAdapter){
            ((ViewTypeAdapter)getAdapter()).updateItem(card);
        }
    }

    /**
     * 领取某个礼包
     *
     * @param giftId 礼包id
     */
    protected void receiveGift(int giftId) {
        List<GameRole> roles = giftManager.getGameRoles();
        if (giftManager.hasGameZone()) {
            List<GameZone> zones = giftManager.getGameZones();
            // An empty zone list shows nothing at all, neither the dialog nor a toast.
            if (zones.size() > 0) {     //有游戏分区，显示礼包领取弹窗
                GiftHelper.showReceiveGiftDialog(exposureUI, context, this, giftId, zones);
            }
        } else {        //没有游戏分区，直接请求礼包(需要角色)
            if (roles != null && roles.size() > 0) {
                showLoadingDialog();
                // Without zones, a freshly constructed GameZone and the first role are sent.
                giftManager.deliverGiftGroup(giftId, new GameZone(), roles.get(0), requestCallback);
            } else {
                UITools.showToast("没有角色可领取,请创建角色");
            }
        }
    }

    @Override
    public boolean isHostFinished() {
        // Always reports the host as still running.
        return false;
    }


    private void showLoadingDialog() {
        loadingDialog = new CardLoadingDialog(context, false);
        GiftHelper.showCardLoadingThenHide(loadingDialog);
    }

    private void dismissLoadingDialog() {
        GiftHelper.hideCardLoading(loadingDialog);
        // Cleared so a later showLoadingDialog starts with a new dialog.
        loadingDialog = null;
    }
}
