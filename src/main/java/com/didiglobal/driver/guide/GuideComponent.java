package com.didiglobal.driver.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One panel of a {@link Guide}: its view, and where it sits against the highlighted target.
 * Sizes and offsets are in pixels; the defaults place the panel right below the target.
 */
public interface GuideComponent {

    View createView(LayoutInflater inflater);

    /** Called by the guide with the listener that dismisses it. */
    void setOnClickListener(View.OnClickListener listener);

    /** 1-based step of this panel in its flow, and the number of steps. */
    void setProgress(int step, int stepCount);

    default int getSortOrder() {
        return 0;
    }

    default int getPanelHeight() {
        return 0;
    }

    default int getOffsetX() {
        return 0;
    }

    default int getOffsetY() {
        return 0;
    }

    default int getTopMargin() {
        return 0;
    }

    default int getBottomMargin() {
        return 0;
    }

    default int getHorizontalMargin() {
        return 0;
    }

    default int getPriority() {
        return 0;
    }

    default int getOffset() {
        return 0;
    }

    default int getHeight() {
        return 0;
    }
}
