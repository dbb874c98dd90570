/*
 * Main alarm settings screen. It fills three lists of setting entries (top, center, bottom), binds
 * each to a SettingItemAdapter and sizes the expandable container to the measured height of the
 * center list. After layout it restores or resets the scroll offset and, when alarm mode is off,
 * drives the expandable layout. A permission result either starts EnableHeartRateThread to turn
 * heart-rate display on or reverts the pink switch and saves it as off. onPause stores the scroll
 * offset that the next onCreateView restores.
 */
package app.settings2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import adapters.SettingItemAdapter;
import app.model.NamedEntry;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;

/**
 * Fragment that shows a list of settings.
 */
public final class MainSettings extends BaseSupportFragment {
    public ScrollView scrollView;
    public ExpandableRelativeLayout expandableLayout;
    public SettingItemAdapter topAdapter, centerAdapter, bottomAdapter;
    public ArrayList<NamedEntry> bottomItems = new ArrayList<>();
    public ArrayList<NamedEntry> centerItems = new ArrayList<>();
    public ArrayList<NamedEntry> topItems = new ArrayList<>();
    private ListView topList, centerList, bottomList;
    private Button iconButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Publishes this fragment in AppSettings.alarmPanel and unlocks the drawer, unlike
        // sub-screens such as VibrationSettings, which lock it.
        AppSettings.alarmPanel = this;
        AppSettings.setDrawerLocked(false);
        // The lists are rebuilt on every onCreateView even though the fields are already
        // initialised, so returning to this screen starts from fresh lists instead of adding the
        // same entries a second time.
        topItems = new ArrayList<>();
        topItems.add(new NamedEntry(R.drawable.ic_set_alarm, "type1", AppSettings.alarmIsOnLabel)); // top
        centerItems = new ArrayList<>();
        centerItems.add(new NamedEntry(R.drawable.ic_set_alarm_sound, "type2", AppSettings.alarmSoundLabel)); // center
        centerItems.add(new NamedEntry(R.drawable.ic_set_vol1, "type3", AppSettings.volumeLabel));
        centerItems.add(new NamedEntry(R.drawable.ic_set_mess, "type2", AppSettings.changeWakeUpMessageLabel));
        centerItems.add(new NamedEntry(R.drawable.ic_set_enhance, "type1", AppSettings.enhanceAlarmSoundLabel));
        centerItems.add(new NamedEntry(R.drawable.ic_set_mood, "type1", AppSettings.showWakeUpMoodLabel));
        // The heart-rate entry is added only on devices reporting a camera flash, so centerItems
        // has 9 entries with a flash and 8 without, and every later center entry shifts by one
        // position.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            centerItems.add(new NamedEntry(R.drawable.set_heart, "type1", AppSettings.countHeartRateLabel));
        }
        centerItems.add(new NamedEntry(R.drawable.ic_set_phase, "type2", AppSettings.wakeUpPhaseLabel));
        centerItems.add(new NamedEntry(R.drawable.ic_set_snooze, "type2", AppSettings.snoozeAlarmLabel));
        centerItems.add(new NamedEntry(R.drawable.ic_set_vibration, "type2", AppSettings.vibrationLabel));
        bottomItems = new ArrayList<>();
        bottomItems.add(new NamedEntry(R.drawable.ic_set_aid, "type2", AppSettings.sleepAidSoundLabel)); // bottom
        bottomItems.add(new NamedEntry(R.drawable.ic_set_db, "type2", AppSettings.databaseLabel));
        bottomItems.add(new NamedEntry(R.drawable.set_calibr, "type2", AppSettings.sensitivityCalibrationLabel));
        View rootView = inflater.inflate(R.layout.settings_main, container, false);
        this.iconButton = (Button) rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity.toggleDrawer();
            }
        });
        this.scrollView = (ScrollView) rootView.findViewById(R.id.sett_scroll);
        this.topList = (ListView) rootView.findViewById(R.id.sett_list_top);
        this.topAdapter = new SettingItemAdapter(getActivity(), this.topItems);
        this.topList.setAdapter(this.topAdapter);
        this.centerList = (ListView) rootView.findViewById(R.id.sett_list_center);
        this.centerAdapter = new SettingItemAdapter(getActivity(), this.centerItems);
        this.centerList.setAdapter(this.centerAdapter);
        this.bottomList = (ListView) rootView.findViewById(R.id.sett_list_bottom);
        this.bottomAdapter = new SettingItemAdapter(getActivity(), this.bottomItems);
        this.bottomList.setAdapter(this.bottomAdapter);
        // These look up the same ids again, sett_list_top and sett_list_bottom being the lists
        // bound above, and force the two lists and the expandable container visible before any
        // height is measured.
        View topLayout = rootView.findViewById(R.id.sett_list_top);
        View bottomLayout = rootView.findViewById(R.id.sett_list_bottom);
        View expandableLayout = rootView.findViewById(R.id.expandableLayout);
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        expandableLayout.setVisibility(View.VISIBLE);
        this.expandableLayout = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout);
        // The height is measured from centerList after its adapter is set, so it covers all 8 or 9
        // center entries, and it becomes the fixed height of the expandable container that holds
        // them.
        int useHeight = AppSettings.measureListViewHeight(this.centerList);
        ViewGroup.LayoutParams param = this.expandableLayout.getLayoutParams();
        param.height = useHeight;
        this.expandableLayout.setLayoutParams(param);
        AppSettings.fitListViewHeight(this.bottomList);
        // The two callbacks set settingsPanelMoving to true and false respectively.
        this.expandableLayout.setListener(new com.github.aakira.expandablelayout.a_2() {
            @Override
            public final void a() {
                AppSettings.settingsPanelMoving = true;
            }

            @Override
            public final void b() {
                AppSettings.settingsPanelMoving = false;
            }
        });
        // Posted so it runs after the view has been laid out, when the ScrollView has a content
        // height to scroll within. It also clears settingsPanelMoving for the case where no expand
        // or collapse callback fires.
        this.expandableLayout.post(new Runnable() {
            @Override
            public final void run() {
                AppSettings.settingsPanelMoving = false;
                if (AppSettings.drawerLockable) {
                    // Scrolls to the bottom; otherwise the offset saved
                    // in onPause is restored.
                    MainSettings.this.scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    MainSettings.this.scrollView.scrollTo(0, AppSettings.settingsScrollPosition);
                }
                // Only when alarmModeOn is false and the layout's e flag is false, an animator is
                // built with a(...) from the current position to the layout's c, passing 1L and
                // null, and started at once.
                if (!AppSettings.alarmModeOn) {
                    ExpandableRelativeLayout expandableLayout = MainSettings.this.expandableLayout;
                    if (!expandableLayout.e) {
                        expandableLayout.a(expandableLayout.getCurrentPosition(), expandableLayout.c, 1L, null).start();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * The request code is not checked, so every permission result reaches this screen's heart-rate
     * logic.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts EnableHeartRateThread, which turns the setting on away from the UI
        // thread. A denial, or an empty grantResults as Android delivers when the request is
        // cancelled, flips the pink switch back, re-tints the icon and stores the setting as off.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new EnableHeartRateThread(this).start();
            return;
        } else {
            AppSettings.pinkSwitch.toggle();
            AppSettings.tintIcon();
            setToggleState(false);
        }
    }

    /**
     * Static, so EnableHeartRateThread can call it without a fragment reference. It updates the
     * switch, the in-memory flag and the saved preferences together, so all three always agree.
     */
    public static void setToggleState(boolean enabled) {
        AppSettings.pinkSwitch.setChecked(enabled);
        AppSettings.showHeartRate = enabled;
        AppSettings.savePreferences();
    }

    @Override
    public final void onPause() {
        // scrollView is assigned only in onCreateView, so it is null if the view was never
        // created. The saved offset is reapplied by the posted runnable when drawerLockable is
        // false.
        if (this.scrollView != null) {
            AppSettings.settingsScrollPosition = this.scrollView.getScrollY();
        }
        super.onPause();
    }
}
