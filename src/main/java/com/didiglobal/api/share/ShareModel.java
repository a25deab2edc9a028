/*
 * Holds a share request parsed from JSON: a "buttons" array of channels, each with a "type" and a
 * "data" object of icon, url, title, content and phone strings, where @SerializedName maps JSON
 * keys that differ from field names such as share_url. fromJson gives an empty model instead of
 * throwing.
 */
package com.didiglobal.api.share;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ShareModel implements Serializable {

    public static class ChannelData implements Serializable {
        /**
         *   icon
         *   string
         *   icon图片地址
         */
        @SerializedName("icon")
        public String icon;

        /**
         *   url
         *   string
         *   点击后跳转的地址
         */
        @SerializedName("url")
        public String share_url;

        /**
         *   title
         *   string
         *   标题
         */
        @SerializedName("title")
        public String share_title;

        /**
         *   content
         *   string
         *   分享内容
         */
        @SerializedName("content")
        public String share_content;

        /**
         * 补充num
         */
        @SerializedName("phone")
        public String phone;
    }

    public static class ChannelModel implements Serializable {
        /**
         * type
         * string
         * 分享渠道
         */
        @SerializedName("type")
        public String type;

        /**
         * data    json    icon图标说明
         */
        @SerializedName("data")
        public ChannelData data;
    }

    /**
     * buttons    json数组
     */
    @SerializedName("buttons")
    public List<ChannelModel> channelModels;

    public static ShareModel fromJson(JSONObject jsonObject) {
        try {
            // A null argument or JSON that does not fit the model throws inside the try, so the
            // caller gets a model whose channelModels is null.
            return new Gson().fromJson(jsonObject.toString(), ShareModel.class);
        } catch (Exception e) {

        }

        return new ShareModel();
    }

}
