/*
 * Draws a light-grey track across the whole view, then a red bar from the left edge whose width is
 * the set percent of the view's width.
 */
package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * How much of an order is sold: a bar filled to the percent.
 */
public class BuyProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPresent;

    public BuyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresent(int percent) {
        // Clamps to 0..100, so 150 draws a full bar and -5 an empty one; invalidate then redraws
        // with the new value.
        mPresent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawRect(0, 0, getWidth() * mPresent / 100f, getHeight(), mPaint);
    }
}
