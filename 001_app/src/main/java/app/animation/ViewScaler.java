/*
 * Holds horizontal and vertical scale factors, both starting at 1.0 and read only through getters,
 * plus an optional animator update listener given at construction.
 */
package app.animation;

import android.animation.ValueAnimator;

public final class ViewScaler {
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ViewScaler() {
    }


    public ViewScaler(ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListener = listener;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }
}
