/*
 * Shows one text at a time from an array, fading from one to the next. next() advances the
 * position and wraps to 0, and the click listener receives whichever position is current. The
 * array and the position are the only state, and setTextArray resets them together.
 */
package com.lormevio.lottery.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lormevio.lottery.R;

/**
 * A one-line text switcher over an array of texts that loops round; a tap reports the position of
 * the text shown.
 */
public class LoopTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private String[] mTexts = new String[0];
    private int mPosition;
    private OnItemClickListener mListener;

    public LoopTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory has to be set before any text is shown, because TextSwitcher builds its two
        // TextViews through makeView.
        setFactory(this);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the array is empty or no listener is set.
                if (mListener != null && mTexts.length > 0) {
                    mListener.onItemClick(mPosition);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(getResources().getColor(R.color.text_dark));
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public int getSwitcherCount() {
        return mTexts.length;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public void setTextArray(String[] texts) {
        mTexts = texts;
        mPosition = 0;
        // Shows the first text at once without the fade, or an empty string for an empty array.
        setCurrentText(texts.length > 0 ? texts[0] : "");
    }

    public void setCurrentPosition(int position) {
        mPosition = position;
        // Shown without animation; the position has to lie within the current array.
        setCurrentText(mTexts[position]);
    }

    public void next() {
        if (mTexts.length > 0) {
            // Wraps round: with three texts, position 2 moves to 0. setText plays the fade.
            mPosition = (mPosition + 1) % mTexts.length;
            setText(mTexts[mPosition]);
        }
    }
}
