/*
 * setViewPager builds one centred, single-line TextView per adapter page in a LinearLayout inside
 * the scroll view, then registers a page listener. Tab taps and page changes both end in select,
 * which recolours every tab and scrolls the chosen one toward the middle. setDistributeEvenly
 * affects only tabs built afterwards, so it must be called before setViewPager.
 */
package lk.bhasha.mobitv.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page title of a ViewPager: a tap on a tab selects its page, and the
 * selected tab follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        // 12 dp in pixels; at density 2.0 that is 24 px top and bottom and 8 px at each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding / 3, padding, padding / 3, padding);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Even distribution gives each tab width 0 and weight 1, so N tabs split the strip
            // into N equal parts; otherwise each tab is as wide as its text.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#9FA8DA"));
            tab.setBackgroundColor(i == position ? Color.parseColor("#FF6F00") : Color.TRANSPARENT);
        }
        // getChildAt returns null for a position outside the strip, and then no scroll is posted.
        final View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // After layout, so that the tab has its place.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. With a 400 px view, a 100 px tab whose left edge is at 300
                    // scrolls to 300 - 150 = 150, which puts the tab at 150 to 250 on screen.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
