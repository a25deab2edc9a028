/*
 * Builds its two text cells in code, equally wide by weight, and keeps their look in step with
 * selectedIndex through setSelectedIndex, the only method that changes the selection. Taps on a
 * cell call it with notify true, while the constructor selects the first cell without notifying.
 * setSelectedPosition makes the same call under another name.
 */
package com.didiglobal.driver.ui.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * A two-state selector: two equal cells, the selected one highlighted. A tap on a cell selects it
 * and tells the listener its index; a selection set in code tells it only when asked to.
 */
public class SlideSwitch2State extends LinearLayout {

    private final TextView[] cells = new TextView[2];
    /**
     * Stays -1 only until the constructor selects cell 0; afterwards it is 0 or 1.
     */
    private int selectedIndex = -1;
    private OnSlideSelectListener listener;

    public SlideSwitch2State(Context context) {
        this(context, null);
    }

    public SlideSwitch2State(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] texts = {R.string.slide_switch_2_state_on, R.string.slide_switch_2_state_off};
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(texts[i]);
            // A tap on the cell that is already selected still notifies the listener again.
            cell.setOnClickListener(v -> setSelectedIndex(index, true));
            // Width 0 with weight 1 splits the row's width equally between the two cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        // No listener can be set yet at this point, so nothing is notified.
        setSelectedIndex(0, false);
    }

    public void setOnSlideSelectListener(OnSlideSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index, boolean notify) {
        // An index outside 0..1 is ignored: no change and no notification.
        if (index < 0 || index >= cells.length) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < cells.length; i++) {
            // Both cells are set each time, so the cell selected before loses its highlight.
            cells[i].setBackgroundColor(i == index ? 0xFF1F2024 : Color.TRANSPARENT);
            cells[i].setTextColor(i == index ? Color.WHITE : 0xFF666666);
        }
        if (notify && listener != null) {
            listener.onSelected(index);
        }
    }

    public void setSelectedPosition(int position, boolean notify) {
        setSelectedIndex(position, notify);
    }
}
