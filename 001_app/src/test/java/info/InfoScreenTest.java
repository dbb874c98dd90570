/*
 * Tests the info screen, which is reached from the menu's but4 button and shows
 * AppResources.infoItems as a ListView. The first test checks that there are two rows, each
 * showing its item's title and the inf_info icon, with the about title first. It also checks that
 * leaving through but1 and coming back keeps the same InfoItem objects. The other tests tap a row
 * picked by its item's message: the info text row opens the text screen and icon1 leads back to
 * the list. The package row starts a store view intent, or starts nothing and stays put when that
 * package is missing.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.InfoItem;
import app.screen.ScreenNavigator;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Global.DirectionHelper;
import com.dorneria.sleepcycle.smartcyclealarm.Host;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

/** The info screen, opened from the menu as its users open it. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
	private MainActivity activity;

	@Before
	public void startApp() {
		// The flag is static, so it is cleared before each start to keep a value set by an earlier
		// test from carrying over.
		AppResources.ready = false;
		Host.preparePhone(true, false);
		activity = Host.start();
	}

	private ListView openInfo() {
		Host.menu(activity, R.id.but4);
		// Fails at once if the menu tap did not switch to the info screen.
		assertEquals(ScreenNavigator.INFO_SCREEN, ScreenNavigator.currentScreen);
		return ScreenNavigator.currentFragment.getView().findViewById(R.id.info_main_list);
	}

	/** The row of the item with this message, clicked. */
	private void tapItem(String message) {
		ListView list = openInfo();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Row i is matched with infoItems.get(i), which holds only while every item has a
			// laid-out row; a message with no row ends in an AssertionError.
			if (AppResources.infoItems.get(i).message.equals(message)) {
				Host.tap(list.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no row for " + message);
	}

	@Test
	public void infoScreenListsItsItemsWithTheInfoIconBuiltOnce() {
		ListView list = openInfo();
		assertEquals(2, AppResources.infoItems.size());
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			InfoItem item = AppResources.infoItems.get(i);
			assertEquals(item.title, ((TextView) list.getChildAt(i).findViewById(R.id.info_line_txt)).getText().toString());
			ImageView icon = list.getChildAt(i).findViewById(R.id.info_line_img);
			// The shadow records the resource id that the icon's drawable was made from.
			assertEquals(R.drawable.inf_info, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(activity.getString(R.string.info_about_title), AppResources.infoItems.get(0).title);

		// Away and back again: the same items, not a second list.
		InfoItem first = AppResources.infoItems.get(0);
		Host.menu(activity, R.id.but1);
		list = openInfo();
		assertEquals(2, list.getChildCount());
		// The same object, not an equal one, shows that the list was not built a second time.
		assertSame(first, AppResources.infoItems.get(0));
	}

	@Test
	public void aboutItemOpensTheInfoTextAndBackReturnsToTheList() {
		tapItem(DirectionHelper.INFO_TEXT);
		assertEquals(ScreenNavigator.INFO_TEXT_SCREEN, ScreenNavigator.currentScreen);
		TextView text = ScreenNavigator.currentFragment.getView().findViewById(R.id.info_text);
		assertEquals(activity.getString(R.string.info_text), text.getText().toString());

		// icon1 on the text screen acts as Back.
		Host.tap(ScreenNavigator.currentFragment.getView().findViewById(R.id.icon1));
		assertEquals(ScreenNavigator.INFO_SCREEN, ScreenNavigator.currentScreen);
		assertTrue(ScreenNavigator.currentFragment instanceof InfoMainFragment);
	}

	@Test
	public void packageItemOpensThatAppsStorePage() {
		String app = activity.getPackageName();
		tapItem(app);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Only the end of the URI is checked; the full string is the failure message.
		assertTrue(started.getDataString(), started.getDataString().endsWith("details?id=" + app));
		assertEquals(ScreenNavigator.INFO_SCREEN, ScreenNavigator.currentScreen);
	}

	@Test
	public void itemOfAPackageNotInstalledOnlyLogs() {
		String app = activity.getPackageName();
		// After the package is removed from the shadow package manager, the tap can find no app to
		// open.
		shadowOf(activity.getPackageManager()).removePackage(app);
		tapItem(app);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(ScreenNavigator.INFO_SCREEN, ScreenNavigator.currentScreen);
	}
}
