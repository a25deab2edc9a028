package com.didi.gsui.orderflow.rating.entity;

import java.io.Serializable;
import java.util.List;

/** One score of the rating page and the tags offered with it. */
public class ScoreDetailInfo implements Serializable {
    public int score;
    public List<TagInfo> goodTags;
    public List<TagInfo> badTags;
}
