package com.didi.gsui.orderflow.rating.net.entity;

import com.didi.gsui.orderflow.rating.entity.RatingConfigInfo;
import com.garvidor.didi.tnet.NBaseResponse;

/** The reply of dGetCommentTag: the rating page's scores and their tags. */
public class RpcRatingConfig extends NBaseResponse {
    public RatingConfigInfo data;
}
