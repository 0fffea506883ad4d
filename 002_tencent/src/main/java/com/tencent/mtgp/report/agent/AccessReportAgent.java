/*
 * Base type whose subclasses consume the numbered arguments that a ReportArgsBuilder collects.
 */
package com.tencent.mtgp.report.agent;

/**
 * 接口用来上报用户行为数据
 */
public abstract class AccessReportAgent {
	public abstract void report(ReportArgsBuilder argsBuilder);
}
