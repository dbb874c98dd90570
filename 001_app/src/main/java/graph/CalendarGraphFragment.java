/*
 * Shows the sleep-line calendar as a list filled by CalendarLineAdapter, with the navigation
 * drawer locked. It registers its back behaviour as ScreenNavigator's pending action, so the
 * on-screen back button, and anything else that runs that action, returns to the chart screen.
 */
package graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import adapters.CalendarLineAdapter;
import app.screen.ScreenNavigator;

/**
 * Calendar list of sleep lines. The drawer is locked, and the back button returns to CHART_SCREEN.
 */
public final class CalendarGraphFragment extends BaseSupportFragment {
    public CalendarLineAdapter calendarAdapter;
    private Button backButton;
    private ListView calendarList;
    private View rootView;
    /**
     * Created with the fragment, so it already exists when onCreateView hands it to
     * ScreenNavigator.
     */
    private Runnable backAction = new BackNavigationRunnable();

    class BackNavigationRunnable implements Runnable {
        BackNavigationRunnable() {
        }

        @Override
        public final void run() {
            ScreenNavigator.showScreen(ScreenNavigator.CHART_SCREEN, "LEFT_TO_RIGHT");
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // Runs whatever ScreenNavigator holds; onCreateView set that to backAction, so a click
            // ends in BackNavigationRunnable.
            ScreenNavigator.runPendingAction();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        // Overwrites the action left there by the previous screen; without this, back would run
        // that screen's action.
        ScreenNavigator.pendingAction = this.backAction;
        this.rootView = inflater.inflate(R.layout.graph_calendar, container, false);
        this.calendarList = (ListView) this.rootView.findViewById(R.id.gl_list);
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new BackClickListener());
        this.calendarAdapter = new CalendarLineAdapter(getActivity());
        this.calendarList.setAdapter(this.calendarAdapter);
        AppSettings.fitListViewHeight(this.calendarList);
        return this.rootView;
    }
}
