/*
 * Fills the mood summary page. It counts records with mood 1, 2 and 3, prints each count, and
 * gives three bars widths in proportion to their share of the total. The widths are scaled to the
 * width the first bar has after layout. Counting and sizing run once, in a Runnable posted at
 * construction, so later data changes need a new MoodGraph.
 */
package app.screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.SessionRecord;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.Iterator;

public final class MoodGraph {

    public MoodGraph(View root, int index) {
        this.view = root;
        this.index = index;

        header = (TextView) view.findViewById( R.id.chart_header);
        header.setText(  AppSettings.statisticCategories[index] );

        goodText = (TextView) view.findViewById( R.id.mood_txt_good);
        normalText = (TextView) view.findViewById( R.id.mood_txt_normal);
        badText = (TextView) view.findViewById( R.id.mood_txt_bad);

        goodLine = (RelativeLayout) view.findViewById( R.id.mood_line_good);
        normalLine = (RelativeLayout) view.findViewById( R.id.mood_line_normal);
        badLine = (RelativeLayout) view.findViewById( R.id.mood_line_bad);

        // widths are only known after layout
        view.post(new Runnable() {
            @Override
            public void run() {

                badCount = 0;
                normalCount = 0;
                goodCount = 0;

                // Moods other than 1, 2 and 3 are not counted and do not enter the total.
                Iterator<SessionRecord> iter =  AlarmState.alarms.iterator();
                while (iter.hasNext()) {
                    SessionRecord entry = iter.next();

                    if (entry.mood == 1) {
                        goodCount += 1;
                    }
                    if (entry.mood == 2) {
                        normalCount += 1;
                    }
                    if (entry.mood == 3) {
                        badCount += 1;
                    }
                }

                totalCount = goodCount + normalCount + badCount;

                // The good bar is measured before any bar is resized, so all three scale against
                // the same laid-out width.
                fullWidth = goodLine.getWidth();

                goodText.setText(goodCount + "");
                normalText.setText(normalCount + "");
                badText.setText(badCount + "");

                setGroupWidth( goodLine, scaleWidth( goodCount));
                setGroupWidth( normalLine, scaleWidth( normalCount));
                setGroupWidth( badLine, scaleWidth( badCount));
            }
        });
    }

    /**
     * Changing lp.width alone does not apply the size; setLayoutParams is what requests the new
     * layout.
     */
    static void setGroupWidth(ViewGroup v, int width) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        v.setLayoutParams(lp);
    }

    final int scaleWidth(  int count) {
        // Worked example: 3 good, 1 normal and 0 bad moods with a 400-pixel bar give widths 300,
        // 100 and 0. With no counted moods, 0/0 is NaN, which casts to int 0, so every bar gets
        // width 0.
        float ratio = (float)count / (float)totalCount;
        return  (int)((float)fullWidth * ratio);
    }


    //region Fields
    private int index;
    private View view;
    private TextView header;

    TextView goodText;
    TextView normalText;
    TextView badText;

    RelativeLayout goodLine;
    RelativeLayout normalLine;
    RelativeLayout badLine;

    int goodCount;
    int normalCount;
    int badCount;

    int totalCount;

    int fullWidth;

}
