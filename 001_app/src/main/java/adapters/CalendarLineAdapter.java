/*
 * Lists the shared session records newest first as calendar rows. The constructor copies
 * AlarmState.alarms once and reverses the copy, so rows come from that snapshot and records added
 * to the global list later appear only in a new adapter. getView inflates a row only when no
 * recycled row is passed in. It then binds the row through a CalendarLineView, passing the record
 * and the record's index in the original oldest-first order.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.model.SessionRecord;

import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.ArrayList;
import java.util.Collections;

public class CalendarLineAdapter extends BaseAdapter implements ListAdapter {
    //region Constructor
    public CalendarLineAdapter(Activity activity) {
        assert activity != null;

        // Reversing a copy leaves the order of the global list untouched for the other screens
        // that read it.
        reversedItems = new ArrayList<SessionRecord>();
        reversedItems.addAll(com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState.alarms);
        Collections.reverse(reversedItems);

        this.items = reversedItems;
        this.activity = activity;
    }
    //endregion

    //region Fields
    private ArrayList<SessionRecord> reversedItems = new ArrayList<SessionRecord>();
    private ArrayList<SessionRecord> items;
    private final Activity activity;
    private ArrayList<View> viewCache = new ArrayList<View>();
    //endregion

    //region Implementation

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int pos) {
        if (items == null) {
            return null;
        } else {
            // pos must lie in 0..getCount()-1, or the list throws IndexOutOfBoundsException.
            return items.get( pos);
        }
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // inflate only once to improve listview performance


        // A recycled convertView is bound again to the record at this position.
        if (convertView == null) {

            convertView =  (LayoutInflater.from(activity)).inflate(R.layout.graph_calendar_line, null);
            // Only newly inflated rows are appended, so this list holds each row once.
            viewCache.add(convertView);
        }
        // size - 1 - position maps a reversed row back to the record's original index: with 5
        // records, row 0 (the newest) passes 4 and row 4 passes 0.
        com.dorneria.sleepcycle.smartcyclealarm.Views.CalendarLineView createItem = new  com.dorneria.sleepcycle.smartcyclealarm.Views.CalendarLineView(activity, convertView,items.get(position), items.size() - 1 - position);
        return convertView;
    }
    //endregion
}
