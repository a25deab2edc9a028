/*
 * Plain stand-in for the sign-in SDK's title bar controller (com.didi.unifylogin.presenter), the
 * maker's sign-in library, not rebuilt: opens the page's title bar panel (shows it) and closes it
 * (hides it).
 */
package com.didi.unifylogin.presenter;

import android.view.View;

import com.didi.unifylogin.utils.customview.AbsLoginTitleBar;

public class TitleBarController {
    private final AbsLoginTitleBar titleBar;

    public TitleBarController(View pageView, AbsLoginTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void open() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void close() {
        titleBar.setVisibility(View.GONE);
    }
}
