/*
 * Mapping step taking a context; its body is empty, so it adds no routes.
 */
package com.tencent.bible.router.method;

import android.content.Context;

public final class MethodRouterMapping
{
    public static final void map(Context context)
    {
    }
}
