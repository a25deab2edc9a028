package com.didi.gsui.orderflow.rating.entity;

import java.io.Serializable;
import java.util.List;

/** The rating page's configuration: the input's hint and each score's tags. */
public class RatingConfigInfo implements Serializable {
    public String defaultContent;
    public List<ScoreDetailInfo> scores;
}
