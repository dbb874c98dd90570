package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Stand-in for the expandable layout library, which no registry serves: a RelativeLayout that
 * opens and closes by animating its height. The fields keep the names the app's callers read:
 * e is true while it moves; c is the closed position (0) and d the open one (the height it has
 * when first laid out), in px; a is the duration in ms and b the interpolator of a move.
 */
public class ExpandableRelativeLayout extends RelativeLayout {
	public boolean e;
	public int c;
	public int d;
	public long a = 300L;
	public TimeInterpolator b = new AccelerateDecelerateInterpolator();

	private boolean openKnown;
	private a_2 listener;

	public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!openKnown && !e && getMeasuredHeight() > 0) {
			d = getMeasuredHeight();
			openKnown = true;
		}
	}

	/** The current height in px. */
	public int getCurrentPosition() {
		ViewGroup.LayoutParams params = getLayoutParams();
		return params != null && params.height >= 0 ? params.height : getMeasuredHeight();
	}

	public void setListener(a_2 listener) {
		this.listener = listener;
	}

	/** An animator, not yet started, that moves the height from one position to another. */
	public ValueAnimator a(int from, int to, long duration, TimeInterpolator interpolator) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = (Integer) animation.getAnimatedValue();
				setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				e = true;
				if (listener != null) {
					listener.a();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				e = false;
				if (listener != null) {
					listener.b();
				}
			}
		});
		return animator;
	}
}
