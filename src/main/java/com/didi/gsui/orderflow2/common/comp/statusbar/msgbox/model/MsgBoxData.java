/*
 * Serializable holder of public fields for one status-bar message-box entry: type, text, toast,
 * icon address, show time, spoken text and its priority, link, order id and scene id. It has no
 * logic of its own.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model;

import java.io.Serializable;

public class MsgBoxData implements Serializable {
    public int type;
    public String text;
    public String toast;
    public String icon_url;
    public int showTime;
    public int tts_priority;
    public String tts;
    /**
     * 状态
     */
    public int status;
    // 1：承载消息不再体现在消息框内
    public int not_show_msg_box;
    public String url;
    public String oid;
    public int sceneId;
}
