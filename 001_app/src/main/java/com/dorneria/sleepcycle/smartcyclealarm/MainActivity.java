/*
 * Sets up a single portrait, keep-screen-on activity. It publishes itself and the app context into
 * static AppSettings fields, loads an interstitial ad behind a loading dialog, checks for an
 * accelerometer, wires a drawer with four menu buttons and loads AlarmFragment as the first
 * screen. A menu tap stores its target in selectedScreen and closes the drawer.
 * resetSelectedScreenDelayed then switches screens through ScreenNavigator after fadeDelay
 * milliseconds. State is shared through static fields of AppSettings, ScreenNavigator, AlarmState
 * and PendingActions, so onCreate must run before any drawer or menu call.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.Controller;
import com.dorneria.sleepcycle.smartcyclealarm.Global.PendingActions;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SingleButtonDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import app.alarm.AlarmFragment;
import app.screen.ScreenNavigator;
import app.sessions.DatabaseHelper;
import app.sessions.SessionStore;

import java.io.IOException;

public class MainActivity extends FragmentActivity {
	/**
	 * DrawerLayout used to build the sidebar drawer.
	 */
	public static DrawerLayout drawerLayout;
	public SensorManager sensorManager;
	private RelativeLayout contentLayout;
	public LinearLayout fakeBar;
	private View screenControl;
	/**
	 * noScreen (-1) is the sentinel for no pending screen change; selectedScreen starts at it and
	 * is put back to it after each delayed switch.
	 */
	public int noScreen = -1;
	public int selectedScreen = noScreen;

	/**
	 * Milliseconds between a menu tap and the screen switch; with 150, the switch runs 150 ms
	 * after closeDrawers has been called.
	 */
	public int fadeDelay = 150;
	public LinearLayout button1;
	public LinearLayout button2;
	public LinearLayout button3;
	public LinearLayout button4;
	public ImageView menuImage1;
	public ImageView menuImage2;
	public ImageView menuImage3;
	public ImageView menuImage4;
	/**
	 * Ends up holding the second instance created in onCreate; loadInterstitialAd and
	 * showInterstitialAd act on whatever this field holds when they run, and do nothing while it
	 * is null.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Shown in onCreate and dismissed by the 5 s timer, by a successful ad load, by the 2 s error
	 * fallback, or in onDestroy, whichever runs.
	 */
	ProgressDialog loadingDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prohibit screen rotation.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Keep screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set basic static properties.
		AppSettings.appContext = getApplicationContext();
		// The same instance goes into both activity and fragmentActivity, so code reading either
		// static field reaches this activity.
		AppSettings.activity = this;
		AppSettings.fragmentActivity = this;
		// The cast requires the application object to be a Controller; otherwise a
		// ClassCastException ends onCreate here.
		AppSettings.controller = (Controller) getApplicationContext();

		// Hide title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set content.
		setContentView(R.layout.activity_main_fss);

		// facebook audience network
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.main_fbint));
		// This listener reloads an ad on dismiss, but interstitialAd is reassigned below, so this
		// first instance and its listener stop being referenced here.
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}
			@Override
			public void onInterstitialDismissed(Ad ad) {
				loadInterstitialAd();
			}
			@Override
			public void onError(Ad ad, AdError adError) {
			}
			@Override
			public void onAdLoaded(Ad ad) {
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		loadInterstitialAd();
		loadingDialog = new ProgressDialog(this,
				R.style.FbAdDialogStyle);
		loadingDialog.setMessage("Loading Ads..");
		loadingDialog.show();
		// Caps the dialog at 5000 ms, so it closes even if no ad event ever arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		}, 5000);
		// The second instance uses the same placement string; its listener shows the ad as soon as
		// it loads and falls back to StartAppAd on errors.
		interstitialAd = new InterstitialAd(this, getString(R.string.main_fbint));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}
			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.i("ok","onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
				// After an error, waits 2000 ms, then closes the dialog and shows a StartAppAd
				// interstitial instead.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()  {
						loadingDialog.dismiss();
						StartAppAd.showAd(MainActivity.this);
					}
				}, 2000);

			}
			@Override
			public void onAdLoaded(Ad ad) {
				// When the loaded ad is ready, the dialog closes and the ad shows at once; the
				// else branch shows StartAppAd but leaves the dialog to the 5 s timer.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					loadingDialog.dismiss();
					interstitialAd.show();
				}
				else {
					StartAppAd.showAd(MainActivity.this);
				}
			}
			@Override
			public void onAdClicked(Ad ad) {
			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		interstitialAd.loadAd();

		// Check if has prox sensor and flash.
		AppSettings.hasProximitySensor = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_SENSOR_PROXIMITY);
		AppSettings.hasFlash = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);

		// System services.
		this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// If there is no accelerometer on this device, you're done.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			// The dialog reads its actions from static PendingActions fields, so they are set
			// before show(); clearing cancelAction keeps an earlier cancel action from running.
			PendingActions.okAction = new Runnable() {
				@Override
				public void run() {
					finish();
				}
			};
			PendingActions.cancelAction = null;
			SingleButtonDialog noAccelDialog = new SingleButtonDialog();
			noAccelDialog.message = "Your device don't have an accelerometer!";
			noAccelDialog.show(getFragmentManager(), "dialog");
			// Returning here leaves the menu buttons, images and screens unset, so updateMenuIcons
			// and the button callbacks cannot be used for this instance.
			return;
		}

		// Set drawer.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setStatusBarBackgroundColor(Color.BLUE);
		// Sets transitioning in onDrawerOpened and clears it in onDrawerClosed;
		// toggleDrawer reads this flag.
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				ScreenNavigator.transitioning = true;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				ScreenNavigator.transitioning = false;
			}
		});
		// The button listeners close the drawer through this AppSettings copy rather than through
		// the static field.
		AppSettings.drawerLayout = MainActivity.drawerLayout;
		contentLayout = (RelativeLayout) findViewById(R.id.all_for_shot);
		fakeBar = (LinearLayout) findViewById(R.id.fake_bar);
		screenControl = (RelativeLayout) findViewById(R.id.screen_control);
		// Screens are then swapped as fragments inside R.id.all_for_shot, the container stored
		// here as the current view.
		ScreenNavigator.currentView = contentLayout;
		button1 = (LinearLayout) findViewById(R.id.but1);
		button2 = (LinearLayout) findViewById(R.id.but2);
		button3 = (LinearLayout) findViewById(R.id.but3);
		button4 = (LinearLayout) findViewById(R.id.but4);
		menuImage1 = (ImageView) findViewById(R.id.menu_img1);
		menuImage2 = (ImageView) findViewById(R.id.menu_img2);
		menuImage3 = (ImageView) findViewById(R.id.menu_img3);
		menuImage4 = (ImageView) findViewById(R.id.menu_img4);

		// Set action buttons.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button records the target screen and closes the drawer; the screen change
				// then runs after fadeDelay through resetSelectedScreenDelayed.
				selectedScreen = ScreenNavigator.ALARM_SCREEN;
				AppSettings.drawerLayout.closeDrawers();
				resetSelectedScreenDelayed();
				// Shows an interstitial only if one has already loaded; otherwise the tap just
				// changes the screen.
				showInterstitialAd();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedScreen = ScreenNavigator.CHART_SCREEN;
				AppSettings.drawerLayout.closeDrawers();
				resetSelectedScreenDelayed();
				showInterstitialAd();
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedScreen = ScreenNavigator.SETTINGS_SCREEN;
				AppSettings.drawerLayout.closeDrawers();
				resetSelectedScreenDelayed();
				showInterstitialAd();
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedScreen = ScreenNavigator.INFO_SCREEN;
				AppSettings.drawerLayout.closeDrawers();
				resetSelectedScreenDelayed();
				showInterstitialAd();
			}
		});
		// Load labels.
		AppSettings.loadLabels();

		// Register screens.
		ScreenNavigator.registerScreens();

		// Load sounds.
		SoundManager.loadSounds();

		// Apply audio state.
		AppSettings.applyVolume();

		// Load main screen.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// currentFragment is set before the replace, so ScreenNavigator knows which fragment is on
		// display.
		ScreenNavigator.currentFragment = new AlarmFragment();
		transaction.replace(R.id.all_for_shot, ScreenNavigator.currentFragment);
		transaction.commit();

		ScreenNavigator.currentScreen = ScreenNavigator.ALARM_SCREEN;
		// Must follow the currentScreen assignment, because the icon left without a white filter
		// is chosen from it; here that is the alarm icon.
		updateMenuIcons();

		// Copy the database if it is missing.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);

		try {
			// A false result is logged as the database already existing; an IOException is only
			// printed, and setup continues without the copy.
			if (!databaseHelper.copyDatabaseIfMissing()) {
				System.out.println("database exists");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Prepare.
		AlarmState.store = new SessionStore();
		// The helper is used only for the copy check above and is closed once the session store
		// has been created.
		databaseHelper.close();

		// An unlockable drawer hides the fake bar and the screen controls and raises the content
		// above the drawer's other children; a lockable one switches to fullscreen and shows the
		// fake bar.
		if(!AppSettings.drawerLockable) {
			setFakeBarVisible(false);
			screenControl.setVisibility(View.GONE);
			drawerLayout.bringChildToFront(contentLayout);
		}
		else {
			AppSettings.setFullscreen(true);
			setFakeBarVisible(true);
		}

	}
	public final void setFakeBarVisible(boolean isVisible) {
		final int visibility = isVisible ? View.VISIBLE : View.GONE;
		// Guards calls made before onCreate assigns fakeBar or after the no-accelerometer return.
		if(fakeBar != null) {
			fakeBar.setVisibility(visibility);
		}
	}
	/**
	 * Throws every time; the View parameter matches the signature Android requires for click
	 * handlers declared in a layout.
	 */
	public void forceCrash(View view) {
		throw new RuntimeException("This is a crash");
	}
	/**
	 * Static and dependent on drawerLayout, so it fails if called before onCreate assigns it or
	 * after the no-accelerometer early return. A missing drawer
	 * view throws.
	 */
	public static void toggleDrawer() {
		if (ScreenNavigator.transitioning) {
			drawerLayout.closeDrawers();
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}
	/**
	 * Each call posts its own Runnable. The first one to run shows the screen and resets
	 * selectedScreen to noScreen, so the runnables after it do nothing. Example: two taps within
	 * 150 ms show only the target stored last before the first runnable fires.
	 */
	public final void resetSelectedScreenDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (selectedScreen != noScreen) {
					ScreenNavigator.showScreen(selectedScreen, "FADE");
					selectedScreen = noScreen;
				}
			}
		}, fadeDelay);
	}

	/**
	 * All four icons are tinted white first, then the one matching currentScreen is cleared; a
	 * screen matching none of the four constants leaves all four white.
	 */
	public final void updateMenuIcons() {
		menuImage1.setColorFilter(Color.WHITE);
		menuImage2.setColorFilter(Color.WHITE);
		menuImage3.setColorFilter(Color.WHITE);
		menuImage4.setColorFilter(Color.WHITE);

		if (ScreenNavigator.currentScreen == ScreenNavigator.ALARM_SCREEN) {
			menuImage1.clearColorFilter();
		}
		if (ScreenNavigator.currentScreen == ScreenNavigator.CHART_SCREEN) {
			menuImage2.clearColorFilter();
		}
		if (ScreenNavigator.currentScreen == ScreenNavigator.SETTINGS_SCREEN) {
			menuImage3.clearColorFilter();
		}
		if (ScreenNavigator.currentScreen == ScreenNavigator.INFO_SCREEN) {
			menuImage4.clearColorFilter();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The API level string is parsed to an int. A first, non-repeated Back press is sent to
		// onBackPressed and consumed, while held-key repeats fall through to the default handling.
		if (Integer.parseInt(Build.VERSION.SDK) > 5
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// A sub-screen's back action runs (unless its screen blocks it); a main screen leaves.
		if (ScreenNavigator.currentScreen > ScreenNavigator.INFO_SCREEN) {
			ScreenNavigator.runPendingAction();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where the activity is destroyed while the dialog is still showing, for
		// example before the 5 s timer fires.
		loadingDialog.dismiss();
	}

	//Facebook Audience

	final void loadInterstitialAd() {
			if (interstitialAd != null) {
				interstitialAd.loadAd();
			}
	}
	public final void showInterstitialAd() {
			// Only shows an ad that has already loaded and never starts a load, so a tap made
			// before loading finishes shows nothing.
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}

	}

}
