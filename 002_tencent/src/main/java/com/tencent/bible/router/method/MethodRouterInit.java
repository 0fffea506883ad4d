/*
 * Fills the method route table by running the mapping step, whose body is empty.
 */
package com.tencent.bible.router.method;

import android.content.Context;

public final class MethodRouterInit
{
    public static final void init(Context context)
    {
        MethodRouterMapping_home.map(context);
    }
}
