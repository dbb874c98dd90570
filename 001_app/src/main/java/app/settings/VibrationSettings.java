/*
 * Settings screen for choosing one of three vibration modes. Each mode button stores its mode in
 * AppSettings.vibrationValue, saves the preferences and repaints all three buttons so the chosen
 * one shows its plain drawable and the others their inverted variants. While the screen is shown
 * the drawer is locked, and a back action that slides to the previous screen from left to right is
 * registered with ScreenNavigator; the icon button runs that action.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.screen.ScreenNavigator;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

public final class VibrationSettings extends BaseSupportFragment {
    private View rootView;
    private Button iconButton, vibrationButton1, vibrationButton2, vibrationButton3;
    /**
     * Back navigation for this screen. It is installed as ScreenNavigator.pendingAction, so any
     * caller of runPendingAction returns with a left-to-right transition.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public final void run() {
            ScreenNavigator.showScreenLeftToRight();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the drawer on this sub-screen, so the icon button acts as a back button instead of
        // opening the drawer.
        AppSettings.setDrawerLocked(true);
        // Registered before any button exists, so a tap on the icon can never find the back action
        // unset by this screen.
        ScreenNavigator.pendingAction = this.backAction;
        this.rootView = inflater.inflate(R.layout.sett_vibration, container, false);
        this.iconButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Runs whatever ScreenNavigator.pendingAction holds, normally backAction set
                // in onCreateView.
                ScreenNavigator.runPendingAction();
            }
        });
        this.vibrationButton1 = (Button) this.rootView.findViewById(R.id.vibr_but1);
        this.vibrationButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VibrationSettings.this.selectVibration(AppSettings.soundThenVibrationMode);
            }
        });
        this.vibrationButton2 = (Button) this.rootView.findViewById(R.id.vibr_but2);
        this.vibrationButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VibrationSettings.this.selectVibration(AppSettings.vibrationOnlyMode);
            }
        });
        this.vibrationButton3 = (Button) this.rootView.findViewById(R.id.vibr_but3);
        this.vibrationButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VibrationSettings.this.selectVibration(AppSettings.soundOnlyMode);
            }
        });
        // Must run after all three buttons are looked up, because updateButtons dereferences each
        // of them; this paints the initial highlight from the saved value.
        updateButtons();
        return this.rootView;
    }


    /**
     * Order matters: the global value is set first, then persisted, then the buttons are repainted
     * from that same global, so the display always matches what was saved. For example, vibr_but2
     * passes vibrationOnlyMode, which then drives the green highlight.
     */
    public final void selectVibration(int vibrationValue) {
        // Set vibration value and save preferences
        AppSettings.vibrationValue = vibrationValue;
        AppSettings.savePreferences();
        updateButtons();
    }

    /**
     * Each button compares AppSettings.vibrationValue with its own mode constant. On a match it
     * gets its plain drawable, otherwise the inverted one. If the value equals none of the three
     * modes, all three are shown inverted.
     */
    private void updateButtons() {
        // Update buttons depending on which is selected
        this.vibrationButton1.setBackgroundResource(
                AppSettings.vibrationValue == AppSettings.soundThenVibrationMode
                        ? R.drawable.blue_btn
                        : R.drawable.blue_btn_invert
        );
        this.vibrationButton2.setBackgroundResource(
                AppSettings.vibrationValue == AppSettings.vibrationOnlyMode
                        ? R.drawable.green_btn
                        : R.drawable.green_btn_invert
        );
        this.vibrationButton3.setBackgroundResource(
                AppSettings.vibrationValue == AppSettings.soundOnlyMode
                        ? R.drawable.red_btn
                        : R.drawable.red_btn_invert
        );
    }
}
