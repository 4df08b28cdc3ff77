/*
 * Stand-in for the SmileRating view (com.hsalf.smilerating, not served here): five choices in a
 * row, each a plain block with its word, the selected one in orange. A tap selects a choice and
 * tells the listener; setSelectedSmile only shows one.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private static final String[] WORDS = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    /**
     * Only the XML constructor exists in this stub, and the choices are labelled blocks rather
     * than the library's animated smiley faces.
     */
    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < WORDS.length; i++) {
            final int smiley = i;
            TextView choice = new TextView(context);
            choice.setText(WORDS[i]);
            choice.setGravity(Gravity.CENTER);
            choice.setTextColor(Color.BLACK);
            choice.setTextSize(12);
            choice.setPadding(2, 24, 2, 24);
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselected = smiley == selected;
                    setSelectedSmile(smiley);
                    if (listener != null) {
                        listener.onSmileySelected(smiley, reselected);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(4, 0, 4, 0);
            addView(choice, params);
        }
        setSelectedSmile(-1);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedSmile(int smiley) {
        selected = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == smiley ? 0xFFFF9800 : 0xFFE0E0E0);
        }
    }

    public int getSelectedSmile() {
        return selected;
    }
}
