/*
 * A horizontal progress bar for a card that reads only the progress attribute and can tint the
 * filled part with one colour.
 */
package com.didiglobal.xml2view.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.didiglobal.xml2view.parser.XPanelView;
import com.facebook.yoga.YogaNode;

/** A card's progress bar: its progress and the colour that it fills with. */
public class XPanelProgressBar extends ProgressBar implements XPanelView {

    public XPanelProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setStartColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAttribute(String key, String value, YogaNode node) {
        if ("progress".equals(key)) {
            // The value is parsed as a float and truncated, so "42.9" sets 42; text that is not a
            // number throws NumberFormatException. Other keys are ignored.
            setProgress((int) Float.parseFloat(value));
        }
    }

    @Override
    public void onBound() {
    }
}
