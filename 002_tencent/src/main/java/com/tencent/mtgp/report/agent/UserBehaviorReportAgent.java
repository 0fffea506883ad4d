package com.tencent.mtgp.report.agent;

import com.tencent.mtgp.report.IExposureableUI;

import java.util.Properties;

/**
 * 用户行为上报接口
 */
public interface UserBehaviorReportAgent {
	/**
	 * The overloads differ only in whether the event id comes from an IExposureableUI or is passed
	 * in directly.
	 */
	void reportExposure(IExposureableUI app);

	void reportExposure(String eventId);

	void reportExposure(String eventId, String subEventId);

	void reportExposure(String eventId, String subEventId, Properties params);

	void reportExposure(IExposureableUI app, String subEventId);

	void reportExposure(IExposureableUI app, String subEventId, Properties params);

	void reportPageHide(IExposureableUI app);

	void reportPageHide(String eventId);

	// Names the callers use for the calls above.

	default void report(IExposureableUI app, String subEventId) {
		reportExposure(app, subEventId);
	}

	default void report(IExposureableUI app, String subEventId, Properties params) {
		reportExposure(app, subEventId, params);
	}

	default void report(String eventId, String subEventId) {
		reportExposure(eventId, subEventId);
	}

	default void report(String eventId, String subEventId, Properties params) {
		reportExposure(eventId, subEventId, params);
	}

	default void reportEvent(IExposureableUI app, String subEventId) {
		reportExposure(app, subEventId);
	}

	default void reportEvent(IExposureableUI app, String subEventId, Properties params) {
		reportExposure(app, subEventId, params);
	}

	default void reportEventWithProperties(IExposureableUI app, String subEventId, Properties params) {
		reportExposure(app, subEventId, params);
	}

	default void reportWithProperties(IExposureableUI app, String subEventId, Properties params) {
		reportExposure(app, subEventId, params);
	}

	default void reportEventById(String eventId, String subEventId, Properties params) {
		reportExposure(eventId, subEventId, params);
	}

	default void onPageStart(IExposureableUI app) {
		reportExposure(app);
	}

	default void onPageEnd(IExposureableUI app) {
		reportPageHide(app);
	}

	default void onPageStartById(String eventId) {
		reportExposure(eventId);
	}

	default void onPageEndById(String eventId) {
		reportPageHide(eventId);
	}
}
