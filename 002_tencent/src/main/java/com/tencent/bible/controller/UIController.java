/*
 * Base for a unit of UI. It holds content of type UI, reports content swaps to one listener, and
 * receives the lifecycle callbacks that a UIControllerManager dispatches after attaching it.
 */
package com.tencent.bible.controller;

public abstract class UIController<UI> {

    protected UI content;
    protected UIControllerManager manager;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnContentChangeListener<UI> contentChangeListener;

    /**
     * Set when a manager attaches this controller; isHostFinished depends on it.
     */
    final void setManager(UIControllerManager manager) {
        this.manager = manager;
    }

    /////////////////////////// Content Operations //////////////////////////////////

    protected void setContent(UI content) {
        UI oldContent = this.content;
        OnContentChangeListener<UI> listener = contentChangeListener;
        this.content = content;
        // Content is compared by reference, so setting the same object again fires nothing. For
        // example, going from null to an adapter fires onContentChanged(null, adapter).
        if (listener != null && oldContent != this.content) {
            listener.onContentChanged(oldContent, this.content);
        }
    }

    public UI getContent() {
        return content;
    }

    public void setOnContentChangeListener(OnContentChangeListener<UI> listener) {
        this.contentChangeListener = listener;
    }

    //////////////////// Activity State Operations //////////////////////////////////

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onRelease() {
    }

    public boolean isHostFinished() {
        // Needs a manager set by attachment; before that, manager is null.
        return manager.isHostFinished();
    }

    public static interface OnContentChangeListener<UI> {
        public void onContentChanged(UI old, UI now);
    }
}
