/*
 * Lazily builds one WnsAccessReportAgent per process and hands it out for access reports.
 */
package com.tencent.bible.transform;

import com.tencent.bible.app.AppVersion;
import com.tencent.mtgp.report.agent.AccessReportAgent;
import com.tencent.mtgp.report.agent.wns.WnsAccessReportAgent;

/**
 * 接入汇报，
 * 使用：TransformAccessReporter.getInstance().getAgent().report(args);
 */
public class TransformAccessReporter {
    private WnsAccessReportAgent agent;

    private static volatile TransformAccessReporter instance;

    public static TransformAccessReporter getInstance() {
        if (instance == null) {
            synchronized (TransformAccessReporter.class) {
                if (instance == null) {
                    instance = new TransformAccessReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Reads TransformGlobal's AppVersion and TransformContext's Context, so it must first be
     * reached after Startup has set both. A null AppVersion throws NullPointerException here. The
     * agent's app key is "AND_" followed by the version's app key.
     */
    private TransformAccessReporter() {
        AppVersion av = TransformGlobal.getAppVersion();
        agent = new WnsAccessReportAgent(TransformContext.getContext(), "AND_" + av.getAppKey(), av.getPlatform(), av.getBuildNo(), buildReportVersion(av));
    }

    public AccessReportAgent getAgent() {
        return agent;
    }

    /**
     * 构建汇报的版本号
     */
    public static String buildReportVersion(AppVersion expect) {
        // Joins the prefix, version name and build number. For example, version name 2.3.0 with
        // build 105 gives V1_AND_WEGAMESDK_2.3.0_105.
        StringBuilder b = new StringBuilder(VERSION_PREFIX);
        return b.append(expect.getVersionName()).append("_").append(expect.getBuildNo()).toString();
    }

    /**
     * 汇报版本号前缀
     */
    private static final String VERSION_PREFIX = "V1_AND_WEGAMESDK_";
}
