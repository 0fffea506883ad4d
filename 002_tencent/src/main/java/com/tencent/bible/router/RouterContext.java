/*
 * Holds a single Context in a public static field that any code can read or assign.
 */
package com.tencent.bible.router;

import android.content.Context;

public class RouterContext {
    public static Context sContext;
}
