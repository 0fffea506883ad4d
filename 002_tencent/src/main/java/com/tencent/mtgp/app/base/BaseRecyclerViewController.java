/*
 * A recycler view controller base that, on release, cancels any requests BaseModuleManager holds
 * for it as requester.
 */
package com.tencent.mtgp.app.base;

import com.tencent.bible.controller.RecyclerViewController;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.UIRequester;

public class BaseRecyclerViewController extends RecyclerViewController implements UIRequester
{
    @Override
    protected void onRelease()
    {
        super.onRelease();
        BaseModuleManager.cancelRequests(this);
    }
}
