/*
 * Guide popup lifecycle: attach creates the popup that show, hide and dismiss act on.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

public interface PopGuide {
    void attach();

    void show();
    void hide();
    void dismiss();

    void release();
}
