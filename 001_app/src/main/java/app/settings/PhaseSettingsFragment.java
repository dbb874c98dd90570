/*
 * Settings screen for the wake-up phase: a switch turns the feature on or off, and a picker
 * chooses its length from AppSettings.sleepMinuteLabels. Each change is written into AppSettings
 * and persisted at once with savePreferences. The picker index goes into phaseIndex and the
 * matching sleepMinuteChoices entry into wakeupPhase, and the tip text is rebuilt from that entry.
 * The switch also fades the content layout in or out and enables or disables the picker.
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
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.screen.ScreenNavigator;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.NumberPickerStyler;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.PinkSwitch;

public final class PhaseSettingsFragment extends BaseSupportFragment {
    /**
     * Faded to alpha 0 when the wake-up phase is off and to 1 when it is on.
     */
    RelativeLayout contentLayout;
    private Button iconButton;
    private NumberPicker phasePicker;
    private ImageView typeIcon;
    private TextView typeTitle;
    private TextView tipsText;
    public PinkSwitch enabledSwitch;

    private View rootView;

    private Runnable backAction = new Runnable() {
        @Override
        public final void run() {
            ScreenNavigator.showScreenLeftToRight();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        ScreenNavigator.pendingAction = this.backAction;

        this.rootView = inflater.inflate(R.layout.sett_phase, container, false);

        this.iconButton = this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenNavigator.runPendingAction();
            }
        });

        this.phasePicker = this.rootView.findViewById(R.id.phase_picker);
        this.phasePicker.setMinValue(0);
        // The range 0 to length-1 lines picker values up with both sleepMinuteLabels and
        // sleepMinuteChoices, so newVal can index either array.
        this.phasePicker.setMaxValue(AppSettings.sleepMinuteLabels.length - 1);
        this.phasePicker.setDisplayedValues(AppSettings.sleepMinuteLabels);
        this.phasePicker.setWrapSelectorWheel(false);
        this.phasePicker.setValue(AppSettings.phaseIndex);
        // Blocking descendant focus keeps the picker's inner edit field from taking focus and
        // bringing up a keyboard.
        this.phasePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerStyler.applyStyle(this.phasePicker);

        this.phasePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                AppSettings.phaseIndex = newVal;
                AppSettings.wakeupPhase = AppSettings.sleepMinuteChoices[newVal];
                AppSettings.savePreferences();
                PhaseSettingsFragment.this.updateTip(newVal);
            }
        });

        this.typeIcon = this.rootView.findViewById(R.id.type1_img);
        this.typeIcon.setImageResource(R.drawable.gg_long);

        this.typeTitle = this.rootView.findViewById(R.id.type1_txt);
        this.typeTitle.setText(AppSettings.getString(R.string.wakeupPhaseKey));

        this.tipsText = this.rootView.findViewById(R.id.phase_info_txt);
        this.contentLayout = this.rootView.findViewById(R.id.phase_content);
        this.enabledSwitch = this.rootView.findViewById(R.id.type1_check);

        this.enabledSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Only the down event is handled. Returning true for it keeps the switch's own
                // touch handling from seeing that event, so the switch is toggled just once, by
                // the toggle call below.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                PhaseSettingsFragment.this.enabledSwitch.toggle();
                AppSettings.wakeupPhaseOn = PhaseSettingsFragment.this.enabledSwitch.isChecked();
                AppSettings.savePreferences();
                PhaseSettingsFragment.this.setEnabledState(PhaseSettingsFragment.this.enabledSwitch.isChecked());
                // Stops any fade still running so that the new one starts from the current alpha.
                PhaseSettingsFragment.this.contentLayout.animate().cancel();
                PhaseSettingsFragment.this.contentLayout
                    .animate()
                    .alpha(PhaseSettingsFragment.this.enabledSwitch.isChecked() ? 1.0F : 0.0F)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(AppSettings.animationDuration);
                return true;
            }
        });

        this.updateTip(AppSettings.phaseIndex);
        boolean enabled = AppSettings.wakeupPhaseOn;
        this.setEnabledState(enabled);
        // Initial alpha is set directly, with no animation, to match the stored state.
        this.contentLayout.setAlpha(enabled ? 1.0F : 0.0F);

        return this.rootView;
    }

    /**
     * Puts the chosen minute value in place of the placeholder xxx in the tip string; for example,
     * a choice of 20 puts 20 into the text. index must be a valid picker index.
     */
    public final void updateTip(int index) {
        this.tipsText.setText(
            AppSettings
                .getString(R.string.wakeUpPhaseTipsKey)
                .replace("xxx", AppSettings.sleepMinuteChoices[index] + "")
        );
    }

    /**
     * Sets the switch to state and enables the picker only while it is on. After a touch the
     * switch is already toggled, so setChecked here only confirms it.
     */
    final void setEnabledState(boolean state) {
        this.enabledSwitch.setChecked(state);
        this.phasePicker.setEnabled(state);
    }
}
