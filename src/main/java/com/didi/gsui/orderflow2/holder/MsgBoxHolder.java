/*
 * Mutable wrapper holding one MsgBoxData reference in a public field, set by the constructor.
 */
package com.didi.gsui.orderflow2.holder;

import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model.MsgBoxData;

public class MsgBoxHolder {
    public MsgBoxData msgBox;

    public MsgBoxHolder(MsgBoxData data) {
        msgBox = data;
    }
}
