/*
 * Builds a row of equal-width titles linked to a ViewPager in both directions. setParams replaces
 * any earlier titles and makes each title turn the pager to its own index when tapped. It also
 * registers a page listener that recolours the titles and informs the caller, so title i must
 * belong to page i.
 */
package com.lormevio.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

import java.util.List;

/**
 * A row of titles over a ViewPager: a tapped title turns the pager to its page, and the page shown
 * marks its title and is told to the listener.
 */
public class LormevioSwitchTitle extends LinearLayout {

    public interface PageChangeListener {
        void pageChange(int selectPosition);
    }

    public LormevioSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setParams(final ViewPager viewPager, List<String> titles, final PageChangeListener listener) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 shares the row equally; for example, three titles each take
            // a third.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (listener != null) {
                    listener.pageChange(position);
                }
            }
        });
        // Marks the page already showing, since registering the pager listener reports nothing;
        // the caller's listener is not told of this first selection.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Every child is a TextView because setParams adds nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
    }
}
