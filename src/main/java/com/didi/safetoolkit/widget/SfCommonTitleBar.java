/*
 * Builds the title bar in code rather than from a layout: a horizontal row with back text, a
 * weighted title that fills the spare width, and a hidden progress bar. Screens wire the back
 * action through setLeftBtnClickListener. They show or hide the progress bar through
 * getLoadingFallback.
 */
package com.didi.safetoolkit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * The toolkit's title bar: a back button, the screen's title (its activity's) and a small loading
 * indicator, hidden, that the screen can show in its place.
 */
public class SfCommonTitleBar extends LinearLayout {

    private final TextView leftButton;
    private final ProgressBar loadingFallback;

    public SfCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.sf_title_bar_padding);
        setPadding(padding, padding, padding, padding);
        leftButton = new TextView(context);
        leftButton.setText(R.string.sf_back);
        addView(leftButton);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18f);
        // The title is read once, at construction, so a later setTitle on the activity does not
        // reach this bar. A context that is not an activity leaves the title empty.
        if (context instanceof Activity) {
            title.setText(((Activity) context).getTitle());
        }
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        loadingFallback = new ProgressBar(context);
        loadingFallback.setVisibility(View.GONE);
        // Sized as a square twice the bar's padding, in pixels, so it fits within the row.
        addView(loadingFallback, new LayoutParams(padding * 2, padding * 2));
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public View getLoadingFallback() {
        return loadingFallback;
    }
}
