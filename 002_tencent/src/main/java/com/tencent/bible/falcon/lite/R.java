package com.tencent.bible.falcon.lite;

public final class R {
    public static final class string {
        public static final int app_name = 554303488;
    }
}
