/*
 * Settings screen offering two actions on stored sleep sessions: exporting session_table as a CSV
 * file and erasing the session and graph tables. Both buttons first call hasData, which reloads
 * sessions and checks AlarmState.alarms; when that is empty they show a single-button no-data
 * dialog instead. On API 23 and later, export needs WRITE_EXTERNAL_STORAGE at runtime. If the
 * permission is missing it is requested, and onRequestPermissionsResult starts the export once it
 * is granted. Erase goes through a two-button confirmation dialog whose confirm hook is
 * PendingActions.okAction. onCreateView also locks the drawer and registers backAction as
 * ScreenNavigator.pendingAction, which the header icon triggers through runPendingAction.
 */
package app.settings;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileWriter;

import app.screen.ScreenNavigator;
import app.sessions.DatabaseHelper;
import app.sessions.SessionStore;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.PendingActions;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.CsvWriter;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SingleButtonDialog;
import com.dorneria.sleepcycle.smartcyclealarm.Views.TwoButtonDialog;

public final class DatabaseSettingsFragment extends BaseSupportFragment {
    private Button iconButton;
    private Button exportButton;
    private Button eraseButton;

    private View rootView;

    /**
     * Back navigation for this screen; onCreateView stores it as ScreenNavigator.pendingAction,
     * and the header icon reaches it through runPendingAction.
     */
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

        this.rootView = inflater.inflate(R.layout.sett_database, container, false);

        this.iconButton = this.rootView.findViewById(R.id.icon1);
        this.iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScreenNavigator.runPendingAction();
            }
        });

        this.exportButton = this.rootView.findViewById(R.id.export_db_but);
        this.eraseButton = this.rootView.findViewById(R.id.erase_db_but);

        this.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DatabaseSettingsFragment.hasData()) {
                    // Below API 23 the manifest entry is enough, so export runs at once. From API
                    // 23 the runtime grant is checked, and if it is absent a request with code 1
                    // is made, leaving the export to onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        DatabaseSettingsFragment.exportDatabase();
                    } else if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        DatabaseSettingsFragment.exportDatabase();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    showNoDataDialog();
                }
            }
        });

        this.eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DatabaseSettingsFragment.hasData()) {
                    // The dialog runs okAction on confirm; cancelAction is cleared so a
                    // stale action from an earlier dialog cannot run.
                    PendingActions.okAction = new Runnable() {
                        @Override
                        public final void run() {
                            DatabaseSettingsFragment.eraseTables();
                        }
                    };
                    PendingActions.cancelAction = null;
                    TwoButtonDialog dialog = new TwoButtonDialog();
                    dialog.message = AppSettings.getString(R.string.eraseDatabaseConfirmationKey);
                    dialog.show(getActivity().getFragmentManager(), "dialog");
                } else {
                    DatabaseSettingsFragment.this.showNoDataDialog();
                }
            }
        });

        return this.rootView;
    }

    /**
     * Reloads sessions through the store before counting, so the answer reflects what is stored
     * now rather than an earlier in-memory list; true when AlarmState.alarms has at least one
     * entry.
     */
    public static boolean hasData() {
        AlarmState.store.loadSessions(AppSettings.appContext);
        return AlarmState.alarms.size() > 0;
    }

    public final void showNoDataDialog() {
        // Both hooks are cleared so that dismissing this informational dialog cannot fire an
        // action left behind by an earlier dialog.
        PendingActions.okAction = null;
        PendingActions.cancelAction = null;
        SingleButtonDialog dialog = new SingleButtonDialog();
        dialog.message = AppSettings.getString(R.string.noDataKey);
        dialog.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * Deletes both tables through the store; reached from the erase confirmation's okAction.
     */
    public static void eraseTables() {
        AlarmState.store.deleteTable(AppSettings.appContext, "session_table");
        AlarmState.store.deleteTable(AppSettings.appContext, "graph_table");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first result is read, which matches the
        // single permission the export button asks for. The export is posted to the root view so
        // it runs after this callback has returned.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.rootView.post(new Runnable() {
                @Override
                public final void run() {
                    DatabaseSettingsFragment.exportDatabase();
                }
            });
        }
    }

    /**
     * Writes a header row and one row per session_table row to AlarmState.csvFileName at the
     * external storage root, then calls AppResources.exportCsvUri. Any exception is logged and
     * swallowed, so callers get no failure signal.
     */
    public static void exportDatabase() {
        File directory;
        SessionStore store = AlarmState.store;
        Context context = AppSettings.appContext;
        if (!(directory = new File(Environment.getExternalStorageDirectory(), "")).exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, AlarmState.csvFileName);
        try {
            // createNewFile leaves an existing file in place; FileWriter then opens it without
            // append, so each export replaces the previous CSV.
            file.createNewFile();
            CsvWriter writer = new CsvWriter(new FileWriter(file));
            SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
            Cursor query = db.rawQuery("SELECT * FROM session_table", null);
            writer.writeRow(new String[]{
                "id",
                AppSettings.getString(R.string.startTimeKey),
                AppSettings.getString(R.string.endTimeKey),
                AppSettings.getString(R.string.timeInBedKey),
                AppSettings.getString(R.string.sleepQualityKey),
                AppSettings.getString(R.string.heartRateKey),
                AppSettings.getString(R.string.wakeUpMoodKey)
                });
            // Columns are read by position: 8 is the id, 1 to 3 are integer times turned into
            // calendars, 4 is sleep quality, 5 is heart rate and 6 is mood. This depends on the
            // session_table column order.
            while (query.moveToNext()) {
                String[] strArray = new String[7];
                strArray[0] = query.getString(8);
                strArray[1] = AppSettings.formatDate(AlarmState.calendarAt(query.getInt(1)), "d MMM yyyy H:mm");
                strArray[2] = AppSettings.formatDate(AlarmState.calendarAt(query.getInt(2)), "d MMM yyyy H:mm");
                // Time in bed is formatted as H:mm only, unlike the full date and time used for
                // start and end.
                strArray[3] = AppSettings.formatDate(AlarmState.calendarAt(query.getInt(3)), "H:mm");
                strArray[4] = query.getString(4) + " %";
                // A heart rate of zero or less is written as the no-data label; otherwise, for
                // example, 62 becomes "62 " followed by the beats label.
                if (query.getInt(5) > 0) {
                    strArray[5] = query.getString(5) + " " + AppSettings.getString(R.string.beatsKey);
                } else {
                    strArray[5] = AppSettings.getString(R.string.noDataKey);
                }
                // Mood is stored 1-based: a value of 3 picks moodLabels[2], and 0 or less gets the
                // no-data label.
                if (query.getInt(6) > 0) {
                    strArray[6] = AppSettings.moodLabels[query.getInt(6) - 1];
                } else {
                    strArray[6] = AppSettings.getString(R.string.noDataKey);
                }
                writer.writeRow(strArray);
            }
            writer.close();
            query.close();
            db.close();
            // Runs last, after the writer, cursor and database have been closed.
            AppResources.exportCsvUri();
        } catch (Exception e) {
            Log.e("MainActivity", e.getMessage(), e);
        }
    }
}
