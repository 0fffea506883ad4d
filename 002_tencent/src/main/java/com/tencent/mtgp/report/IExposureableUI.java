package com.tencent.mtgp.report;

/**
 * 实现此接口即可统计界面曝光情况
 */
public interface IExposureableUI {
	/**
	 * 当前页面的ID
	 */
	String getPageId();

	/**
	 * 上一个页面的ID
	 */
	String getLastPage();
}
