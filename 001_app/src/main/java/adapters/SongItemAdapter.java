/*
 * Lists MediaItem entries as song rows, each inflated from the song-line layout and bound through
 * a SongLineView. Rows are recycled: a convertView passed in by the list is returned without
 * inflating.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.model.MediaItem;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SongLineView;

import java.util.ArrayList;

public class SongItemAdapter extends BaseAdapter implements ListAdapter {
    //region Constructor
    public SongItemAdapter(Activity activity, ArrayList items) {
        assert activity != null;

        this.items = items;
        this.activity = activity;
    }
    //endregion

    //region Fields
    private ArrayList<MediaItem> items;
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


        if (convertView == null) {

            convertView =  (LayoutInflater.from(activity)).inflate(R.layout.sett_song_line, null);

            // Binding to items.get(position) happens only inside this branch, when a row is first
            // inflated. A recycled convertView is returned as it was.
            SongLineView createItem = new SongLineView(activity, convertView, items.get(position));
            // Only newly inflated rows are appended, so this list holds each row once.
            viewCache.add(convertView);
        }
        return convertView;
    }
    //endregion
}
