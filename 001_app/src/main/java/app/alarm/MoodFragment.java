package app.alarm;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import app.screen.ScreenNavigator;

public final class MoodFragment extends Fragment {

    private Button mood1Button;
    private Button mood2Button;
    private Button mood3Button;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.backBlocked = true;
        // Unlike the charger and heart rate screens, this one leaves the drawer unlocked.
        AppSettings.setDrawerLocked(false);
        View rootView = inflater.inflate(R.layout.mood_screen, container, false);
        this.mood1Button = (Button) rootView.findViewById(R.id.mood_1);
        this.mood2Button = (Button) rootView.findViewById(R.id.mood_2);
        this.mood3Button = (Button) rootView.findViewById(R.id.mood_3);
        this.mood1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoodFragment.this.setMood(1);
            }
        });
        this.mood2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoodFragment.this.setMood(2);
            }
        });
        this.mood3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoodFragment.this.setMood(3);
            }
        });
        return rootView;
    }

    /**
     * Mood 1..3 is stored in mood and the session is saved before navigating, so the value
     * survives whichever screen follows.
     */
    public final void setMood(int mood) {
        AlarmState.mood = mood;
        AlarmState.store.updateSession(AppSettings.appContext);
        // Checked each time a mood is chosen; without a flash the heart rate screen is skipped and
        // the flow goes straight to ALARM_SCREEN.
        boolean flashAvailable = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // the heart rate screen needs the camera flash
        if (AppSettings.showHeartRate && flashAvailable) {
            ScreenNavigator.showScreen(ScreenNavigator.HEART_RATE_SCREEN, "DOWN_TO_UP");
        } else {
            ScreenNavigator.showScreen(ScreenNavigator.ALARM_SCREEN, "DOWN_TO_UP");
        }
    }
}
