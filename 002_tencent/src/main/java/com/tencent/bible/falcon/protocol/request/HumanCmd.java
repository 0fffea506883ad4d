/*
 * Turns a cmd and subCmd pair into a readable name for display, keyed by the decimal string
 * "cmd_subCmd" in a static map that is filled once at class load.
 */
package com.tencent.bible.falcon.protocol.request;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 将 cmd_subCmd 映射为可读的命令名。
 */
public class HumanCmd {
    private static ConcurrentHashMap<String, String> commandNames = new ConcurrentHashMap<String, String>();
    static {
        commandNames.put(String.format("%d_%d", 13824, 1), "AuthTokenReq");
        commandNames.put(String.format("%d_%d", 13824, 2), "ServiceProxyListReq");
        commandNames.put(String.format("%d_%d", 5376, 3), "HeartBeat");
        commandNames.put(String.format("%d_%d", 5376, 48), "QTLoginReq");
        commandNames.put(String.format("%d_%d", 16640, 1), "TransferReq");
    }

    /**
     * Falls back to the key itself on a miss: (13824, 2) gives "ServiceProxyListReq", while (1, 2)
     * gives "1_2".
     */
    public static String getCommandName(int cmd, int subCmd) {
        String commandName = String.format("%d_%d", cmd, subCmd);
        String humanCommandName = commandNames.get(commandName);
        if (TextUtils.isEmpty(humanCommandName)) {
            return commandName;
        } else {
            return humanCommandName;
        }
    }
}
