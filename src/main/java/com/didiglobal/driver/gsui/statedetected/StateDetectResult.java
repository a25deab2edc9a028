/*
 * Gson model of a detection result, filled from the pushed JSON in handlePush. The SerializedName
 * keys map JSON fields to members, and the field defaults remain when a key is absent.
 * Serializable lets the object be put into an Intent or Bundle.
 */
package com.didiglobal.driver.gsui.statedetected;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StateDetectResult implements Serializable {
    /**
     *  返回码（0正常）
     */
    @SerializedName("status")
    public int mStatus = -1;

    /**
     * 返回结果描述
     */
    @SerializedName("summary")
    public String mSummary = "";


    /**
     * 指标项
     */
    @SerializedName("subitems")
    public ArrayList<SubItem> mSubItems = new ArrayList<>();


    /**
     * 检测详情
     */
    @SerializedName("details")
    public ArrayList<DetailItem> mDetials = new ArrayList<>();

    /**
     * 排障建议
     */
    @SerializedName("recommendation")
    public ArrayList<Object> mRecommendation = new ArrayList<>();

    /**
     * 点击反馈
     */
    @SerializedName("feedback")
    public FeedBackObj mFeedBackObj = null;


    /**
     * Only status 0 counts as success, so a missing status key (default -1) gives false.
     */
    public boolean isSuccess(){
        return mStatus == 0 ;
    }

    public static class SubItem implements Serializable {
        @SerializedName("status")
        public int mStatus = -1 ;

        @SerializedName("desc")
        public String mName = "";

        public int mCheckStatus = 0 ; //0待检测，1检测中，2检测完成
    }


    /**
     * These fields have no initializers, so a missing key leaves a String null and an int 0, and
     * readers must allow for that.
     */
    public static class DetailItem implements Serializable {
        @SerializedName("item_status")
        public int mItemStatus ;
        //标题
        @SerializedName("title")
        public String mTitle ;
        //标题颜色
        @SerializedName("title_color")
        public String mTitleColor ;
        //半角标题
        @SerializedName("sub_title")
        public String mSubtitle ;
        //半角标题颜色
        @SerializedName("sub_title_color")
        public String mSubTitleColor ;
        // 内容信息
        @SerializedName("content")
        public String mContent ;
        // 二级页面标题
        @SerializedName("util_title")
        public String mUtilTitle ;
        //二级页面类型
        @SerializedName("util_type")
        public int mUtilType ;
        //二级页面类型url
        @SerializedName("util_url")
        public String mUtilUrl ;
        //二级标题
        @SerializedName("subtitle")
        public String mSubTutle ;

    }

    /**
     * When the feedback key is absent, the parent's mFeedBackObj stays null.
     */
    public static class FeedBackObj implements Serializable{
        @SerializedName("url")
        public String mUrl ;
        @SerializedName("title")
        public String mTitle ;
    }
}
