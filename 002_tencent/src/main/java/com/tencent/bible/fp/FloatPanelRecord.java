/*
 * Bookkeeping that FloatViewStack keeps for each panel: an id, a stack index, a weak parent link,
 * the owning stack, a keep-alive flag copied from the panel, and a view state. The show, hide and
 * destroy methods move the state and post the matching panel lifecycle call only on a real
 * transition, so repeated requests do not repeat the call.
 */
package com.tencent.bible.fp;

import android.content.Intent;

import java.lang.ref.WeakReference;

class FloatPanelRecord {
    final FloatPanel panel;
    final Intent intent;
    String panelClassName;
    /**
     * Held weakly, so a record does not keep its parent alive. Passing a null parent leaves the
     * existing link unchanged.
     */
    WeakReference<FloatPanelRecord> parentRef;
    FloatViewStack owner;
    boolean keepAlive;

    int id;
    int stackIndex;

    FloatPanelRecord(int idIn, FloatPanel panelIn, FloatPanelRecord parentIn, int indexIn, FloatViewStack ownerIn) {
        this.keepAlive = false;
        this.id = idIn;
        this.panel = panelIn;
        // Captured once at construction. An intent set on the panel later is not reflected here.
        this.intent = panelIn.getPanelIntent();
        this.setParent(parentIn);
        this.setStackIndex(indexIn);
        this.state = ViewState.INITIALIZING;
        this.panelClassName = panelIn.getClass().getName();
        this.keepAlive = panelIn.shouldKeepAlive();
        this.setOwner(ownerIn);
    }

    void setParent(FloatPanelRecord parent) {
        if (parent != null) {
            this.parentRef = new WeakReference(parent);
        }

    }

    void setStackIndex(int index) {
        this.stackIndex = index;
    }

    FloatPanelRecord getParent() {
        return this.parentRef == null ? null : this.parentRef.get();
    }

    void setOwner(FloatViewStack stack) {
        this.owner = stack;
    }

    /**
     * previousState changes only on an actual transition, so setting the same state twice keeps
     * the earlier history.
     */
    private void setState(ViewState state) {
        if (this.state != state) {
            this.previousState = this.state;
            this.state = state;
        }

    }

    void create() {
        this.panel.postCreate();
    }

    void show() {
        // A second show while already VISIBLE does not post start again.
        if (this.state != ViewState.VISIBLE) {
            this.setState(ViewState.VISIBLE);
            this.panel.postStart();
        }

    }

    /**
     * manual marks a hide by hand; otherwise a manager hide, which never replaces a manual one. Stop
     * is posted only when leaving a non-hidden state, so a manager hide followed by a manual hide
     * stops once.
     */
    void hide(boolean manual) {
        if (manual) {
            if (this.state != ViewState.HIDE_MANUAL) {
                ViewState old = this.state;
                this.setState(ViewState.HIDE_MANUAL);
                if (old != ViewState.HIDE_MGR) {
                    this.panel.postStop();
                }
            }
        } else if (this.state != ViewState.HIDE_MGR && this.state != ViewState.HIDE_MANUAL) {
            this.setState(ViewState.HIDE_MGR);
            this.panel.postStop();
        }

    }

    void postShow() {
        this.panel.postShow();
    }

    void postHide(boolean manual) {
        this.panel.postHide(manual);
    }

    void postFinish() {
        this.panel.postFinish();
    }

    void destroy() {
        // Destroy is posted only once, on the first move to FINISHING.
        if (this.state != ViewState.FINISHING) {
            this.setState(ViewState.FINISHING);
            this.panel.postDestroy();
        }

    }

    ViewState state;
    ViewState previousState;

    static enum ViewState {
        INITIALIZING,
        VISIBLE,
        HIDE_MANUAL,
        HIDE_MGR,
        FINISHING;
    }
}
