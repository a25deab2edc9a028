/*
 * Deprecated order announcement that maps order id, order time, last-notice flag and from/to texts
 * to and from flat JSON. Its portal type is forced to 0 after parsing.
 */
package com.didiglobal.driver.core.support.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单公告
 */
@Deprecated
public class OrderAnnounce extends BaseAnnounce {

    /**
     * These fields have no initializers, so values set by parseJson during the base constructor
     * are kept.
     */
    private String mOid;
    private long mOrderTime;
    private boolean mLastNotice;
    private String mFrom;
    private String mTo;


    public OrderAnnounce(String json) {
        super(json);
        // Runs after parseJson, so any parsed portal_type is discarded, and toJson2 always writes
        // 0 for a constructed instance.
        mPortalType = 0;
    }

    @Override
    public String toJson2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("push_time", mPushTime);
            jsonObject.putOpt("expire_time", mExpireTime);
            jsonObject.putOpt("title", mTitle);
            jsonObject.putOpt("portal_type", mPortalType);

            jsonObject.putOpt("oid", mOid);
            jsonObject.putOpt("order_time", mOrderTime);
            jsonObject.putOpt("last_notice", mLastNotice);
            jsonObject.putOpt("from", mFrom);
            jsonObject.putOpt("to", mTo);
            jsonObject.putOpt("need_show", mNeedShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void parseJson(String json) {
        // Empty input leaves the order fields null or zero, and need-show stays true.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            mPushTime = jsonObject.optLong("push_time");
            mExpireTime = jsonObject.optLong("expire_time");
            mTitle = jsonObject.optString("title");
            mPortalType = jsonObject.optInt("portal_type");

            mOid = jsonObject.optString("oid");
            mOrderTime = jsonObject.optLong("order_time");
            // A missing last_notice reads as false. A missing need_show reads as true.
            mLastNotice = jsonObject.optBoolean("last_notice", false);
            mFrom = jsonObject.optString("from");
            mTo = jsonObject.optString("to");
            mNeedShow = jsonObject.optBoolean("need_show", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOid() {
        return mOid;
    }

    public boolean isLastNotice() {
        return mLastNotice;
    }
}
