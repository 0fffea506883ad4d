package com.tencent.bible.fp;

public final class R {
    public static final class string {
        public static final int app_name=0x210a0000;
        public static final int default_error_msg=0x210a0016;
        public static final int error_minor_1=0x210a0017;
        public static final int error_minor_2=0x210a0018;
        public static final int error_minor_20509=0x210a0019;
        public static final int error_minor_5=0x210a001a;
        public static final int error_minor_6=0x210a001b;
    }
}
