package com.didi.gsui.economy.trippicker.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The trip picker list's item animator: rows are added, moved and removed with the default
 * animations, and a row whose content changes (a grab result, a new price) is redrawn in place
 * rather than cross-faded, so its buttons do not flicker.
 */
public class TripPickerItemAnimator extends DefaultItemAnimator {

    public TripPickerItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
