package com.didiglobal.driver.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.didiglobal.driver.au.R;

/**
 * Text button of a guide panel, on the guide button background.
 */
public class GuideConBtn extends AppCompatTextView {

    public GuideConBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.guide_view_bg);
    }
}
