/*
 * Lists the sleep-aid sounds through a SongItemAdapter over SoundManager.aidSounds, then scrolls
 * to the stored position. Playback is stopped by the back action and whenever the screen pauses.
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

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import adapters.SongItemAdapter;
import app.screen.ScreenNavigator;

public final class SleepAidSoundFragment extends BaseSupportFragment {

    public SongItemAdapter songAdapter;
    /**
     * Stops any sound that is playing before returning to the sleep-aid settings, sliding in from
     * the left.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public void run() {
            SoundManager.stopPlayback();
            ScreenNavigator.showScreen(ScreenNavigator.SLEEP_AID_SCREEN, "LEFT_TO_RIGHT");
        }
    };
    private Button backButton;
    public ScrollView scrollView;
    private ListView songList;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);

        ScreenNavigator.pendingAction = this.backAction;


        this.rootView = inflater.inflate(R.layout.sett_aid_sound, container, false);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.scroll_sound);
        this.songList = (ListView) this.rootView.findViewById(R.id.aid_songs_list);
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenNavigator.runPendingAction();
            }
        });

        // Cleared before the adapter is built so only views of this list are held for
        // refreshAidViews.
        SoundManager.aidViews = new ArrayList();
        this.songAdapter = new SongItemAdapter(this.getActivity(), SoundManager.aidSounds);
        this.songList.setAdapter(this.songAdapter);

        AppSettings.fitListViewHeight(this.songList);

        // Deferred with post, because during onCreateView the scroll view has not been measured
        // yet. Example: a stored position of 900 and a height of 600 scroll to 900 - 300 = 600.
        // refreshAidViews then acts on the views gathered in the freshly cleared aidViews list.
        this.rootView.post(new Runnable() {
            @Override
            public void run() {
                // center the stored scroll position in the visible area
                scrollView.scrollTo(0,
                        AppSettings.aidScrollPosition -
                                ((int) (((float) scrollView.getHeight()) / 2.0f)));
                SoundManager.refreshAidViews();
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen in any way stops playback, not only through the back action.
        SoundManager.stopPlayback();
    }
}
