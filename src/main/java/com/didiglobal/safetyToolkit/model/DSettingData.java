package com.didiglobal.safetyToolkit.model;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The driver's trip share setting: the channel the trip is shared through (1: contacts, 2: other apps). */
public class DSettingData extends NBaseResponse {

    @SerializedName("config")
    public Config config;

    public static class Config implements Serializable {
        @SerializedName("share_channel")
        public int shareChannel;
    }
}
