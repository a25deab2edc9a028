package com.didi.gsui.orderflow.rating.net.entity;

import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.garvidor.didi.tnet.NBaseResponse;

/** The reply of dHasCommented and dComment: the order's rating. */
public class RpcRating extends NBaseResponse {
    public RatingInfo data;
}
