/*
 * Float panel that drives a RootViewController through the panel lifecycle. The controller exists
 * from construction, is attached to the panel's root view on create and is then created. It is
 * started and resumed on start, paused and stopped on stop, and destroyed and released on destroy.
 */
package com.tencent.mtgp.app.base;

import android.content.Context;

import com.tencent.bible.controller.IViewControllerHost;
import com.tencent.bible.controller.RootViewController;

public class ViewControllerFloatPanel extends BaseFloatPanel implements IViewControllerHost {
    private RootViewController controller = new RootViewController();

    public ViewControllerFloatPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        controller.attachToView(this, getView2());
        controller.create();
    }

    @Override
    protected void onStart2() {
        super.onStart2();
        controller.start();
        controller.resume();
    }

    @Override
    protected void onStop2() {
        super.onStop2();
        controller.pause();
        controller.stop();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        controller.destroy();
        controller.release();
    }
}
