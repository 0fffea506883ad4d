/*
 * Shows a panel with a selectable block of debug text built from device, network, login, SDK and
 * plugin information. The text is built once, when the panel is created, so it does not change
 * while the panel stays open.
 */
package com.tencent.mtgp.dev;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import com.tencent.aurora.AuroraSdk;
import com.tencent.bible.saturn.plugin.PluginInfo;
import com.tencent.bible.saturn.plugin.PluginManager;
import com.tencent.bible.startup.Startup;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.DeviceUtil;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.login.Ticket;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.dependence.NetworkDependence;

import java.util.List;

public class DebugInfoFloatPanel extends BaseFloatPanel {
    public DebugInfoFloatPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        setContentLayout(R.layout.activity_debug_info);
        setTitleBarText("调试信息");
        TextView debugInfoTv = (TextView) findViewById(R.id.tv_debug_info);
        // Selectable text lets the values be copied out of the panel.
        debugInfoTv.setTextIsSelectable(true);
        debugInfoTv.setText(buildDebugInfo(getContext2()));
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    /**
     * Each entry is a "label:value" line ending in a newline, except the final orientation line.
     * Ticket lines appear only when the current user has a ticket, and the app id label depends on
     * whether the ticket is a QQ account. SDK and plugin lines appear only once startup reports
     * ready. For example, a QQ login with two plugins gives four base lines, three ticket lines,
     * two SDK lines, two plugin lines and the orientation line.
     */
    private static String buildDebugInfo(Context context) {
        StringBuilder sbBuffer = new StringBuilder();
        sbBuffer.append("uuid:").append(NetworkDependence.getInstance().getAppChannel()).append("\n");
        sbBuffer.append("imei:").append(DeviceUtil.getDeviceId(context)).append("\n");
        sbBuffer.append("appId:").append(NetworkDependence.getInstance().getAppUin()).append("\n");
        sbBuffer.append("userId:").append(LoginManager.getCurrentUserId()).append("\n");
        Ticket ticket = LoginManager.getCurrentUserInfo().getTicket();
        if (ticket != null) {
            sbBuffer.append(ticket.isQQAccount() ? "QQAppId:" : "WXAppId:")
                    .append(ticket.appId).append("\n");
            sbBuffer.append("openId:").append(ticket.openId).append("\n");
            sbBuffer.append("loginType:").append(ticket.isQQAccount() ? "QQ" : "微信").append("\n");
        }
        if (Startup.isReady()) {
            sbBuffer.append("sdkVersion:").append(AuroraSdk.getVersionCode()).append("\n");
            sbBuffer.append("sdkVerName:").append(AuroraSdk.getVersionName()).append("\n");
            List<PluginInfo> plugins = PluginManager.getInstance(context, "aurora").getPluginList(false);
            if (plugins != null) {
                for (PluginInfo plugin : plugins) {
                    sbBuffer.append("plugin:").append(plugin.pluginId).append(
                            " v:").append(plugin.versionName).append("(").append(
                            plugin.version).append(")").append("\n");
                }
            }
        }
        // Any orientation other than portrait is reported as landscape.
        sbBuffer.append("ScreenOrientation:").append(
                UITools.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT ?
                        "Portrait" : "Landscape");
        return sbBuffer.toString();
    }
}
