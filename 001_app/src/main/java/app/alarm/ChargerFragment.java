/*
 * Shows the charger notice with back navigation and the drawer locked; its OK button moves the
 * alarm flow on to the activated-alarm screen.
 */
package app.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import app.screen.ScreenNavigator;

public final class ChargerFragment extends Fragment {

    private Button okButton;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both locks are set on every view creation, before inflation, so they hold for as long as
        // this notice is shown. Nothing in this class releases them.
        AppSettings.backBlocked = true;
        AppSettings.setDrawerLocked(true);
        this.rootView = inflater.inflate(R.layout.charger_screen, container, false);
        this.okButton = (Button) this.rootView.findViewById(R.id.charger_ok_button);
        // Acknowledging the charger notice moves on to ACTIVATED_ALARM_SCREEN, sliding up to down.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenNavigator.showScreen(ScreenNavigator.ACTIVATED_ALARM_SCREEN, "UP_TO_DOWN");
            }
        });
        return this.rootView;
    }
}
