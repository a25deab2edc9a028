package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to asking for the message of a scene: the message box's content under "data".
 */
public class MsgBoxData extends NBaseResponse {
    @SerializedName("data")
    public com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model.MsgBoxData data;

    /** A message of the message box, as the push carries it. */
    public static class GetMsgBox extends com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model.MsgBoxData {
    }
}
