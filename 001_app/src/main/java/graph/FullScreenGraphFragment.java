/*
 * Shows the charts full screen in a ViewPager, with four dot indicators and a bottom button that
 * steps through the pages and reverses at each end. The current page lives in pageIndex, which is
 * updated both by advancePage and by the pager's selection callback. updateIndicators keeps the
 * dots and AppSettings.pagingForward in step with it. Back runs ScreenNavigator's pending action,
 * which this fragment sets to ScreenNavigator.showScreenUpToDown.
 */
package graph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.FixedDurationScroller;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.lang.reflect.Field;

import adapters.GraphPagerAdapter;
import app.screen.ScreenNavigator;

public final class FullScreenGraphFragment extends Fragment {
    public int pageIndex;
    private Button backButton;
    private RelativeLayout contentLayout;
    private RelativeLayout headerLayout;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    /**
     * Index of the final page, taken from the adapter's pageCount; reaching it turns pagingForward
     * off.
     */
    private int lastPageIndex;
    private ViewPager pager;
    private GraphPagerAdapter pagerAdapter;
    private View rootView;
    private Button bottomButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        // backAction comes from a field initializer, so it is already set here even though it is
        // declared below this method.
        ScreenNavigator.pendingAction = this.backAction;
        // ChartHolder's ShareBarInitRunnable reads this value and, once it is positive, skips its
        // scroll to the top.
        AppSettings.counter = 1;
        this.rootView = inflater.inflate(R.layout.graph_full_screen, container, false);
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.g_content);
        this.headerLayout = (RelativeLayout) this.rootView.findViewById(R.id.header_all);
        this.bottomButton = (Button) this.rootView.findViewById(R.id.small_bottom_content);
        this.bottomButton.setOnClickListener(new BottomClickListener());
        this.indicator1 = (ImageView) this.rootView.findViewById(R.id.small_c1);
        this.indicator2 = (ImageView) this.rootView.findViewById(R.id.small_c2);
        this.indicator3 = (ImageView) this.rootView.findViewById(R.id.small_c3);
        this.indicator4 = (ImageView) this.rootView.findViewById(R.id.small_c4);
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new BackClickListener());
        this.pager = (ViewPager) this.rootView.findViewById(R.id.full_pager);
        // Adjust private ViewPager fields via reflection, including its scroller
        try {
            Field field = ViewPager.class.getDeclaredField("e");
            field.setAccessible(true);
            // If the lookup or the assignment fails, the stack trace is printed and the pager
            // keeps its own value.
            field.set(this.pager, 1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        // Replaces the pager's scroller with a FixedDurationScroller; any failure is swallowed and
        // the pager's own scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this.pager, new FixedDurationScroller(this.pager.getContext()));
        } catch (IllegalAccessException e3) {
        } catch (IllegalArgumentException e4) {
        } catch (NoSuchFieldException e5) {
        }
        this.pagerAdapter = new GraphPagerAdapter(getActivity());
        this.pager.setAdapter(this.pagerAdapter);
        // A freshly attached adapter starts at item 0, so the dots begin on the first page.
        this.pageIndex = this.pager.getCurrentItem();
        this.lastPageIndex = this.pagerAdapter.pageCount - 1;
        // A step of 0 moves nothing. It sets pagingForward and the dots for the starting page.
        advancePage(0);
        // Adding the page listener keeps any listeners already registered.
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Keeps pageIndex in step with swipes, so the next bottom-button step starts from
                // the page swiped to.
                FullScreenGraphFragment.this.pageIndex = position;
                FullScreenGraphFragment.this.updateIndicators();
            }
        });
        return this.rootView;
    }

    private Runnable backAction = new BackNavigationRunnable();

    class BottomClickListener implements View.OnClickListener {
        BottomClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // pagingForward is true from the first page and false from the last. With 4 pages the
            // button visits 0,1,2,3,2,1,0.
            FullScreenGraphFragment.this.advancePage(AppSettings.pagingForward ? 1 : -1);
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public final void onClick(View v) {
            ScreenNavigator.runPendingAction();
        }
    }

    class BackNavigationRunnable implements Runnable {
        BackNavigationRunnable() {
        }

        @Override
        public final void run() {
            ScreenNavigator.showScreenUpToDown();
        }
    }

    public final void advancePage(int direction) {
        // There is no clamping here: only the reversal at the ends in updateIndicators keeps the
        // index between 0 and lastPageIndex. From page 3, pagingForward is false, so -1 gives page
        // 2.
        this.pageIndex += direction;
        // The dots update before the pager moves; when the page changes, onPageSelected then
        // stores the same index again.
        updateIndicators();
        goToPage(this.pageIndex);
    }

    private void goToPage(int index) {
        if (this.pager != null) {
            this.pager.setCurrentItem(index);
        }
    }

    /**
     * pagingForward is set only at the two ends and is kept between them. This is what makes the
     * bottom button reverse at each end.
     */
    public final void updateIndicators() {
        if (this.pageIndex == 0) {
            AppSettings.pagingForward = true;
        }
        if (this.pageIndex == this.lastPageIndex) {
            AppSettings.pagingForward = false;
        }
        // Exactly one dot is lit for pages 0 to 3; a page beyond 3 would light none.
        this.indicator1.setImageResource(this.pageIndex == 0 ? R.drawable.small_circle_on : R.drawable.small_circle_off);
        this.indicator2.setImageResource(this.pageIndex == 1 ? R.drawable.small_circle_on : R.drawable.small_circle_off);
        this.indicator3.setImageResource(this.pageIndex == 2 ? R.drawable.small_circle_on : R.drawable.small_circle_off);
        this.indicator4.setImageResource(this.pageIndex == 3 ? R.drawable.small_circle_on : R.drawable.small_circle_off);
    }
}
