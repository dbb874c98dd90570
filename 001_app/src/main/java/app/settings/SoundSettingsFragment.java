/*
 * Alarm sound picker with two lists inside one scroll view, one backed by SoundManager.alarmSounds
 * and one by SoundManager.ringtoneSounds. SoundManager.alarmViews is reset before the adapters are
 * built. A posted step then scrolls to the saved position and asks SoundManager to refresh those
 * views. Playback is stopped both on pause and in the back action, so a preview does not keep
 * playing after the screen is left.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

import adapters.SongItemAdapter;
import app.screen.ScreenNavigator;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

public final class SoundSettingsFragment extends BaseSupportFragment {
    public ScrollView scrollView;
    private Button iconButton;
    private ListView appSongsList;
    private ListView deviceSongsList;

    public SongItemAdapter appSongsAdapter;
    public SongItemAdapter deviceSongsAdapter;

    private View rootView;

    private Runnable backAction = new Runnable() {
        @Override
        public final void run() {
            SoundManager.stopPlayback();
            ScreenNavigator.showScreenLeftToRight();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        ScreenNavigator.pendingAction = this.backAction;

        this.rootView = inflater.inflate(R.layout.sett_alarm_sound, container, false);

        this.scrollView = this.rootView.findViewById(R.id.scroll_sound);
        this.iconButton = this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenNavigator.runPendingAction();
            }
        });

        this.appSongsList = this.rootView.findViewById(R.id.sett_as_app_songs_list);
        this.deviceSongsList = this.rootView.findViewById(R.id.sett_device_songs_list);
        // Replaced with an empty list for each new view, before either adapter is created.
        SoundManager.alarmViews = new ArrayList();
        this.appSongsAdapter = new SongItemAdapter(this.getActivity(), SoundManager.alarmSounds);
        this.appSongsList.setAdapter(this.appSongsAdapter);
        this.deviceSongsAdapter = new SongItemAdapter(this.getActivity(), SoundManager.ringtoneSounds);
        this.deviceSongsList.setAdapter(this.deviceSongsAdapter);
        AppSettings.fitListViewHeight(this.appSongsList);
        AppSettings.fitListViewHeight(this.deviceSongsList);

        this.rootView.post(new Runnable() {
            @Override
            public final void run() {
                // Posted so that it runs once the scroll view has a height. Subtracting half of
                // that height centres the saved position: for example, position 900 with height
                // 600 scrolls to 600.
                scrollView.scrollTo(0, AppSettings.alarmScrollPosition - (int) (scrollView.getHeight() / 2.0F));
                SoundManager.refreshAlarmViews();
            }
        });

        return this.rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops any sound preview when the screen is paused, including when it is left by routes
        // other than backAction.
        SoundManager.stopPlayback();
    }
}
