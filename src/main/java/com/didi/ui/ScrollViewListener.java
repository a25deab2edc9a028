package com.didi.ui;

/** Told each time an ObservableHorizontalScrollView scrolls. */
public interface ScrollViewListener {
    void onSrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
}
