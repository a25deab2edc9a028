package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

import android.widget.PopupWindow;

/**
 * Queues the status bar's guide pops and shows them one at a time; it hears each pop's dismissal
 * and moves on to the next.
 */
public interface GuidePopManager extends PopupWindow.OnDismissListener {

    void enqueueHighPriority(PopGuide task);

    void enqueueNormal(PopGuide task);

    void showNextGuide();

    void dispatchForced();

    void pause();

    void clear();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void showCurrent();

    void hideCurrent();

    void dismissCurrent();
}
