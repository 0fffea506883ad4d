/*
 * Mapping step run by MethodRouterInit; its empty body adds no routes to the table.
 */
package com.tencent.bible.router.method;

import android.content.Context;

public final class MethodRouterMapping_home
{
    public static final void map(Context context)
    {
    }
}
