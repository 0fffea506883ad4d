package com.tencent.bible.router;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class UriCompact {
    /** Names of the URI's query parameters; empty for a URI without a query or an opaque one. */
    public static Set<String> getQueryParameterNames(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return Collections.emptySet();
        }
        return uri.getQueryParameterNames();
    }
}
