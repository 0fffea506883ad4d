/*
 * A host of controllers that reports whether it has finished.
 */
package com.tencent.bible.controller;

public interface IViewControllerHost {
    boolean isHostFinished();
}
