/*
 * A class that cannot be instantiated and has no members besides its private constructor.
 */
package com.tencent.bible.transform;

public class TransformJumper {
    private TransformJumper() {}
}
