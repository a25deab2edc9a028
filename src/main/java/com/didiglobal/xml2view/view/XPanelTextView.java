/*
 * A text label for a card that maps string attributes onto TextView setters, one key per case.
 * Unknown keys are ignored, and unknown values of the enum-like keys fall back to a default rather
 * than failing.
 */
package com.didiglobal.xml2view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.didiglobal.xml2view.parser.XCardRenderer;
import com.didiglobal.xml2view.parser.XPanelView;
import com.facebook.yoga.YogaNode;

/**
 * A card's "label" element: its text, font size (sp), colour, weight, line count, ellipsis and
 * alignment.
 */
public class XPanelTextView extends AppCompatTextView implements XPanelView {

    public XPanelTextView(Context context) {
        super(context);
        // Drops the font's extra top and bottom padding so the label's measured height sits closer
        // to its text.
        setIncludeFontPadding(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAttribute(String key, String value, YogaNode node) {
        switch (key) {
            case "text":
                setText(value);
                break;
            case "fontSize":
                // Size in sp, so "14" becomes 14 scaled by the user's font scale; a non-number
                // throws.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(value));
                break;
            case "color":
            case "textColor":
                setTextColor(XCardRenderer.parseColor(value));
                break;
            case "fontWeight":
                // Any value other than "bold" gives NORMAL; the current typeface family is kept.
                setTypeface(getTypeface(), "bold".equals(value) ? Typeface.BOLD : Typeface.NORMAL);
                break;
            case "maxLines":
            case "lines":
                // Both keys only cap the line count; "2.5" throws NumberFormatException since it
                // is parsed as an int.
                setMaxLines(Integer.parseInt(value));
                break;
            case "ellipsize":
                setEllipsize("middle".equals(value) ? TextUtils.TruncateAt.MIDDLE
                        : "start".equals(value) ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END);
                break;
            case "textAlign":
                setGravity("center".equals(value) ? Gravity.CENTER
                        : "right".equals(value) ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBound() {
    }
}
