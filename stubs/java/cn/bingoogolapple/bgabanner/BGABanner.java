/*
 * Pages are filled only here, once each as they are inflated, so setAdapter(Adapter) has to be
 * called before setData; an adapter set afterwards leaves the current pages as inflated.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner), which no registry serves: a
 * ViewPager with one page per model, inflated from the item layout and filled by its adapter. It
 * turns the pages on its own when auto-play is on, and draws a dot per page at its bottom.
 */
public class BGABanner extends ViewPager {

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    private final List<View> mPages = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Adapter mAdapter;
    private boolean mAutoPlayAble = true;
    private boolean mAllowUserScrollable = true;
    private int mAutoPlayInterval = 3000;
    private boolean mShowIndicatorOnOnlyOnePage = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mPages.size());
                postDelayed(this, mAutoPlayInterval);
            }
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        mAllowUserScrollable = allowUserScrollable;
    }

    public void setAutoPlayInterval(int interval) {
        mAutoPlayInterval = interval;
    }

    public void setIsNeedShowIndicatorOnOnlyOnePage(boolean show) {
        mShowIndicatorOnOnlyOnePage = show;
    }

    /** One page per model; the tips are not shown. */
    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        mPages.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            View page = inflater.inflate(layoutResId, this, false);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, page, models.get(i), i);
            }
            mPages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && mPages.size() > 1) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mAllowUserScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mAllowUserScrollable && super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mPages.size();
        if (count > 1 || count == 1 && mShowIndicatorOnOnlyOnePage) {
            float radius = 3 * getResources().getDisplayMetrics().density;
            float left = getScrollX() + getWidth() / 2f - (count - 1) * radius * 2;
            for (int i = 0; i < count; i++) {
                mPaint.setColor(i == getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
                canvas.drawCircle(left + i * radius * 4, getHeight() - radius * 3, radius, mPaint);
            }
        }
    }
}
