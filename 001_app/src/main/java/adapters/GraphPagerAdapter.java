/*
 * Supplies the statistics pages to a ViewPager. instantiateItem inflates a layout into the
 * container, builds a MoodGraph or GraphChartView on it, and returns the root view itself as the
 * page key. isViewFromObject compares that key by identity, and destroyItem removes it. pageCount
 * is read once, when the adapter is created.
 */
package adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.screen.GraphChartView;
import app.screen.MoodGraph;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;

/**
 * Pages statistics, one page per entry in AppSettings.statisticCategories.
 */
public class GraphPagerAdapter extends PagerAdapter {
    //region Constructor
    public GraphPagerAdapter(Activity activity) {
        assert activity != null;

        this.activity = activity;
    }
    //endregion

    //region Fields
    public int pageCount =  AppSettings.statisticCategories.length;
    private Activity activity;
    //endregion

    //region Implementation
    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // the last page shows the mood summary, all others a line chart
        if (position >= AppSettings.statisticCategories.length -1) {
            // Inflating with attachToRoot false and then calling addView attaches the page once.
            // The controller built from it is not kept by the adapter.
            View root = inflater.inflate(R.layout.graph_full_mood, container, false);
            MoodGraph view = new MoodGraph(root, position);
            container.addView(root);
            return root;
        }
        else {
            View root = inflater.inflate(R.layout.graph_full_content, container, false);
            GraphChartView view = new GraphChartView(root, position);
            container.addView(root);
            return root;
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }
    //endregion
}
