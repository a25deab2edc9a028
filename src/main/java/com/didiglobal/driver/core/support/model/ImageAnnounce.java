/*
 * Image announcement that parses and writes a flat JSON object with a cover image URL alongside
 * the shared announcement fields. msg_type is neither read nor written, so mMsgType stays at its
 * default of 0.
 */
package com.didiglobal.driver.core.support.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片公告
 */
public class ImageAnnounce extends BaseAnnounce {

    /**
     * A single mutable value shared by every instance. It is not read anywhere in this class.
     */
    public static int defaultHeight = 295;

    /**
     * 封面图地址
     */
    private String mUrl;

    public ImageAnnounce(String json) {
        super(json);

    }

    /**
     * Writes "content" into the base mContent, unlike BroadcastAnnounce, which keeps its own copy.
     */
    @Override
    public String toJson2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("push_time", mPushTime);
            jsonObject.putOpt("expire_time", mExpireTime);
            jsonObject.putOpt("title", mTitle);

            jsonObject.putOpt("portal_type", mPortalType);
            jsonObject.putOpt("portal_url", mPortalUrl);

            jsonObject.putOpt("content", mContent);
            jsonObject.putOpt("url", mUrl);
            jsonObject.putOpt("msg_id", mMsgId);
            jsonObject.putOpt("need_show", mNeedShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void parseJson(String json) {
        // Empty input leaves portal type at -1 and the cover URL null.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            mPushTime = jsonObject.optLong("push_time");
            mExpireTime = jsonObject.optLong("expire_time");
            mTitle = jsonObject.optString("title");

            mPortalType = jsonObject.optInt("portal_type");
            mPortalUrl = jsonObject.optString("portal_url");

            mContent = jsonObject.optString("content");
            // The cover image comes from the "url" key, separate from "portal_url", which
            // openAnnounceTarget uses.
            mUrl = jsonObject.optString("url");
            mMsgId = jsonObject.optString("msg_id");
            mNeedShow = jsonObject.optBoolean("need_show", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
