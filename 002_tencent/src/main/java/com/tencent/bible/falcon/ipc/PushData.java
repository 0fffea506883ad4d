/*
 * Holds one push message (its command, creation time and bytes) and copies a whole array of them
 * into an Intent as indexed extras.
 */
package com.tencent.bible.falcon.ipc;

import android.content.Intent;

public final class PushData {
    /** command or action */
    private int command;

    /** creation time*/
    private long time = 0;

    /** push data*/
    private byte[] data = null;

    public static void putToIntent(Intent intent, PushData[] pushArray) {
        // Each key gets the element index appended, so two items give push.time0 and push.time1
        // next to push.count 2; an empty array writes only push.count 0.
        intent.putExtra("push.count", pushArray.length);
        for (int i = 0; i < pushArray.length; i++) {
            // The key is the same on each pass, so it ends up as a single 1.
            intent.putExtra("push.type", 1);
            intent.putExtra("push.time" + String.valueOf(i), pushArray[i].getTime());
            intent.putExtra("push.data" + String.valueOf(i), pushArray[i].getData());
            intent.putExtra("push.cmd" + String.valueOf(i), pushArray[i].getCommand());
        }
    }

    public static PushData create() {
        // The time is stamped with the current wall-clock milliseconds.
        return new PushData(System.currentTimeMillis());
    }

    private PushData(long time) {
        setTime(time);
    }

    public int getCommand() {
        return command;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
