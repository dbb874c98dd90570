/*
 * Scroller whose scrolls always run for scrollDuration milliseconds, whatever duration the caller
 * passes.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

import android.content.Context;
import android.widget.Scroller;

//**********************************************************
// Scroller that always scrolls with a fixed duration.
//**********************************************************
public final class FixedDurationScroller extends Scroller {
	/**
	 * Duration in milliseconds for every scroll started through either overload.
	 */
	private int scrollDuration = 500;
	
	
//	Constructor
// **********************************************************
	public FixedDurationScroller(Context context) {super(context);}
	
	
//	Start scroll
// **********************************************************
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped in favour of scrollDuration.
		super.startScroll(startX, startY, dx, dy, this.scrollDuration);
	}
	
	/**
	 * This form is overridden too because otherwise it would use the Scroller default duration.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.scrollDuration);
	}
}
