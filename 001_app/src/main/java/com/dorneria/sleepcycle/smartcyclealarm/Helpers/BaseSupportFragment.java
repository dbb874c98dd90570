package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

/**
 * Each override only forwards to the parent, so behaviour matches Fragment.
 */
public class BaseSupportFragment extends android.support.v4.app.Fragment {
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
