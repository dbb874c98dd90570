/*
 * Shows a static text screen whose back button returns to the info screen through
 * ScreenNavigator.pendingAction.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import app.screen.ScreenNavigator;

public final class InfoTextFragment extends BaseSupportFragment {

    private Button backButton;
    private View rootView;
    /**
     * Slides back to INFO_SCREEN from the left; it is stored as pendingAction, so the back button
     * runs it.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public void run() {
            ScreenNavigator.showScreen(ScreenNavigator.INFO_SCREEN, "LEFT_TO_RIGHT");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer stays locked while this sub-screen shows; InfoMainFragment unlocks it again.
        AppSettings.setDrawerLocked(true);

        ScreenNavigator.pendingAction = this.backAction;


        this.rootView = inflater.inflate(R.layout.info_text_screen, container, false);
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenNavigator.runPendingAction();
            }
        });

        return rootView;
    }


}
