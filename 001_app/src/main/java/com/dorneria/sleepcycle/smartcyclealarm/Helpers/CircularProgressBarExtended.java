/*
 * Extends a third-party circular progress view with an animated change of progress that can be
 * cancelled. animateProgress records its animator so that cancelAnimation can stop it.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;

public class CircularProgressBarExtended extends progress.CircularProgressView {
	/**
	 * Last animator started by animateProgress; it is null until the first call.
	 */
	private ObjectAnimator animator; 
	
	
//	Constructor
// **********************************************************
	public CircularProgressBarExtended(Context context, AttributeSet attrs) {super(context, attrs);}
	
	
//	Start new animation to set progress value
// **********************************************************
	public void animateProgress(float newProgress, int duration, TimeInterpolator interpolator) {
        // With only one value given, ObjectAnimator starts from the current progress, read through
        // the view's progress getter, and drives its setter to newProgress.
        animator = ObjectAnimator.ofFloat(this, "progress", newProgress);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
    }

	
//	Cancel current animation
// **********************************************************
	public void cancelAnimation() {
		if (animator!=null)
			animator.cancel();
    }
}
