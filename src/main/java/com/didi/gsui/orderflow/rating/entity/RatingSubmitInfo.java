/*
 * Carries what the driver submits for a rating: score, selected tag ids and free text. tagsToJson
 * turns the id list into a JSON array string with Gson, such as [12,40], or "null" when tags is
 * null.
 */
package com.didi.gsui.orderflow.rating.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 评价提交数据
 **/
public class RatingSubmitInfo implements Serializable {
    /**
     * 评分
     */
    public int score;
    /**
     * 评价标签id列表
     */
    public ArrayList<Long> tags;
    /**
     * 评价内容
     */
    public String content;

    public RatingSubmitInfo(int score, ArrayList<Long> tags, String content) {
        this.score = score;
        this.tags = tags;
        this.content = content;
    }

    public String tagsToJson(){
        return new Gson().toJson(tags);
    }

}
