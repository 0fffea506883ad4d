// Stand-in for com.weigan.loopview.OnItemSelectedListener (third-party wheel picker, served by no registry here).
package com.weigan.loopview;

/** Told the index of the item that settles at the centre of a {@link LoopView}. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
