package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.model.InfoItem;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.ArrayList;

/**
 * Lists AppResources.infoItems, holding the shared list itself rather than a copy.
 */
public class InfoItemAdapter extends BaseAdapter implements ListAdapter {
    //region Constructor
    public InfoItemAdapter(Activity activity) {
        assert activity != null;

        this.items =  AppResources.infoItems;
        this.activity = activity;
    }
    //endregion

    //region Fields
    private ArrayList<InfoItem> items;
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
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // inflate only once to improve listview performance


        // A recycled convertView is bound again to the item at this position.
        if (convertView == null) {

            convertView =  (LayoutInflater.from(activity)).inflate(R.layout.info_line, null);
            // Only newly inflated rows are appended, so this list holds each row once.
            viewCache.add(convertView);
        }
        com.dorneria.sleepcycle.smartcyclealarm.Views.InfoLineView createItem = new com.dorneria.sleepcycle.smartcyclealarm.Views.InfoLineView(activity, convertView,items.get(position));
        return convertView;
    }
    //endregion
}
