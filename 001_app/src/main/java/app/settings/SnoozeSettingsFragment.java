/*
 * Settings screen for snoozing: a switch turns snooze on or off, and a picker chooses among
 * AppSettings.snoozeLabels. Changes go straight into AppSettings and are persisted with
 * savePreferences. The picker stores its index in snoozeIndex and the matching snoozeOptions entry
 * in snoozeValue. Toggling the switch also enables or disables the picker and fades the content
 * layout, and the initial state comes from snoozeOn. The header icon leaves through
 * runPendingAction, with backAction registered as the pending action.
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

public final class SnoozeSettingsFragment extends BaseSupportFragment {
    /**
     * Shown at alpha 1 while snooze is on and at 0 while it is off.
     */
    RelativeLayout contentLayout;
    private Button iconButton;
    private NumberPicker snoozePicker;
    private ImageView typeIcon;
    private TextView typeTitle;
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

        this.rootView = inflater.inflate(R.layout.sett_snooze, container, false);

        this.iconButton = this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenNavigator.runPendingAction();
            }
        });

        this.snoozePicker = this.rootView.findViewById(R.id.snooze_picker);
        this.snoozePicker.setMinValue(0);
        // Values 0 to length-1 line up with snoozeLabels and snoozeOptions, so newVal indexes
        // both; for example, value 2 shows snoozeLabels[2] and stores snoozeOptions[2].
        this.snoozePicker.setMaxValue(AppSettings.snoozeLabels.length - 1);
        this.snoozePicker.setDisplayedValues(AppSettings.snoozeLabels);
        this.snoozePicker.setWrapSelectorWheel(false);
        this.snoozePicker.setValue(AppSettings.snoozeIndex);
        // Blocking descendant focus keeps the picker's inner edit field from taking focus and
        // bringing up a keyboard.
        this.snoozePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerStyler.applyStyle(this.snoozePicker);

        this.snoozePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                AppSettings.snoozeIndex = newVal;
                AppSettings.snoozeValue = AppSettings.snoozeOptions[newVal];
                AppSettings.savePreferences();
            }
        });

        this.contentLayout = this.rootView.findViewById(R.id.snooze_content);
        this.typeIcon = this.rootView.findViewById(R.id.type1_img);
        this.typeIcon.setImageResource(R.drawable.gg_ttib);

        this.typeTitle = this.rootView.findViewById(R.id.type1_txt);
        this.typeTitle.setText(AppSettings.getString(R.string.snoozeAlarmKey));
        this.enabledSwitch = this.rootView.findViewById(R.id.type1_check);

        this.enabledSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Only the down event is handled. Returning true keeps the switch's own touch
                // handling from seeing it, so the one toggle below is the only one.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                SnoozeSettingsFragment.this.enabledSwitch.toggle();
                AppSettings.snoozeOn = SnoozeSettingsFragment.this.enabledSwitch.isChecked();
                AppSettings.savePreferences();
                SnoozeSettingsFragment.this.setEnabledState(SnoozeSettingsFragment.this.enabledSwitch.isChecked());
                // Stops any running fade so that a quick second tap starts its fade from the
                // current alpha.
                SnoozeSettingsFragment.this.contentLayout.animate().cancel();
                SnoozeSettingsFragment.this.contentLayout
                    .animate()
                    .alpha(SnoozeSettingsFragment.this.enabledSwitch.isChecked() ? 1.0F : 0.0F)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(AppSettings.animationDuration);
                return true;
            }
        });

        // The starting state is applied without animation, straight from the saved snoozeOn value.
        boolean enabled = AppSettings.snoozeOn;
        this.setEnabledState(enabled);
        this.contentLayout.setAlpha(enabled ? 1.0F : 0.0F);

        return this.rootView;
    }

    /**
     * Keeps the switch and picker in step: the picker accepts input only while snooze is on.
     */
    final void setEnabledState(boolean state) {
        this.enabledSwitch.setChecked(state);
        this.snoozePicker.setEnabled(state);
    }
}
