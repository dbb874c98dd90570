/*
 * Reads and writes session rows and graph points in the database opened through DatabaseHelper.
 * Each static method opens a fresh helper and writable database, runs its statements and closes
 * both, taking values from AlarmState and AppSettings fields rather than parameters. loadSessions
 * reads every session_table row, highest id first, into sessions, deletes short ones, may swap in
 * generated samples, then hands the list to AlarmState. The instance fields hold the row currently
 * being read.
 */
package app.sessions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import java.util.ArrayList;

import app.model.GraphPoint;
import app.model.SessionRecord;

public final class SessionStore {
    public int calibration;
    public int duration;
    public int end;

    public int id;
    public int heartRate;
    public ArrayList<SessionRecord> sessions;
    public int mood;
    public int quality;
    public int sessionId;
    public int start;
    
    /**
     * Removes the session row, then its graph points, matching on session_id; the id goes straight
     * into the where clause.
     */
    public static void deleteSession(Context context, int sessionId)
    {

        DatabaseHelper myDbHelper=new DatabaseHelper(context);
        SQLiteDatabase db=myDbHelper.getWritableDatabase();
        db.delete("session_table", "session_id=" + sessionId, null);
        db.close();
        myDbHelper.close();
        deleteGraphPoints(context, sessionId);
    }
    /**
     * Deletes every row of the named table because the where clause is null; the table itself
     * remains.
     */
    public static void deleteTable(Context context, String table)
    {

        DatabaseHelper myDbHelper=new DatabaseHelper(context);
        SQLiteDatabase db=myDbHelper.getWritableDatabase();
        db.delete(table, null, null);
        db.close();
        myDbHelper.close();
    }
    private static void deleteGraphPoints(Context context, int sessionId) {
        DatabaseHelper myDbHelper=new DatabaseHelper(context);
        SQLiteDatabase db=myDbHelper.getWritableDatabase();
        db.delete("graph_table", "session_id = " + sessionId, null);
        db.close();
        myDbHelper.close();
    }

    /**
     * Builds a session_table row from the current AlarmState fields; the row key comes from
     * AlarmState.runningSessionId, not from AppSettings.sessionId.
     */
    public static ContentValues toContentValues()
    {
        ContentValues values=new ContentValues();
        values.put("start", AlarmState.sessionStart);
        values.put("end", AlarmState.sessionEnd);
        values.put("duration", AlarmState.sessionDuration);
        values.put("quality", AlarmState.percent);
        values.put("heart",AlarmState.heartRate);
        values.put("mood", AlarmState.mood);
        values.put("calibr", AlarmState.threshold);
        values.put("session_id",
            AlarmState.runningSessionId
        );

        return values;
    }

    /**
     * Adds one graph_table row from AlarmState.pointTime and pointValue, tagged with
     * AppSettings.sessionId.
     */
    public static void insertGraphPoint(Context context)
    {
        final DatabaseHelper myDbHelper=new DatabaseHelper(context);
        final SQLiteDatabase db=myDbHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("session_id",AppSettings.sessionId);
        values.put("time", AlarmState.pointTime);
        values.put("value", AlarmState.pointValue);
        db.insert("graph_table", null, values);
        final Cursor cursor = db.rawQuery("SELECT MAX(id) FROM graph_table", null);
        cursor.moveToFirst();
        cursor.close();
        db.close();
        myDbHelper.close();
    }

    /**
     * Overwrites every column of the row whose session_id is AlarmState.runningSessionId; if no row
     * matches, nothing changes.
     */
    public static void updateSession(Context context)
    {
        DatabaseHelper myDbHelper=new DatabaseHelper(context);
        SQLiteDatabase db=myDbHelper.getWritableDatabase();
        db.update("session_table", toContentValues(), "session_id = " + AlarmState.runningSessionId, null);
        db.close();
        myDbHelper.close();
    }


    public final void loadSessions(final Context context)
    {
        int i;
        // Quality values used only by the generated sample sessions, one per sample day.
        int[] quality={0,0,0,0,0,0,40,60,30,25,20,35,55,80,10,30,50,60,20,40,50,40,0,0,0,0,0,0,0};

        final DatabaseHelper myDbHelper= new DatabaseHelper(context);
        final SQLiteDatabase db=myDbHelper.getWritableDatabase();
        // Columns are read by position 0 to 8, so the table must keep the order id, start, end,
        // duration, quality, heart, mood, calibr, session_id.
        final Cursor cursor=db.rawQuery("select * from session_table order by id desc",null);
        sessions=new ArrayList<SessionRecord>();

        while(cursor.moveToNext())
        {
            id=cursor.getInt(0);
            start=cursor.getInt(1);
            end=cursor.getInt(2);
            duration=cursor.getInt(3);
            this.quality=cursor.getInt(4);
            heartRate=cursor.getInt(5);
            mood=cursor.getInt(6);
            calibration=cursor.getInt(7);
            sessionId=cursor.getInt(8);
            // sessions shorter than 900 seconds are removed
            if(duration<900&&!AppSettings.testMode)
            {
                // Unless AppSettings.testMode is set, such rows are deleted with their graph
                // points and left out of the list.
                deleteSession(context, sessionId);
            }
            else
            {
            sessions.add(new SessionRecord(id, start, end, duration, this.quality, heartRate, mood, calibration, sessionId));
            }
        }

        cursor.close();
        db.close();
        myDbHelper.close();

        // replace the loaded list with generated sample sessions
        if(AppSettings.drawerLockable)
        {
            int[] ho={4,5,4,4,3,4,5,6,7,9,10,9,8,7,6,7,6,5,4,3,5,2,6,7,8,5,4,1,1,1,1,1,1};
            sessions=new ArrayList<SessionRecord>();
            // Builds 21 sessions one day apart, each ending 8 hours after its start; duration
            // comes from ho in hours, so sample 0 lasts 4 * 3600 = 14400 seconds.
            for(i=0;i<21;i++)
            {
                id=i;
                start=AlarmState.secondsSinceBase()+60*60*24*i;
                end=AlarmState.secondsSinceBase()+60*60*24*i+60*60*8;
                duration=ho[i]*60*60;
                this.quality=quality[i];
                heartRate=1;
                mood=1;
                calibration=300;
                sessionId=i;
                sessions.add(new SessionRecord(id, start, end, duration, this.quality, heartRate, mood, calibration, sessionId));

            }
        }
        // AlarmState.alarms receives this same list, and sortAlarms is then called.
        AlarmState.alarms=sessions;
        AlarmState.sortAlarms();
    }


    /**
     * Returns the session's points with times relative to its first row: rows at 1000, 1060 and
     * 1120 give 0, 60 and 120 and set firstPointGap to 60. With no rows the list is empty. There
     * is no ORDER BY, so rows come in whatever order the query returns.
     */
    public static ArrayList loadGraphPoints(final Context context, final int sessionId)
    {

        final ArrayList<GraphPoint> graphPoints;
        DatabaseHelper myDbHelper=new DatabaseHelper(context);
        SQLiteDatabase db=myDbHelper.getWritableDatabase();
        // Column 2 is the time and column 3 the value.
        Cursor cursor=db.rawQuery("SELECT * FROM graph_table WHERE session_id = "+sessionId, null);
        graphPoints=new ArrayList<GraphPoint>();
        boolean bFirst=true;

        int ii=0;
        while(cursor.moveToNext())
        {
            if(bFirst) {
                // The first row's time becomes the baseline that later times are measured from; it
                // is also kept in AlarmState.firstPointTime.
                AlarmState.firstPointTime=cursor.getInt(2);
                bFirst=false;
            }
            if(ii==1){
                // The gap between the first two rows is kept in AlarmState.firstPointGap; with one
                // row or none, it keeps its previous value.
                AlarmState.firstPointGap=(float)cursor.getInt(2)- AlarmState.firstPointTime;

            }
            graphPoints.add(new GraphPoint(cursor.getInt(2)- AlarmState.firstPointTime, cursor.getInt(3)));
            ii++;
        }
        cursor.close();
        db.close();
        myDbHelper.close();
        return graphPoints;
    }

}
