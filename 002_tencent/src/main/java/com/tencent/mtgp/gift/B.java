/*
 * Declares only empty nested classes named after resource kinds; none holds a field or method.
 */
package com.tencent.mtgp.gift;

public final class B {

    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
    }
    public static final class integer {
    }
    public static final class string {
    }
}
