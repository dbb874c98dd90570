/*
 * Shows the statistics for one selected sleep session in a grid with a chart header and a footer,
 * plus a slide-up bar for sharing a screenshot of the chart. onCreateView loads the sessions into
 * AlarmState, selects the last session when none is selected, builds the stat rows through
 * populateStats and attaches them to the grid; with no sessions, only the no-data text shows.
 * After layout, ShareBarInitRunnable records the bar's shown and hidden Y positions, and
 * showShareBar and hideShareBar animate between them. Each share button hides the bar and sends
 * the captured chart to the app named by its package string.
 */
package graph;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.File;
import java.util.ArrayList;

import adapters.GraphItemAdapter;
import app.model.ListItem;
import app.model.SessionRecord;
import app.screen.GraphFooter;
import app.screen.SleepChartController;

public final class ChartHolder extends BaseSupportFragment {
    public GridViewWithHeaderAndFooter gridView;
    public SleepChartController headerHolder;
    public RelativeLayout shareBar;
    /**
     * Y just below the laid-out bar, where it rests while hidden; set by ShareBarInitRunnable and
     * 0 until then.
     */
    public int shareBarBottom;
    /**
     * Y of the bar as laid out; showShareBar animates it to one pixel above this.
     */
    public int shareBarTop;
    private GraphItemAdapter statsAdapter;
    private Button backButton;
    private Button cancelShareButton;
    private GraphFooter footerHolder;
    private View footerView;
    private LinearLayout googlePlusShareButton;
    private LinearLayout facebookShareButton;
    private ImageView facebookIcon;
    private TextView facebookText;
    private View headerView;
    private LinearLayout twitterShareButton;
    private ImageView twitterIcon;
    private TextView twitterText;
    private LinearLayout linkedinShareButton;
    private ImageView linkedinIcon;
    private TextView linkedinText;
    private TextView noDataText;
    private View rootView;
    /**
     * populateStats assigns a new list on each call, which is why it also builds a fresh adapter
     * when asked to reload.
     */
    public ArrayList<ListItem> statsItems;

    public ChartHolder() {
        this.statsItems = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation; a null statsAdapter also tells populateStats that no grid
        // adapter is attached yet.
        this.statsItems = new ArrayList();
        this.statsAdapter = null;
        this.gridView = null;
        // Sessions are reloaded each time the view is created, before AlarmState.alarms is read
        // below.
        AlarmState.store.loadSessions(AppSettings.appContext);
        AppSettings.setDrawerLocked(false);
        this.rootView = inflater.inflate(R.layout.graph_main, container, false);
        this.noDataText = (TextView) this.rootView.findViewById(R.id.graph_nodata);
        this.facebookShareButton = (LinearLayout) this.rootView.findViewById(R.id.share_graph_fb);
        this.twitterShareButton = (LinearLayout) this.rootView.findViewById(R.id.share_graph_tw);
        this.linkedinShareButton = (LinearLayout) this.rootView.findViewById(R.id.share_graph_in);
        this.googlePlusShareButton = (LinearLayout) this.rootView.findViewById(R.id.share_graph_gm);
        this.facebookText = (TextView) this.rootView.findViewById(R.id.share_fb_txt);
        this.twitterText = (TextView) this.rootView.findViewById(R.id.share_tw_txt);
        this.linkedinText = (TextView) this.rootView.findViewById(R.id.share_in_txt);
        this.facebookIcon = (ImageView) this.rootView.findViewById(R.id.share_fb_img);
        this.twitterIcon = (ImageView) this.rootView.findViewById(R.id.share_tw_img);
        this.linkedinIcon = (ImageView) this.rootView.findViewById(R.id.share_in_img);
        this.cancelShareButton = (Button) this.rootView.findViewById(R.id.share_cancel);
        this.shareBar = (RelativeLayout) this.rootView.findViewById(R.id.share_bottom);
        this.facebookShareButton.setOnClickListener(new ShareClickListener("com.facebook.katana"));
        this.twitterShareButton.setOnClickListener(new ShareClickListener("com.twitter.android"));
        this.linkedinShareButton.setOnClickListener(new ShareClickListener("com.linkedin.android"));
        this.googlePlusShareButton.setOnClickListener(new ShareClickListener("com.google.android.gm"));
        this.cancelShareButton.setOnClickListener(new ShareClickListener(null));
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new BackClickListener());
        this.gridView = (GridViewWithHeaderAndFooter) this.rootView.findViewById(R.id.graph_grid);
        // Kept invisible until showShareBar runs; ShareBarInitRunnable also moves it off its
        // laid-out spot.
        this.shareBar.setVisibility(View.INVISIBLE);
        if (AlarmState.alarms.size() > 0) {
            AppSettings.logMessage("< < < 1 selected id : " + AlarmState.selectedIndex);
            // A negative index means nothing is selected, so the last session is used: with 5
            // sessions the index becomes 4.
            if (AlarmState.selectedIndex < 0) {
                AlarmState.selectedIndex = AlarmState.alarms.size() - 1;
            }
            AppSettings.logMessage("< < < 2 selected id : " + AlarmState.selectedIndex);
            // No reload here: the adapter is created just below from the filled statsItems.
            populateStats(false);
            LayoutInflater cellInflater = LayoutInflater.from(getContext());
            // With a null parent the inflated views have no layout params, so the grid copies no
            // size onto the cells that wrap them.
            this.headerView = cellInflater.inflate(R.layout.graph_grid_header, null, false);
            this.headerHolder = new SleepChartController(this.headerView, this);
            this.footerView = cellInflater.inflate(R.layout.graph_grid_footer, null, false);
            this.footerHolder = new GraphFooter(this.footerView);

            this.gridView.addHeaderView(this.headerView);
            this.gridView.addFooterView(this.footerView);

            this.statsAdapter = new GraphItemAdapter(getActivity(), this.statsItems);
            this.gridView.setAdapter(this.statsAdapter);
            // Posted so it runs after layout, when the bar's getY and getHeight hold measured
            // values.
            this.rootView.post(new ShareBarInitRunnable());
        } else {
            // On this path the grid gets no header, footer or adapter, and only the no-data text
            // is visible.
            setNoDataShown(true);
        }
        return this.rootView;
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // On this screen back toggles the navigation drawer, which onCreateView unlocked,
            // instead of leaving the screen.
            MainActivity.toggleDrawer();
        }
    }

    /**
     * Slides the share bar away and, unless this is the cancel button (a null package), hands the
     * screenshot to that app.
     */
    class ShareClickListener implements View.OnClickListener {
        final String packageName;

        ShareClickListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public final void onClick(View v) {
            // The bar is hidden first, so it slides away even when no screenshot can be made and
            // the share stops.
            ChartHolder.this.hideShareBar();
            if (this.packageName != null) {
                ChartHolder.this.shareScreenshot(this.packageName);
            }
        }
    }

    /**
     * Sends the chart as a PNG to the given app; without that app installed, a chooser is offered
     * instead.
     */
    final void shareScreenshot(String packageName) {
        // Only the rl_for_shot part of the header is captured; a null file ends the share without
        // sending anything.
        File file = AppResources.captureScreenshot(this.headerView.findViewById(R.id.rl_for_shot));
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // setPackage limits delivery to that one app; if it is not installed, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the chooser list every app that accepts an image/png send.
            startActivity(Intent.createChooser(intent.setPackage(null), getString(R.string.btn_share)));
        }
    }

    class ShareBarInitRunnable implements Runnable {
        ShareBarInitRunnable() {
        }

        @Override
        public final void run() {
            // Example: a bar laid out at Y 1000 with height 120 gives top 1000 and bottom 1120,
            // and setY(1120) parks it just below its place.
            ChartHolder.this.shareBarTop = (int) ChartHolder.this.shareBar.getY();
            ChartHolder.this.shareBarBottom = (int) ChartHolder.this.shareBar.getY() + ChartHolder.this.shareBar.getHeight();
            ChartHolder.this.shareBar.setY(ChartHolder.this.shareBarBottom);
            // Once FullScreenGraphFragment has set counter to 1, this scroll back to the top of
            // the grid is skipped.
            if (AppSettings.counter <= 0) {
                ChartHolder.this.gridView.smoothScrollToPosition(0);
            }
        }
    }

    public final void showShareBar() {
        try {
            this.shareBar.setVisibility(View.VISIBLE);
            // Cancelling first stops a half-run hide from fighting this animation; the bar then
            // slides from wherever it stopped.
            this.shareBar.animate().cancel();
            // One pixel above the laid-out top, for example 999 for a top of 1000; before
            // ShareBarInitRunnable has run, both Y values are 0.
            this.shareBar.animate().y(this.shareBarTop - 1).setInterpolator(new DecelerateInterpolator()).setDuration(AppSettings.animationDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of showShareBar: the bar slides back just below its laid-out place.
     */
    public final void hideShareBar() {
        this.shareBar.animate().cancel();
        this.shareBar.animate().y(this.shareBarBottom).setInterpolator(new DecelerateInterpolator()).setDuration(AppSettings.animationDuration);
    }

    public final void populateStats(boolean needsReload) {
        // Needs a non-empty AlarmState.alarms and a valid selectedIndex; onCreateView only calls
        // it when alarms is non-empty, so totalAlarmCount is at least 1.
        this.statsItems = new ArrayList();
        SessionRecord alarm = AlarmState.alarms.get(AlarmState.selectedIndex);
        AppSettings.logMessage("< < < 3  selected id : " + AlarmState.selectedIndex);
        // Label order matters: indexes 0-4 describe the selected session, 5-7 the totals over all
        // sessions, and 8-11 the extreme nights.
        String[] _labels = new String[]{AppSettings.getString(R.string.inBedKey), AppSettings.getString(R.string.sleepQualityKey), AppSettings.getString(R.string.timeInBedKey), AppSettings.getString(R.string.heartRateKey), AppSettings.getString(R.string.wakeUpMoodKey), AppSettings.getString(R.string.totalNightsKey), AppSettings.getString(R.string.totalTimeInBedKey), AppSettings.getString(R.string.avgTimeInBedKey), AppSettings.getString(R.string.shortestNightKey), AppSettings.getString(R.string.longestNightKey), AppSettings.getString(R.string.bestNightKey), AppSettings.getString(R.string.worstNightKey)};
        long totalAlarmCount = AlarmState.alarms.size();
        long totalDuration = 0;
        for (SessionRecord _alarm : AlarmState.alarms) {
            totalDuration += _alarm.duration;
        }
        int shortestID = 0;
        int longestID = 0;
        int bestID = 0;
        int worstID = 0;
        // One pass compares each next session with the current extremes, starting from index 0, so
        // with one session all four stay 0. Because of >= and <=, ties go to the later session:
        // durations 5, 8, 8, 3 give longest 2 and shortest 3.
        for (int index = 0; index < AlarmState.alarms.size() - 1; index++) {
            if (AlarmState.alarms.get(index + 1).duration >= AlarmState.alarms.get(longestID).duration) {
                longestID = index + 1;
            }
            if (AlarmState.alarms.get(index + 1).duration <= AlarmState.alarms.get(shortestID).duration) {
                shortestID = index + 1;
            }
            if (AlarmState.alarms.get(index + 1).quality >= AlarmState.alarms.get(bestID).quality) {
                bestID = index + 1;
            }
            if (AlarmState.alarms.get(index + 1).quality <= AlarmState.alarms.get(worstID).quality) {
                worstID = index + 1;
            }
        }
        // Only hours and minutes are shown, so a session crossing midnight reads like 23:10 -
        // 06:45.
        String startTime = AppSettings.formatDate(AlarmState.calendarAt(alarm.start), "HH:mm");
        String endTime = AppSettings.formatDate(AlarmState.calendarAt(alarm.end), "HH:mm");
        String[] _stats = new String[5];
        _stats[0] = startTime + " - " + endTime;
        _stats[1] = alarm.quality + "%";
        _stats[2] = AppSettings.formatDuration(alarm.duration);
        // Integer average, truncated before formatting: a total of 25 over 4 sessions gives 6.
        _stats[3] = AppSettings.formatDuration(totalDuration / totalAlarmCount);
        _stats[4] = AppSettings.formatDuration(totalDuration);
        this.statsItems.add(new ListItem(R.drawable.gg_inbed, _labels[0], _stats[0]));
        this.statsItems.add(new ListItem(R.drawable.gg_quality, _labels[1], _stats[1]));
        this.statsItems.add(new ListItem(R.drawable.gg_tib, _labels[2], _stats[2]));
        // The heart-rate and mood rows appear only when those values are above 0; mood 1 maps to
        // moodLabels[0].
        if (alarm.heartRate > 0) {
            this.statsItems.add(new ListItem(R.drawable.set_heart, _labels[3], alarm.heartRate + " " + AppSettings.getString(R.string.beatsKey)));
        }
        if (alarm.mood > 0) {
            this.statsItems.add(new ListItem(R.drawable.gg_mood, _labels[4], AppSettings.moodLabels[alarm.mood - 1]));
        }
        this.statsItems.add(new ListItem(R.drawable.gg_moon_ellow, _labels[5], String.valueOf(totalAlarmCount)));
        this.statsItems.add(new ListItem(R.drawable.gg_ttib, _labels[6], _stats[4]));
        this.statsItems.add(new ListItem(R.drawable.gg_avg, _labels[7], _stats[3]));
        // The extreme nights are listed only when there are at least two sessions; each row also
        // carries the session index found above.
        if (AlarmState.alarms.size() > 1) {
            this.statsItems.add(new ListItem(R.drawable.gg_short, _labels[8], AlarmState.formatAlarmRange(shortestID, true), shortestID, this));
            this.statsItems.add(new ListItem(R.drawable.gg_long, _labels[9], AlarmState.formatAlarmRange(longestID, true), longestID, this));
            this.statsItems.add(new ListItem(R.drawable.gg_best, _labels[10], AlarmState.formatAlarmRange(bestID, true), bestID, this));
            this.statsItems.add(new ListItem(R.drawable.gg_worst, _labels[11], AlarmState.formatAlarmRange(worstID, true), worstID, this));
        }
        // Rebuilds only when an adapter is already attached; onCreateView passes false and builds
        // the adapter itself afterwards.
        if (needsReload) {
            if (this.statsAdapter != null) {
                this.statsAdapter = new GraphItemAdapter(getActivity(), this.statsItems);
                this.gridView.setAdapter(this.statsAdapter);
            }
        }
    }

    /**
     * The grid and the no-data text are shown exclusively.
     */
    public final void setNoDataShown(boolean show) {
        this.gridView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        this.noDataText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked.
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                // Posted rather than called directly, so showShareBar runs from the UI thread's
                // queue after this callback returns.
                this.rootView.post(new GraphMainRevealRunnable(this));
                return;
            default:
                return;
        }
    }
}
