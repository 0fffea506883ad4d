package com.tencent.mtgp.network;

public final class R {
    public static final class string {
        public static final int app_name = 554303488;
        public static final int default_error_msg = 554303510;
        public static final int error_minor_1 = 554303511;
        public static final int error_minor_2 = 554303512;
        public static final int error_minor_20509 = 554303513;
        public static final int error_minor_5 = 554303514;
        public static final int error_minor_6 = 554303515;
    }
}
