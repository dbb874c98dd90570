package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

/**
 * Each override only forwards to the parent, so behaviour matches e_2.
 */
public class BaseSupportFragment extends android.support.v4.app.e_2 {
	
	
	@Override
	public void i() {
		super.i();
	}

	
	@Override
	public void j() {
		super.j();
	}
	
	
	@Override
	public void k() {
		super.k();
	}
}
