/*
 * Animated on/off switch built from an inflated layout with a sliding thumb, a pink fill and a
 * border. The checked flag alone holds the state: setChecked only stores it, onMeasure snaps the
 * thumb and alphas to match it, and toggle flips it and animates the change. The animating flag
 * blocks a second toggle until the thumb animation ends.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

public class PinkSwitch extends RelativeLayout implements Checkable {
	private boolean checked;
	private int animDuration = 200;
	private float uncheckedX;
	/**
	 * Thumb x for the checked state, computed in onMeasure; both positions stay 0 until the first
	 * measure.
	 */
	private float checkedX;
	private ImageView thumbView;
	private ImageView borderView;
	private ImageView pinkView;
	private boolean initialized = true;
	/**
	 * Set when toggle starts and cleared only when the thumb animation ends; while it is true,
	 * toggle is ignored.
	 */
	public boolean animating = false;

	
//	Constructor
// **********************************************************
	public PinkSwitch(Context context) {
		super(context);
		initViews();
	}
	
	public PinkSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public PinkSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	
//	Init views
// **********************************************************
	private void initViews() {
		inflate(getContext(), R.layout.sw_pink, this);
		
		thumbView = (ImageView) findViewById(R.id.sw_circ);
		borderView = (ImageView) findViewById(R.id.sw_border);
		pinkView = (ImageView) findViewById(R.id.sw_pink);
		
		this.checked = false;
	}

	
//	On measure
// **********************************************************
	@Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int w = AppSettings.getDimensionPx(R.dimen.sw_pink_w);
		int h = AppSettings.getDimensionPx(R.dimen.sw_pink_h);
		uncheckedX = 0;
		// The thumb travels the switch width minus its height; for example, a switch 50 px wide
		// and 30 px high gives checkedX = 20.
		checkedX = w - h;
		
		// Each measure pass resets the views to the checked state without animation, so the result
		// of a setChecked call shows only at the next measure.
		if (isChecked()) {
			pinkView.setAlpha(1.f);
			borderView.setAlpha(0.f);
			thumbView.setX(checkedX);
		} else {
			pinkView.setAlpha(0.f);
			borderView.setAlpha(1.f);
			thumbView.setX(uncheckedX);
		}
	}

	
//	Set checked
// **********************************************************
	@Override public void setChecked(boolean checked) {this.checked = checked;}
	
	
//	Check
// **********************************************************
	@Override public boolean isChecked() {return checked;}

	
//	Toggle
// **********************************************************
	@Override public void toggle() {
		if (!animating) {
			animating = true;
			setChecked(!isChecked());
    		
    		// Cancelling first stops any running animation on these views before the new targets
    		// are set.
    		pinkView.animate().cancel();
    		borderView.animate().cancel();
    		thumbView.animate().cancel();
    		
    		pinkView.animate().alpha(isChecked() ? 1 : 0).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration);
    		borderView.animate().alpha(isChecked() ? 0 : 1).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration);
    		// ViewPropertyAnimator starts on the next frame without an explicit start, and only
    		// the thumb's listener resets animating.
    		thumbView.animate().x(isChecked() ? checkedX : uncheckedX).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration)
    		.setListener(null)
    		.setListener(new Animator.AnimatorListener() {
				@Override public void onAnimationStart(Animator animation) {animating = true;}
				@Override public void onAnimationRepeat(Animator animation) {}
				@Override public void onAnimationEnd(Animator animation) {animating = false;}
				@Override public void onAnimationCancel(Animator animation) {}
			});
		}
	}
}
