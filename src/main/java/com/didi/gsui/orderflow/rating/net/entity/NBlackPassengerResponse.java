package com.didi.gsui.orderflow.rating.net.entity;

import com.garvidor.didi.tnet.NBaseResponse;

/** The reply of dPutBlackList: the text shown once the passenger is no longer matched. */
public class NBlackPassengerResponse extends NBaseResponse {
    public BlackMsg blackMsg;

    public static class BlackMsg {
        public String unmatched_msg;
    }
}
