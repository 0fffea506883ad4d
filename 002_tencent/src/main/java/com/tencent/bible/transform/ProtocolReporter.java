/*
 * A single per-process reporter that turns each protocol call's outcome into report arguments and
 * sends them through the TransformAccessReporter agent.
 */
package com.tencent.bible.transform;

import com.tencent.mtgp.network.dependence.IPrototolReporter;
import com.tencent.mtgp.report.agent.ReportArgsBuilder;

/**
 * 上报协议通信指标，经由 TransformAccessReporter 发送
 */
public class ProtocolReporter implements IPrototolReporter {
    private static volatile ProtocolReporter instance;

    public static ProtocolReporter getInstance() {
        if (instance == null) {
            synchronized (ProtocolReporter.class) {
                if (instance == null) {
                    instance = new ProtocolReporter();
                }
            }
        }

        return instance;
    }

    private ProtocolReporter() {}


    @Override
    public void report(int errorCode, String cmd, long time, long reqCompresSize, long respCompresSize, String extra) {
        // Results with any of these three error codes are dropped without a report.
        if (errorCode == -1 || errorCode == -10519 || errorCode == -10600) {
            return;
        }
        // Failed calls report zero elapsed time, and a negative time on success is also clamped to
        // zero. For example, code 5 with 120 ms reports 0, while code 0 with 120 ms reports 120.
        if (errorCode != 0) {
            time = 0;
        }

        ReportArgsBuilder builder = new ReportArgsBuilder();

        builder.putArg10(cmd);
        builder.putArg11(errorCode);
        builder.putArg12(time > 0 ? time : 0);
        builder.putArg13(reqCompresSize);
        builder.putArg14(respCompresSize);
        builder.putArg17(extra);

        TransformAccessReporter.getInstance().getAgent().report(builder);
    }
}
