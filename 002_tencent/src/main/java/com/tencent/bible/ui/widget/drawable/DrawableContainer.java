/*
 * Draws, sizes and configures itself through one inner drawable kept in a ContainerState, so
 * subclasses only choose which drawable to wrap. Subclasses must call setContainerState before
 * other methods run, since nearly all of them dereference that state without a null check. As the
 * inner drawable's callback, it relays invalidation and scheduling requests to its own callback.
 * It also exposes the state as its ConstantState, so copies build a fresh inner drawable.
 */
package com.tencent.bible.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class DrawableContainer extends Drawable implements Drawable.Callback {

    private ContainerState containerState;

    /**
     * Requests from the inner drawable are reported as coming from this drawable, so whoever hosts
     * the container redraws or schedules it.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public void draw(Canvas canvas) {
        containerState.drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        // Bits from the container itself, from the saved state and from the inner drawable are
        // ORed together.
        return super.getChangingConfigurations()
                | containerState.changingConfigurations
                | containerState.drawable.getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return containerState.drawable.getPadding(padding);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The returned flag reflects only this drawable's own visibility change, not the inner
        // one's.
        boolean changed = super.setVisible(visible, restart);
        containerState.drawable.setVisible(visible, restart);
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        containerState.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        containerState.drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        containerState.drawable.setDither(dither);
    }

    @Override
    public int getOpacity() {
        return containerState.drawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return containerState.drawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // After a state change the current bounds are passed to the inner drawable again, through
        // onBoundsChange.
        boolean result = containerState.drawable.setState(state);
        onBoundsChange(getBounds());
        return result;
    }

    @Override
    protected boolean onLevelChange(int level) {
        containerState.drawable.setLevel(level);
        // Always reports a change, whatever the inner drawable returned, after asking for a
        // redraw.
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        containerState.drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return containerState.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return containerState.drawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return containerState.drawable != null ? containerState.drawable.getMinimumWidth() : 0;
    }

    @Override
    public int getMinimumHeight() {
        return containerState.drawable != null ? containerState.drawable.getMinimumHeight() : 0;
    }

    @Override
    public ConstantState getConstantState() {
        if (containerState.hasConstantState()) {
            // Storing the current configuration bits lets the returned state answer
            // getChangingConfigurations for copies.
            containerState.changingConfigurations = getChangingConfigurations();
            return containerState;
        }
        return null;
    }

    @Override
    public Drawable mutate() {
        // The flag makes the inner drawable mutate at most once; Drawable.mutate returns this by
        // default, so the check normally passes.
        if (!mutated && super.mutate() == this) {
            containerState.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    public Drawable getDrawable() {
        return containerState.drawable;
    }

    /**
     * Descends through nested containers; a container whose inner drawable is not itself a
     * container does nothing here.
     */
    public void applyToImageView(ImageView imageView) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof DrawableContainer) {
            ((DrawableContainer) drawable).applyToImageView(imageView);
        }
    }

    protected void setContainerState(ContainerState state) {
        this.containerState = state;
    }

    private boolean mutated;

    protected static abstract class ContainerState extends ConstantState {
        public Drawable drawable;
        int changingConfigurations;

        private boolean constantStateChecked;
        private boolean constantStateAvailable;

        protected ContainerState(Drawable drawable, DrawableContainer callback) {
            this.drawable = drawable;
            this.drawable.setCallback(callback);
        }

        /**
         * When the source has an inner drawable, a new one is created from its constant state,
         * using res if given, and the availability is marked as known. With a null source or null
         * inner drawable, drawable stays null.
         */
        protected ContainerState(ContainerState state, DrawableContainer callback, Resources res) {
            if (state != null && state.drawable != null) {
                if (res != null) {
                    drawable = state.drawable.getConstantState().newDrawable(res);
                } else {
                    drawable = state.drawable.getConstantState().newDrawable();
                }

                if (drawable != null) {
                    drawable.setCallback(callback);
                    constantStateAvailable = true;
                    constantStateChecked = true;
                }
            }
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        /**
         * Asks the inner drawable for a constant state once and caches the answer.
         */
        boolean hasConstantState() {
            if (!constantStateChecked) {
                constantStateAvailable = drawable.getConstantState() != null;
                constantStateChecked = true;
            }
            return constantStateAvailable;
        }

    }

}
