/*
 * Copies one protobuf push message, either a broadcast or a pay push, into a single set of public
 * fields. Wire.get returns the given default when a field is absent from the message, which is how
 * missing values become 0 or "".
 */
package com.didiglobal.driver.core.support.didimsg;

import com.didichuxing.driver.sdk.push.protobuf.DriverMsgBroadcastReq;
import com.didichuxing.driver.sdk.push.protobuf.DriverMsgPayReq;
import com.squareup.wire.Wire;

/**
 * A pushed message to the driver, read out of its broadcast or pay push: what the announcement
 * models are built from. Missing numbers read 0 (the redirect and broadcast types their defaults),
 * missing text "".
 */
public class DidiMsgData {
    public String mMsgId;
    public String title;
    public String text;
    public int showType;
    public long pushTime;
    public long expireTime;
    public int portalType;
    public String portalUrl;
    public int posType;
    public int urgent;
    public String voiceUrl;
    public int redirectType;
    public int bcType;
    public String h5Text;
    public String picUrl;
    /** 0 shows the message; anything else keeps it hidden. */
    public int needShow;
    public String extendValue;

    /**
     * Every field is read from the broadcast message, with its own default.
     */
    public DidiMsgData(DriverMsgBroadcastReq req) {
        mMsgId = Wire.get(req.msg_id, "");
        title = Wire.get(req.title, "");
        text = Wire.get(req.text, "");
        showType = Wire.get(req.show_type, 0);
        pushTime = Wire.get(req.push_time, 0L);
        expireTime = Wire.get(req.expire_time, 0L);
        portalType = Wire.get(req.portal_type, 0);
        portalUrl = Wire.get(req.portal_url, "");
        posType = Wire.get(req.pos_type, 0);
        urgent = Wire.get(req.urgent, 0);
        voiceUrl = Wire.get(req.voice_url, "");
        // Absent redirect and broadcast types take the defaults declared on DriverMsgBroadcastReq
        // instead of 0.
        redirectType = Wire.get(req.redirect_type, DriverMsgBroadcastReq.DEFAULT_REDIRECT_TYPE);
        bcType = Wire.get(req.bc_type, DriverMsgBroadcastReq.DEFAULT_BC_TYPE);
        h5Text = Wire.get(req.h5_text, "");
        picUrl = Wire.get(req.pic_url, "");
        needShow = Wire.get(req.need_show, 0);
        extendValue = Wire.get(req.extend_value, "");
    }

    /**
     * The pay push has no show type, position type or urgency, so those fields keep Java's default
     * of 0. The voice, picture and H5 texts are set to "", and the redirect and broadcast types
     * take the broadcast message's defaults.
     */
    public DidiMsgData(DriverMsgPayReq req) {
        mMsgId = Wire.get(req.msg_id, "");
        title = Wire.get(req.title, "");
        text = Wire.get(req.text, "");
        pushTime = Wire.get(req.push_time, 0L);
        expireTime = Wire.get(req.expire_time, 0L);
        portalType = Wire.get(req.portal_type, 0);
        portalUrl = Wire.get(req.portal_url, "");
        voiceUrl = "";
        redirectType = DriverMsgBroadcastReq.DEFAULT_REDIRECT_TYPE;
        bcType = DriverMsgBroadcastReq.DEFAULT_BC_TYPE;
        h5Text = "";
        picUrl = "";
        // Read from the pay message itself, so a pay push can still be hidden.
        needShow = Wire.get(req.need_show, 0);
        extendValue = Wire.get(req.extend_value, "");
    }
}
