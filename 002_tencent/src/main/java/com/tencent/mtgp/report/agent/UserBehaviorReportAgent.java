/*
 * Reports a page exposure or a page hide, either from a page object that supplies its own ids or
 * from a plain event id, with an optional sub-event id and extra parameters.
 */
package com.tencent.mtgp.report.agent;

import com.tencent.mtgp.report.IExposureableUI;

import java.util.Properties;

/**
 * 用户行为上报接口
 */
public interface UserBehaviorReportAgent {
	void reportExposure(IExposureableUI app);

	void reportExposure(String eventId);

	void reportExposure(String eventId, String subEventId);

	void reportExposure(String eventId, String subEventId, Properties params);

	void reportExposure(IExposureableUI app, String subEventId);

	void reportExposure(IExposureableUI app, String subEventId, Properties params);

	void reportPageHide(IExposureableUI app);

	void reportPageHide(String eventId);

}
