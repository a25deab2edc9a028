/*
 * Plain holder for one bargaining driver's details, filled through setters. isValid accepts it
 * only when tendererId is not blank, and StriveOrderResult applies that check before storing it.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo;

import com.didiglobal.driver.util.TextUtil;

public class TendererInfo {
    /*
     * tendererId  议价司机ID
     * rank  排名
     * nickname  昵称
     * score  评分
     * distance  距离
     * avatar  头像
     * tag  标签
     * remark  备注
     * description  描述
     */
    private String tendererId;
    /**
     * Rank and score are 0 when never set, which cannot be told apart from a real zero.
     */
    private int rank;
    private String nickname;
    private int score;
    /**
     * Starts at -99999, so a distance that was never set differs from a real value such as 0.
     * getDistance returns it unchanged.
     */
    private int distance = -99999;
    private String avatarUrl;
    private String tag;
    private String remark;
    private String description;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTendererId() {
        return tendererId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTendererId(String tendererId) {
        this.tendererId = tendererId;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only tendererId decides validity: an object with a nickname and score but a blank id still
     * returns false.
     */
    public boolean isValid() {
        return !TextUtil.isBlank(tendererId);
    }
}
