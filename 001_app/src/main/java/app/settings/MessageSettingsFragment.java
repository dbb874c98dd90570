/*
 * Settings screen for editing the wake-up message stored in AppSettings.savedWakeUpMessage. The
 * text field is filled from that value on creation and again on every resume. Save writes the
 * field back, persists preferences and leaves through dismissKeyboard. The header icon and Cancel
 * leave without saving through runPendingAction, for which onCreateView registers backAction.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.screen.ScreenNavigator;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

public final class MessageSettingsFragment extends BaseSupportFragment {
    private Button iconButton;
    private Button cancelButton;
    private Button saveButton;
    EditText messageText;

    private InputMethodManager inputMethodManager;

    private View rootView;

    /**
     * Leaving the screen also hides the soft keyboard, so the pending action goes through
     * dismissKeyboard rather than plain navigation.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public final void run() {
            MessageSettingsFragment.this.dismissKeyboard();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        ScreenNavigator.pendingAction = this.backAction;

        this.rootView = inflater.inflate(R.layout.sett_message, container, false);

        this.iconButton = this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenNavigator.runPendingAction();
            }
        });

        this.cancelButton = this.rootView.findViewById(R.id.mess_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                closeMessage();
            }
        });

        this.saveButton = this.rootView.findViewById(R.id.mess_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppSettings.savedWakeUpMessage = MessageSettingsFragment.this.messageText.getText().toString();
                AppSettings.savePreferences();
                MessageSettingsFragment.this.dismissKeyboard();
            }
        });

        this.messageText = this.rootView.findViewById(R.id.mess_text);
        this.messageText.setText(AppSettings.savedWakeUpMessage);

        this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes the keyboard request a hint only; the system may choose not to show
        // it.
        this.inputMethodManager.showSoftInput(this.messageText, InputMethodManager.SHOW_IMPLICIT);

        return this.rootView;
    }

    /**
     * Navigates back first, then hides the keyboard using the text field's window token. Save and
     * backAction both use it.
     */
    public final void dismissKeyboard() {
        ScreenNavigator.showScreenLeftToRight();
        this.inputMethodManager.hideSoftInputFromWindow(this.messageText.getWindowToken(), 0);
    }

    public static void closeMessage() {
        ScreenNavigator.runPendingAction();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Overwrites the field with the saved value on each resume, so unsaved edits are replaced
        // when the screen comes back.
        this.messageText.setText(AppSettings.savedWakeUpMessage);
    }
}
