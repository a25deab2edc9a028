package com.didiglobal.safetyToolkit.model;

import com.didiglobal.api.share.ShareModel;
import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The location share's answer: the bubble's new share status, the channel the driver chose
 * (2: share through the third-party channels listed) and those channels.
 */
public class DShareLocationData extends NBaseResponse {

    @SerializedName("share_status")
    public int shareStatus;

    @SerializedName("share_channel")
    public int shareChannel;

    @SerializedName("third_shares")
    public List<ShareModel.ChannelModel> thirdShares;
}
