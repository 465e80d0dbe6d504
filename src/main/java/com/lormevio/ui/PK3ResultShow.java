/*
 * Draws a result as one text view per comma-separated number, showing 1 to 13 as card faces and
 * any other number as written. setPokeBg must be called before setResult, because the background
 * is applied only as the views are created. With no background set, the cards have none.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a poker-3 (快乐扑克3) draw as three cards, e.g. "01,11,13" as A J K, each on the card
 * background set with setPokeBg.
 */
public class PK3ResultShow extends LinearLayout {

    private static final String[] FACES = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    private int mPokeBg;

    public PK3ResultShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPokeBg(int drawableRes) {
        mPokeBg = drawableRes;
    }

    public void setResult(String code) {
        removeAllViews();
        for (String card : code.split(",")) {
            TextView view = new TextView(getContext());
            // Each part must be an integer after trimming; for example, "0" shows as "0" and "14"
            // as "14".
            int number = Integer.parseInt(card.trim());
            view.setText(number > 0 && number < FACES.length ? FACES[number] : card);
            view.setGravity(Gravity.CENTER);
            view.setPadding(12, 6, 12, 6);
            if (mPokeBg != 0) {
                view.setBackgroundResource(mPokeBg);
            }
            addView(view);
        }
    }
}
