/*
 * Holds one rating as returned for display: tag texts, free text, score, score description and
 * title; hasCommented treats only isCommented equal to 1 as commented.
 */
package com.didi.gsui.orderflow.rating.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 评价数据结构
 **/
public class RatingInfo implements Serializable {

    //标签的内容
    public ArrayList<String> tags;
    //本文描述内容
    public String content;
    //1:已评论
    public int isCommented;
    //评论分数
    public int score;
    //对评论等级的描述
    public String text;
    //评论标题
    public String title;


    public boolean hasCommented() {
        return isCommented == 1;
    }

}
