package com.tencent.mtgp;

public final class R {
    public static final class string {
        public static final int app_name = 0x210A0000;
        public static final int default_error_msg = 0x210A0016;
        public static final int error_minor_1 = 0x210A0017;
        public static final int error_minor_2 = 0x210A0018;
        public static final int error_minor_20509 = 0x210A0019;
        public static final int error_minor_5 = 0x210A001a;
        public static final int error_minor_6 = 0x210A001b;
    }
}
