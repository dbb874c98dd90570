/*
 * Shows a caller-supplied list of ListItem entries, one inflated cell per entry, each bound
 * through a GraphGridItemView. The adapter keeps the caller's list reference rather than a copy.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.model.ListItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.GraphGridItemView;

import java.util.ArrayList;

public class GraphItemAdapter extends BaseAdapter implements ListAdapter {
    //region Constructor
    public GraphItemAdapter(Activity activity, ArrayList items) {
        assert activity != null;

        this.activity = activity;
        this.items = items;
    }
    //endregion

    //region Fields
    private Activity activity;
    /**
     * The raw ArrayList from the constructor is stored unchecked, so an element that is not a
     * ListItem fails with ClassCastException only when getView reads it.
     */
    private ArrayList<ListItem> items;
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
            return items.get( pos);
        }
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated on every call, so no cell is reused.
        convertView =  (LayoutInflater.from(activity)).inflate(R.layout.graph_item_type1, null);

        GraphGridItemView createItem = new GraphGridItemView(activity, convertView,items.get(position));

        return convertView;
    }
    //endregion
}
