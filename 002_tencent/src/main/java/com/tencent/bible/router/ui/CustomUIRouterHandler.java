package com.tencent.bible.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a route target marked with the annotation this handler is registered for.
 */
public interface CustomUIRouterHandler {
    /**
     * @param savedState  the caller's own state (a panel, for panels), or null
     * @param requestCode above 0 asks for a result
     */
    void handleCustomUIOpen(Context context, Object savedState, Uri data, Class targetClass, Bundle extras, int requestCode);
}
