/*
 * Text announcement that maps link, TTS flag, message, redirect and broadcast types, H5 text and
 * message id to and from flat JSON. Of these subclasses, it alone fills mBcType and mH5Text from
 * JSON. The TTS flag defaults to true only when parsing non-empty JSON.
 */
package com.didiglobal.driver.core.support.model;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.push.protobuf.DriverMsgBroadcastReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字公告
 */
public class TextAnnounce extends BaseAnnounce {

    /**
     * 链接
     */
    private String mUrl;
    /**
     * 是否tts播报
     */
    private boolean mTTS;

    /**
     * Has no initializer, so the value parsed during the base constructor survives. It has a
     * setter but no getter and is used only by toJson2.
     */
    private int redirectType;

    public TextAnnounce(String json) {
        super(json);
    }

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
            jsonObject.putOpt("tts", mTTS);
            jsonObject.putOpt("msg_type", mMsgType);
            jsonObject.putOpt("redirect_type", redirectType);
            jsonObject.putOpt("bc_type", mBcType);
            jsonObject.putOpt("h5_text", mH5Text);
            jsonObject.putOpt("msg_id", mMsgId);
            jsonObject.putOpt("need_show", mNeedShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // Empty input returns before any defaults apply. mTTS then stays false, not true, and
            // redirect and broadcast types stay 0.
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
            mUrl = jsonObject.optString("url");
            // A missing "tts" key means the announcement is spoken, so only an explicit false
            // silences it.
            mTTS = jsonObject.optBoolean("tts", true);
            mMsgType = jsonObject.optInt("msg_type", 0);
            // Missing redirect and broadcast types fall back to DriverMsgBroadcastReq's defaults
            // instead of 0.
            redirectType = jsonObject.optInt("redirect_type",
                    DriverMsgBroadcastReq.DEFAULT_REDIRECT_TYPE);
            mBcType = jsonObject.optInt("bc_type", DriverMsgBroadcastReq.DEFAULT_BC_TYPE);
            mH5Text = jsonObject.optString("h5_text");
            mMsgId = jsonObject.optString("msg_id");
            mNeedShow = jsonObject.optBoolean("need_show", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isTTS() {
        return mTTS;
    }

    public void setTTS(boolean isTTS) {
        this.mTTS = isTTS;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }
}
