/*
 * Shared base for the info card holders; it only passes the item view to BaseViewType.ViewHolder.
 */
package com.tencent.mtgp.info;

import android.view.View;

import com.tencent.mtgp.base.BaseViewType;

public abstract class BaseInfoViewHolder extends BaseViewType.ViewHolder {

    public BaseInfoViewHolder(View itemView) {
        super(itemView);
    }

    protected static class UI {

    }

}
