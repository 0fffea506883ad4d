/*
 * Hands out one shared UserBehaviorReport as the reporting agent, created on first use, and a
 * builder that collects string pairs into a Properties object for those reports.
 */
package com.tencent.mtgp.report;

import android.text.TextUtils;

import com.tencent.mtgp.report.agent.UserBehaviorReportAgent;
import com.tencent.mtgp.report.agent.self.UserBehaviorReport;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 上报日志的统一入口
 */
public class ReportManager {

	/**
	 * 上报接口的实现实例
	 */
	private volatile static UserBehaviorReportAgent instance;
	private ReportManager() {}
	/**
	 * Double-checked locking: the volatile field publishes the finished agent to other threads,
	 * and the inner check stops two threads that both saw null from creating two agents.
	 */
	public static UserBehaviorReportAgent getInstance() {
		if (instance == null) {
			synchronized (ReportManager.class) {
				if (instance == null) {
					instance = new UserBehaviorReport();
				}
			}
		}
		return instance;
	}

	/**
	 * 上报参数建造
	 * addProperty * n build()
	 *
	 */
	public static final class PropertiesBuilder {

		private Properties properties;

		public static PropertiesBuilder create() {
			return new PropertiesBuilder();
		}

		/**
		 * A pair with an empty or null key or value is dropped; a repeated key replaces the
		 * earlier value.
		 */
		public PropertiesBuilder addProperty(String key, String value) {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				if (properties == null) {
					properties = new Properties();
				}
				properties.put(key, value);
			}
			return this;
		}

		public PropertiesBuilder addProperty(String key, long value) {
			return addProperty(key, String.valueOf(value));
		}

		public PropertiesBuilder addProperty(String key, int value) {
			return addProperty(key, String.valueOf(value));
		}

		/**
		 * Entries go through addProperty, so {"a":"1","b":""} adds only a.
		 */
		public PropertiesBuilder addProperties(Map<String, String> properties) {
			if (properties != null && !properties.isEmpty()) {
				Set<Map.Entry<String, String>> entrySet = properties.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					addProperty(entry.getKey(), entry.getValue());
				}
			}
			return this;
		}

		/**
		 * With nothing added, this returns an empty Properties rather than null. The same instance
		 * comes back on every call, so later adds change a result that was already built.
		 */
		public Properties build() {
			if (properties == null) {
				properties = new Properties();
			}
			return properties;
		}
	}
}
