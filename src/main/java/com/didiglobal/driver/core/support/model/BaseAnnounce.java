/*
 * Base model for announcements parsed from network responses. It holds shared fields such as push
 * and expire times, title, content, portal target, and the play, read and show flags, and leaves
 * JSON parsing and writing to subclasses. The constructor calls the abstract parseJson, so a
 * subclass parses before its own field initializers run. openAnnounceTarget uses the portal URL
 * and type to open a web page or route to an in-app page.
 */
package com.didiglobal.driver.core.support.model;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.util.FileMd5Util;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 公告基类
 */
public abstract class BaseAnnounce extends NBaseResponse {

    /**
     * Stays -1 until setIndex is called, since no parser here writes it.
     */
    protected int mIndex = -1;

    /**
     * 公告推送时间
     */
    protected long mPushTime;

    /**
     * 公告过期时间
     */
    protected long mExpireTime;

    /**
     * 标题内容
     */
    protected String mTitle;

    /**
     * 跳转类型
     */
    protected int mPortalType = -1;

    /**
     * 跳转链接
     */
    protected String mPortalUrl;

    /**
     * 消息类型
     */
    protected int mMsgType = 0;

    /**
     * 是否播过
     */
    protected boolean mIsPlayed;

    /**
     * 播放中
     */
    public boolean mIsPlaying = false;

    /**
     * Only TextAnnounce reads and writes this from JSON. The other subclasses leave it at 0.
     */
    public int mBcType = 0;

    /**
     * Keeps "" only when parseJson returns early on empty input, because optString replaces it
     * otherwise.
     */
    protected String mMsgId = "";

    // 播出控制
    public boolean mNeedShow = true;

    public boolean isRead() {
        return mIsRead;
    }

    public void setRead(boolean isRead) {
        this.mIsRead = isRead;
    }

    // 是否已读
    public boolean mIsRead;

    public String mContent;

    public String mH5Text;

    public int mShowType;

    public String getExtendValue() {
        return mExtendValue;
    }

    public void setExtendValue(String extendValue) {
        this.mExtendValue = extendValue;
    }

    public String mExtendValue = "";

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public long getPushTime() {
        return mPushTime;
    }

    public void setPushTime(long mRecieveTime) {
        this.mPushTime = mRecieveTime;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(long mExpiredTime) {
        this.mExpireTime = mExpiredTime;
    }

    public int getPortalType() {
        return mPortalType;
    }

    public void setPortalType(int mPortalType) {
        this.mPortalType = mPortalType;
    }

    public String getPortalUrl() {
        return mPortalUrl;
    }

    public void setPortalUrl(String mPortalHref) {
        this.mPortalUrl = mPortalHref;
    }

    public boolean isNeedShow() {
        return mNeedShow;
    }

    public void setNeedShow(boolean mNeedShow) {
        this.mNeedShow = mNeedShow;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }

    public boolean isPlayed() {
        return mIsPlayed;
    }

    public void setPlayed(boolean o) {
        this.mIsPlayed = o;
    }

    /**
     * Not read or written by any code in these classes.
     */
    public boolean isOmgLog = false;

    /** Whether the driver has opened this announce in the list during this load; not stored. */
    private boolean mIsClicked;

    public boolean isClicked() {
        return mIsClicked;
    }

    public void setClicked(boolean clicked) {
        mIsClicked = clicked;
    }

    public String getH5Text() {
        return mH5Text;
    }

    public int getBcType() {
        return mBcType;
    }

    public void setH5Text(String mH5Text) {
        this.mH5Text = mH5Text;
    }

    public void setBcType(int mBcType) {
        this.mBcType = mBcType;
    }

    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public int getShowType() {
        return mShowType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     * Base field initializers have already run, so parseJson overwrites them. With empty JSON the
     * defaults remain, for example portal type -1 and need-show true.
     */
    public BaseAnnounce(String json) {
        super();
        parseJson(json);
    }

    /**
     * Called from the base constructor before the subclass's own field initializers run. Any
     * subclass field with an initializer would overwrite what this method set.
     */
    public abstract void parseJson(String json);

    /**
     * Subclasses serialize their own subset of fields, so a round trip through this and parseJson
     * keeps only the keys both sides share.
     */
    public abstract String toJson2();

    /**
     * A non-empty portal URL always wins and opens a web view titled with the announcement title.
     * Only when the URL is empty does the portal type select an in-app route.
     */
    public void openAnnounceTarget() {
        if (!TextUtils.isEmpty(getPortalUrl())) {
            // Portal type 16 is the only type that adds a query parameter to the web view.
            if (16 == getPortalType()) {
                String param = "";
                if (!TextUtils.isEmpty(ImConfigPreferences.getInstance().getUserId())) {
                    // The parameter is the upper-case MD5 of the stored user id. With no user id,
                    // the page opens with an empty parameter.
                    param = "t=" + FileMd5Util.md5(ImConfigPreferences.getInstance().getUserId()).toUpperCase();
                }
                WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), getTitle(), getPortalUrl(), param, false);
            } else {
                WebUtils.openWebView(DriverApplication.getInstance().getApplicationContext(), getTitle(), getPortalUrl(), false);
            }
            // Returning here keeps the route switch below from also firing for the same
            // announcement.
            return;
        }

        // Types 1, 6, 7, 8, 11 and 18 each start one DRouter route. Any other type, including the
        // -1 default, does nothing.
        switch (getPortalType()) {
            case 6:
                DRouter.build("unidriver://menu/stateDetect").start();
                break;

            case 7:
                DRouter.build("unidriver://setting").start();
                break;

            case 8:
                DRouter.build("unidriver://didimsg").start();
                break;

            case 18:
                DRouter.build("unidriver://setting/navigation").start();
                break;

            case 11:
                DRouter.build("unidriver://setting/paytype").start();
                break;
            case 1:
                DRouter.build("unidriver://personalPage").start();
                break;
            default:
                break;
        }
    }

    /**
     * 消息Id
     */
    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String mMsgId) {
        this.mMsgId = mMsgId;
    }
}
