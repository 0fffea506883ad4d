/*
 * Reports the outcome of each image download to two channels. One is an access report with
 * command, cost time, user, size and result code. The other is a QoS exposure event with timing,
 * retry count, network type, page id and the displayed view's size. reportDownload drops result
 * code -1, pulls the page id and a weakly held image view from the extra parameters, then calls
 * both reporters in order.
 */
package com.tencent.bible.startup;

import android.content.Context;

import com.tencent.bible.image.dependence.IDownloadReporter;
import com.tencent.bible.transform.TransformAccessReporter;
import com.tencent.bible.ui.widget.image.ExtendImageView;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.report.agent.ReportArgsBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Properties;

public class ImageDownloadReporter implements IDownloadReporter {

    private Context appContext;

    public ImageDownloadReporter(Context context) {
        // Keeps the application context, not the caller's, for network-type lookups.
        appContext = context.getApplicationContext();
    }

    private void reportResult(int resultCode, long startWaitingTime, long requestFinishTime,
                              long pictureLengthInByte) {
        // these result codes are left out of the access report
        if (resultCode == -1 || resultCode == -30005) {
            return;
        }

        ReportArgsBuilder reportBuilder = new ReportArgsBuilder();
        reportBuilder.setCommand("image.download");
        // Example: waiting started at 1000 and the request finished at 1600, giving a cost of 600.
        reportBuilder.setCostTime(requestFinishTime - startWaitingTime);
        reportBuilder.setUserId(LoginManager.getCurrentUserId());
        reportBuilder.setSize(pictureLengthInByte);
        reportBuilder.setResultCode(resultCode);
        TransformAccessReporter.getInstance().getAgent().report(reportBuilder);
    }

    private void reportDownloadSpeed(String pictureId, int resultCode, String errorMsg, long startWaitingTime, long requestFinishTime, int executeCount,
                                     long lastRequestStartTime, long pictureLengthInByte, int[] viewSize, String pageId) {

        String networkEnvironmentType = NetworkUtil.getNetworkTypeName(appContext);

        Properties attrVals = new Properties();
        attrVals.put("picture_id", pictureId);
        attrVals.put("picture_size_in_B", Long.valueOf(pictureLengthInByte));
        attrVals.put("queue_duration", Long.valueOf(startWaitingTime));
        attrVals.put("picture_download_all_duration", Long.valueOf(requestFinishTime - startWaitingTime));
        attrVals.put("execute_count", Integer.valueOf(executeCount));
        attrVals.put("last_request_duration", Long.valueOf(lastRequestStartTime));
        attrVals.put("result_code", Integer.valueOf(resultCode));
        // Null strings become empty, since Properties rejects null values.
        attrVals.put("error_msg", (errorMsg == null) ? "" : errorMsg);
        attrVals.put("network_envrionment_type", (networkEnvironmentType == null) ? "" : networkEnvironmentType);
        attrVals.put("page_id", (pageId == null) ? "" : pageId);

        // getImageViewSize always returns two entries, so vwidth and vheight are always sent, as
        // -1 when the view is unknown.
        if (viewSize != null && viewSize.length == 2) {
            attrVals.put("vwidth", Integer.valueOf(viewSize[0]));
            attrVals.put("vheight", Integer.valueOf(viewSize[1]));
        }

        ReportManager.getInstance().reportExposure("Qos", "picture_download_speed", attrVals);
    }

    /**
     * Returns {-1, -1} when there are no extra parameters, no view reference, or the view has been
     * collected. Otherwise it returns the view's current width and height, which may be 0 before
     * layout.
     */
    private static int[] getImageViewSize(HashMap extParams) {
        ExtendImageView imageView = null;
        int viewWidth = -1;
        int viewHeight = -1;
        if (extParams != null) {
            // The view is held weakly, so reporting never keeps it alive.
            WeakReference drawHolder = (WeakReference) extParams.get("__rpt_params_imageview__");
            if (drawHolder != null) {
                imageView = (ExtendImageView) drawHolder.get();
                if (imageView != null) {
                    viewWidth = imageView.getWidth();
                    viewHeight = imageView.getHeight();
                }
            }
        }
        return new int[]{viewWidth, viewHeight};
    }

    @Override
    public void reportDownload(String url, int resultCode, String errorMsg, long startWaitingTime, long requestFinishTime, int executeCount,
                  long lastRequestStartTime, long pictureLengthInByte, HashMap extParams) {

        // -1 reaches neither report; -30005 still reaches the QoS event.
        if (resultCode == -1) {
            return;
        }

        String pageId = null;
        if (extParams != null) {
            pageId = (String) extParams.get("__rpt_params_page_id__");
        }

        int[] viewSize = getImageViewSize(extParams);

        reportResult(resultCode, startWaitingTime, requestFinishTime, pictureLengthInByte);
        reportDownloadSpeed(url, resultCode, errorMsg, startWaitingTime, requestFinishTime, executeCount, lastRequestStartTime,
                pictureLengthInByte, viewSize, pageId);
    }

}
