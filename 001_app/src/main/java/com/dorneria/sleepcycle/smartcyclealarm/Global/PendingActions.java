package com.dorneria.sleepcycle.smartcyclealarm.Global;

/**
 * Actions the next dialog runs: its OK button posts okAction, its cancel button
 * cancelAction; null runs nothing.
 */
public final class PendingActions {
	/**
	 * These are static, so a dialog's actions stay until something replaces them.
	 */
	public static Runnable okAction;
	public static Runnable cancelAction;
}
