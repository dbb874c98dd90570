/*
 * Shows setting entries, choosing a row layout by each entry's name. The names "type1", "type2"
 * and "type3" each inflate their own layout and bind it through the matching SettingType view.
 * Every row reports itself disabled, so the list's own selection and item-click handling do not
 * act on these rows. Each row is tagged with its entry and appended to viewCache.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.model.NamedEntry;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SettingType1View;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SettingType2View;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SettingType3View;

import java.util.ArrayList;

public class SettingItemAdapter extends BaseAdapter implements ListAdapter {
    //region Constructor
    public SettingItemAdapter(Activity activity, ArrayList items) {
        assert activity != null;

        this.items = items;
        this.activity = activity;
    }
    //endregion

    //region Fields
    private ArrayList<NamedEntry> items;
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
            return items.get( pos);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Returning false here and in isEnabled turns off list-level clicks for every position,
        // whatever the entry.
        return false;
    }

    @Override
    public boolean isEnabled(int pos) {
        return false;
    }



    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The three checks are independent and compare names exactly, including case. An entry
        // with any other name gets no new row, and the incoming convertView is tagged and returned
        // as it is.
        if ( "type1".equals(items.get(position).name) ) {
            convertView = (LayoutInflater.from(activity)).inflate(R.layout.settings_type_1, null);
            SettingType1View createItem = new SettingType1View( activity, convertView, items.get(position));
        }
        if ( "type2".equals(items.get(position).name) ) {
            convertView = (LayoutInflater.from(activity)).inflate(R.layout.settings_type_2, null);
            SettingType2View createItem = new SettingType2View( activity, convertView, items.get(position));

        }
        if ( "type3".equals(items.get(position).name) ) {
            convertView = (LayoutInflater.from(activity)).inflate(R.layout.settings_type_3, null);
            SettingType3View createItem = new SettingType3View( activity, convertView, items.get(position));
        }
        // The tag carries the row's NamedEntry, so code holding only the view can reach its entry.
        convertView.setTag(  items.get(position) );
        // A new row is inflated on each call for the three known names, and each call adds one
        // more entry to this list.
        viewCache.add(convertView);
        return convertView;
    }
    //endregion
}
