/*
 * Turns a list of behaviors into one report request with command 1301, building one OssReportInfo
 * per behavior in list order. App name, package name and device id are looked up once and kept in
 * static fields for later requests. Token and login type are read again for every entry.
 */
package com.tencent.mtgp.report.agent.self;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.tgpmobile_proto.OssReportInfo;
import com.tencent.aurora.proto.tgpmobile_proto.TOssReportLogicReq;
import com.tencent.bible.utils.DeviceUtil;
import com.tencent.mtgp.dependence.ILoginManager;
import com.tencent.mtgp.dependence.StatisticsDependence;
import com.tencent.mtgp.network.request.BibleProtocolRequest;

import java.util.List;

/**
 * 用户行为数据上报请求
 */
public class ReprotProtocal extends BibleProtocolRequest {
	/**
	 * Public so the listener that receives this request can read back the behaviors it carried.
	 */
	public List<Behavior> behaviors;

	private static String cachedAppName ;

	private static String cachedPackageName ;

	private static String cachedDeviceId ;


	public ReprotProtocal(List<Behavior> behaviors) {
		super(StatisticsDependence.getInstance().getContext(), 1301);
		this.behaviors = behaviors;
	}

	@Override
	protected MessageNano buildBody() {
		TOssReportLogicReq bodyReq = new TOssReportLogicReq();
		bodyReq.reportInfos = new OssReportInfo[behaviors.size()];
		for (int ii = 0; ii < (behaviors.size()); ii++) {
			Behavior behavior = behaviors.get(ii);
			OssReportInfo ossReportInfo = new OssReportInfo();

			ossReportInfo.appUin = getAppUin();

			// The first build fills the three static fields and the current entry at the same
			// time; later entries and requests copy the cached values. If getString throws,
			// cachedAppName stays null and the lookup is tried again for the next entry.
			if (cachedAppName == null) {
				Context context = StatisticsDependence.getInstance().getContext();
				try {
					cachedAppName = ossReportInfo.appName = ""
							+ context.getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
					cachedPackageName = ossReportInfo.packageName = ""
							+ StatisticsDependence.getInstance().getContext().getPackageName();
					cachedDeviceId = ossReportInfo.deviceId = "" + DeviceUtil.getMacAddress(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ossReportInfo.appName = cachedAppName;
				ossReportInfo.packageName = cachedPackageName;
				ossReportInfo.deviceId = cachedDeviceId;
			}

			ILoginManager loginHolder = StatisticsDependence.getInstance().getLoginManager();
			ossReportInfo.token = loginHolder != null
					? "" + loginHolder.getToken() : "";
			ossReportInfo.loginType = loginHolder != null
					? loginHolder.getLoginType() : 0;

			ossReportInfo.reservedStr = "";
			ossReportInfo.reservedNum = 0;
			// Concatenating with "" turns a null id into the text "null" instead of leaving the
			// field null.
			ossReportInfo.eventId = "" + behavior.eventId;
			ossReportInfo.subEventId = "" + behavior.subEventId;

			StringBuilder sb = new StringBuilder();
			sb.append("" + behavior.params);


			ossReportInfo.params = sb.toString();
			// Converts milliseconds to whole seconds by truncating, so 5,250 ms becomes 5.
			ossReportInfo.actionTime = behavior.actionTime / 1000;
			bodyReq.reportInfos[ii] = ossReportInfo;
		}
		return bodyReq;
	}

	@Override
	protected Class<? extends MessageNano> getBodyResponseClass() {
		return null;
	}
}
