/*
 * Stand-in for the arrow panel of the maker's guide library (not served): a small arrow under the
 * highlighted target, at the height the caller gives (pixels from the screen's top).
 */
package com.didi.sdk.guide.config;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.driver.guide.GuideComponent;

public class GuideArrowConfig implements GuideComponent {

    private static final int ARROW_SIZE = 24;

    private final int arrowY;
    private View.OnClickListener listener;

    public GuideArrowConfig(int arrowY) {
        this.arrowY = arrowY;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View arrow = new View(inflater.getContext());
        arrow.setBackgroundColor(Color.WHITE);
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        arrow.setLayoutParams(new ViewGroup.LayoutParams((int) (ARROW_SIZE * density), (int) (ARROW_SIZE * density)));
        arrow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return arrow;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProgress(int step, int stepCount) {
    }
}
