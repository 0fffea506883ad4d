/*
 * True only when every bit of flag is set in flagSet; flag 0 always passes.
 */
package com.tencent.bible.utils;

public final class BitUtils
{
    public static final boolean containsFlag(int flagSet, int flag)
    {
        return flag == (flagSet & flag);
    }
}
