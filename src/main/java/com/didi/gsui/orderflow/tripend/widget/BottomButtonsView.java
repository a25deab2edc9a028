/*
 * Bottom bar with a continue button, an end button, a divider and a destination tips cell. Callers
 * set each button's text and click listener, choose which buttons appear through a bit-flag style,
 * and reveal the tips cell, which starts hidden.
 */
package com.didi.gsui.orderflow.tripend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class BottomButtonsView extends FrameLayout {
    
    private TextView continueButton;
    private TextView endButton;

    private RelativeLayout destinationTips;

    private View divider;


    public BottomButtonsView(Context context) {
        super(context);
        initViews();
    }

    public BottomButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_btn_trip_end, this);
        continueButton = (TextView) findViewById(R.id.btn_continue_trip);
        endButton = (TextView) findViewById(R.id.btn_trip_end);

        destinationTips = (RelativeLayout) findViewById(R.id.rlDestinationTips);
        // Stays hidden until showDestinationTips is called.
        destinationTips.setVisibility(View.GONE);

        divider = findViewById(R.id.divider);
    }

    public void setContinueButton(int textRes, OnClickListener listener) {
        continueButton.setText(textRes);
        continueButton.setOnClickListener(listener);
    }

    public void setEndButton(int textRes, OnClickListener listener) {
        endButton.setText(textRes);
        endButton.setOnClickListener(listener);
    }

    /**
     * 行程结束，显示目的地cell
     */
    public void showDestinationTips() {
        // Calling it again has no further effect, and nothing in this class hides the cell again.
        if (destinationTips.getVisibility() == View.GONE) {
            destinationTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bit value 2 shows continue and bit value 1 shows end, and the divider appears only for
     * exactly 3. Example: 2 shows only continue, 1 shows only end, and 0 hides the whole bar
     * without touching the buttons.
     */
    public void setVisbileStyle(int visbileStyle) {
        setVisibility(visbileStyle == 0 ? View.GONE : View.VISIBLE);
        if (visbileStyle == 0) {
            return;
        }

        continueButton.setVisibility((visbileStyle & 2) != 0 ? View.VISIBLE : View.GONE);
        endButton.setVisibility((visbileStyle & 1) != 0 ? View.VISIBLE : View.GONE);
        divider.setVisibility(3 == visbileStyle ? View.VISIBLE : View.GONE);
    }
}
