package com.dorneria.sleepcycle.smartcyclealarm.Global;

/**
 * Actions the next dialog runs: its OK button posts backwardAction, its cancel button
 * forwardAction; null runs nothing.
 */
public final class PendingActions {
	public static Runnable backwardAction;
	public static Runnable forwardAction;
}
