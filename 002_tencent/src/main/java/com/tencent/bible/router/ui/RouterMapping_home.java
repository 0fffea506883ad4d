package com.tencent.bible.router.ui;

/**
 * UI route table of the home module: URL format to the class it opens (by name, loaded on open).
 */
public final class RouterMapping_home {
    public static void map() {
        // A card link "wegamesdk://articleDetail?id=..&title=.." opens the article detail panel.
        Routers.map("wegamesdk://articleDetail", "com.tencent.mtgp.details.InfoDetailPanel");
    }
}
