/*
 * Runnable whose run does nothing, with a public running flag that starts as true.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

public class StoppableTask implements Runnable {
	public boolean running = true;

	@Override
	public void run() {}
}
