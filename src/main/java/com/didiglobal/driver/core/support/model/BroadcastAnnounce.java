/*
 * Voice announcement that maps its fields to and from a flat JSON object. It caches downloaded
 * voice bytes in a file named after the upper-case MD5 of the voice URL. saveVoiceData and
 * readVoiceData both go through getVoiceFilePath, so they only meet when the voice URL is the same
 * for both calls.
 */
package com.didiglobal.driver.core.support.model;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.FileUtils;
import com.didichuxing.foundation.io.StreamUtils;
import com.didichuxing.foundation.util.FileMd5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音公告
 */
public class BroadcastAnnounce extends BaseAnnounce {

    /**
     * Has no initializer, so the value parseJson sets during the base constructor is kept.
     */
    private String mVoiceUrl;
    /**
     * This field hides BaseAnnounce.mContent. parseJson and toJson2 here use this copy, while the
     * inherited getContent and setContent use the base field.
     */
    private String mContent;

    public BroadcastAnnounce(String json) {
        super(json);
    }

    @Override
    public String toJson2() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a null title, URL or message id is left out of the JSON
            // rather than written as null.
            jsonObject.putOpt("push_time", mPushTime);
            jsonObject.putOpt("expire_time", mExpireTime);
            jsonObject.putOpt("title", mTitle);
            jsonObject.putOpt("content", mContent);
            jsonObject.putOpt("portal_type", mPortalType);
            jsonObject.putOpt("portal_url", mPortalUrl);
            jsonObject.putOpt("voice_url", mVoiceUrl);
            jsonObject.putOpt("msg_type", mMsgType);
            jsonObject.putOpt("msg_id", mMsgId);
            jsonObject.putOpt("need_show", mNeedShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void parseJson(String json) {
        // Empty input keeps the base defaults, such as portal type -1, msg type 0 and need-show
        // true.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            mPushTime = jsonObject.optLong("push_time");
            mExpireTime = jsonObject.optLong("expire_time");
            mTitle = jsonObject.optString("title");
            mContent = jsonObject.optString("content");
            mPortalType = jsonObject.optInt("portal_type");
            mPortalUrl = jsonObject.optString("portal_url");
            mVoiceUrl = jsonObject.optString("voice_url");
            mMsgType = jsonObject.optInt("msg_type", 0);
            mMsgId = jsonObject.optString("msg_id");
            mNeedShow = jsonObject.optBoolean("need_show", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty data writes nothing, so any earlier cached file stays in place.
     */
    public void saveVoiceData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        FileUtils.writeStreamToFile(getVoiceFilePath(), new ByteArrayInputStream(data));
    }

    /**
     * Returns null when the cache file is missing or cannot be read, so callers must handle a
     * missing cache.
     */
    public byte[] readVoiceData() {
        try {
            return StreamUtils.readFully(new FileInputStream(getVoiceFilePath()));
        } catch (IOException e) {
            return null;
        }
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String mVoiceUrl) {
        this.mVoiceUrl = mVoiceUrl;
    }


    /**
     * The path is storage dir/announce/MD5 of the voice URL in upper case. The directory is
     * created on every call, so saving works on a first run.
     */
    public String getVoiceFilePath() {
        File file = new File(StorageFactory.getStorageDir(), "announce");
        file.mkdirs();
        file = new File(file, FileMd5Util.md5(mVoiceUrl).toUpperCase());
        return file.getAbsolutePath();
    }
}
