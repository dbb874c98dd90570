/*
 * Settings screen for the sleep aid: a switch turns it on or off, a button opens the sound list,
 * two buttons set automatic fade-out on or off, and a picker chooses a fade duration. Every change
 * is written straight to AppSettings fields and saved with savePreferences. The switch drives
 * setControlsEnabled and fades the content area in or out. The automatic buttons drive
 * updateButtons, which swaps button backgrounds and fades the picker against the two hint texts.
 * onCreateView restores this state from the stored settings, setting the content area's alpha
 * directly.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.NumberPickerStyler;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.PinkSwitch;

import app.screen.ScreenNavigator;

public final class SleepAidFragment extends BaseSupportFragment {

    /**
     * Run by the back button through ScreenNavigator.pendingAction, and slides back to the
     * previous screen.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public void run() {
            ScreenNavigator.showScreenLeftToRight();
        }
    };
    private Button backButton;
    LinearLayout contentLayout;
    private TextView fadeHint;
    private TextView fadeTitle;
    private ImageView iconImage;
    private Button soundButton;
    private Button offButton;
    private Button onButton;
    private TextView switchLabel;
    public PinkSwitch sleepAidSwitch;
    private View rootView;
    private NumberPicker durationPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);

        ScreenNavigator.pendingAction = this.backAction;


        this.rootView = inflater.inflate(R.layout.sett_aid, container, false);

        this.fadeTitle = (TextView) this.rootView.findViewById(R.id.aid_bottom_text1);
        this.fadeHint = (TextView) this.rootView.findViewById(R.id.aid_bottom_text2);


        this.fadeTitle.setText(AppSettings.getString(R.string.sleepAidAutomaticFadeKey));
        this.fadeHint.setText(AppSettings.getString(R.string.selectFadeOutDurationKey));

        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.aid_content);

        // The picker's values are indexes into durationLabels, from 0 to the last label. Wrapping
        // is off, so the wheel stops at both ends.
        this.durationPicker = (NumberPicker) this.rootView.findViewById(R.id.aid_picker);
        this.durationPicker.setMinValue(0);
        this.durationPicker.setMaxValue(AppSettings.durationLabels.length - 1);
        this.durationPicker.setDisplayedValues(AppSettings.durationLabels);
        this.durationPicker.setWrapSelectorWheel(false);
        // Selects the stored index, which must lie within 0 to durationLabels.length - 1.
        this.durationPicker.setValue(AppSettings.aidIndex);
        // Keeps the keyboard from editing the picker's text.
        this.durationPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerStyler.applyStyle(this.durationPicker);
        this.durationPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The index and the value it maps to are saved together, so aidIndex and aidValue
                // stay matched. durationOptions must have at least as many entries as
                // durationLabels.
                AppSettings.aidIndex = newVal;
                AppSettings.aidValue = AppSettings.durationOptions[newVal];
                AppSettings.savePreferences();
            }
        });

        this.iconImage = (ImageView) this.rootView.findViewById(R.id.type1_img);
        this.iconImage.setImageResource(R.drawable.gg_moon_ellow);


        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenNavigator.runPendingAction();
            }
        });
        this.soundButton = (Button) this.rootView.findViewById(R.id.aid_but1);
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sleep-aid sound list, sliding in from the right.
                ScreenNavigator.showScreen(ScreenNavigator.SLEEP_AID_SOUND_SCREEN, "RIGHT_TO_LEFT");
            }
        });
        this.onButton = (Button) this.rootView.findViewById(R.id.aid_but2);
        // The on and off buttons set automatic fade on or off, and updateButtons then shows the
        // choice.
        this.onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.aidAutomatic = true;
                AppSettings.savePreferences();
                updateButtons();
            }
        });
        this.offButton = (Button) this.rootView.findViewById(R.id.aid_but3);
        this.offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.aidAutomatic = false;
                AppSettings.savePreferences();
                updateButtons();
            }
        });
        switchLabel = (TextView) this.rootView.findViewById(R.id.type1_txt);
        switchLabel.setText(AppSettings.getString(R.string.sleepAidKey));

        sleepAidSwitch = (PinkSwitch) this.rootView.findViewById(R.id.type1_check);
        // The switch is toggled here on ACTION_DOWN rather than by its own click. Returning true
        // keeps the switch's own touch handling from seeing the press; other actions return false.
        sleepAidSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                if (m.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                sleepAidSwitch.toggle();
                // The new state is saved at once, and then the same state enables or disables the
                // other controls.
                AppSettings.aidOn = sleepAidSwitch.isChecked();
                AppSettings.savePreferences();

                boolean checked = sleepAidSwitch.isChecked();
                setControlsEnabled(checked);
                // A fade still running is cancelled, so the new fade starts from the current alpha
                // and runs toward 1 or 0.
                contentLayout.animate().cancel();
                contentLayout.animate().alpha(checked ? 1.0f : 0.0f)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(AppSettings.animationDuration);


                return true;
            }
        });

        // Initial state comes from the stored settings. The content area is set fully shown or
        // hidden directly, without an animation.
        updateButtons();
        boolean enabled = AppSettings.aidOn;
        setControlsEnabled(enabled);
        this.contentLayout.setAlpha(enabled ? 1.0f : 0.0f);
        boolean automatic = AppSettings.aidAutomatic;
        // fadeTitle and fadeHint are opposites: in automatic mode the title shows and the hint
        // hides, and in manual mode the reverse.
        this.fadeTitle.setAlpha(automatic ? 1.0f : 0.0f);
        this.fadeHint.setAlpha(automatic ? 0.0f : 1.0f);


        return rootView;
    }

    /**
     * Highlights whichever of on/off matches aidAutomatic by swapping backgrounds. In automatic
     * mode it disables the picker and fades it out, fades fadeTitle in and fades fadeHint out;
     * manual mode does the reverse.
     */
    public void updateButtons() {
        boolean automatic = AppSettings.aidAutomatic;
        if (automatic) {
            this.onButton.setBackgroundResource(R.drawable.green_btn);
            this.offButton.setBackgroundResource(R.drawable.purpur_btn_invert);
        } else {
            this.onButton.setBackgroundResource(R.drawable.green_btn_invert);
            this.offButton.setBackgroundResource(R.drawable.purpur_btn);
        }
        this.durationPicker.setEnabled(!automatic);
        this.durationPicker.animate().cancel();
        this.fadeTitle.animate().cancel();
        this.fadeHint.animate().cancel();
        this.durationPicker.animate().alpha(automatic ? 0.0f : 1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(AppSettings.animationDuration);
        this.fadeTitle.animate().alpha(automatic ? 1.0f : 0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(AppSettings.animationDuration);
        this.fadeHint.animate().alpha(automatic ? 0.0f : 1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(AppSettings.animationDuration);
    }

    final void setControlsEnabled(boolean enabled) {
        // The switch itself is also set, so it matches the stored state on first load.
        this.sleepAidSwitch.setChecked(enabled);
        this.soundButton.setEnabled(enabled);
        this.onButton.setEnabled(enabled);
        this.offButton.setEnabled(enabled);

        // in automatic mode the duration picker stays disabled
        if (!enabled) {
            this.durationPicker.setEnabled(enabled);
        } else if (!AppSettings.aidAutomatic) {
            this.durationPicker.setEnabled(enabled);
        }


    }
}
