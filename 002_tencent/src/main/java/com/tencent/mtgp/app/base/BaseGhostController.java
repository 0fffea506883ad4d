/*
 * A ghost controller base that, once released, cancels any requests BaseModuleManager holds for it
 * as requester.
 */
package com.tencent.mtgp.app.base;

import com.tencent.bible.controller.GhostController;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.UIRequester;

public class BaseGhostController extends GhostController implements UIRequester
{
    @Override
    protected void onRelease()
    {
        super.onRelease();
        BaseModuleManager.cancelRequests(this);
    }
}
