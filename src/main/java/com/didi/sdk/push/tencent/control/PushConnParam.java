/*
 * Immutable, serializable bundle of push connection settings (credentials, server address, role,
 * coordinates, action and offline flag), filled through the nested builder and handed to
 * PushService as an intent extra. Equality ignores letter case in every string field and treats
 * coordinates closer than 0.00001 as equal. hashCode follows this by hashing strings case-folded
 * and leaving the coordinates out, so equal params share a hash.
 */
package com.didi.sdk.push.tencent.control;

import java.io.Serializable;

public final class PushConnParam implements Serializable {

    private static final long serialVersionUID = 759207935611181100L;

    private String mPhone;
    private String mToken;
    private String mPushUrl;
    private String mPushPort;
    private String mFileIP;
    private String mFilePort;
    private int mRole;
    private double mLat;
    private double mLng;
    private String mAction;
    private boolean mIsOffline;

    /**
     * Copies every builder field, so values the builder never set stay null or false, with role 2
     * and coordinates 0.0 by default.
     */
    private PushConnParam(PushConnParamBuilder builder) {
        this.mPhone = builder.phone;
        this.mToken = builder.token;
        this.mPushUrl = builder.pushUrl;
        this.mPushPort = builder.pushPort;
        this.mFileIP = builder.fileIp;
        this.mFilePort = builder.filePort;
        this.mRole = builder.role;
        this.mLat = builder.lat;
        this.mLng = builder.lng;
        this.mAction = builder.action;
        this.mIsOffline = builder.offline;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getToken() {
        return mToken;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public String getPushPort() {
        return mPushPort;
    }

    public int getRole() {
        return mRole;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isOffline() {
        return mIsOffline;
    }

    @Override
    public boolean equals(Object enb) {
        if (this == enb) {
            return true;
        } else if (!(enb instanceof PushConnParam)) {
            return false;
        }

        PushConnParam other = (PushConnParam) enb;
        // A string pair matches when both are null or equalsIgnoreCase holds, so "ABC" and "abc"
        // match but null and "" do not.
        boolean equal = (mPhone == null) ? other.mPhone == null : mPhone.equalsIgnoreCase(other.mPhone);
        equal &= (mToken == null) ? other.mToken == null : mToken.equalsIgnoreCase(other.mToken);
        equal &= (mPushUrl == null) ? other.mPushUrl == null : mPushUrl.equalsIgnoreCase(other.mPushUrl);
        equal &= (mPushPort == null) ? other.mPushPort == null : mPushPort.equalsIgnoreCase(other.mPushPort);
        equal &= (mFileIP == null) ? other.mFileIP == null : mFileIP.equalsIgnoreCase(other.mFileIP);
        equal &= (mFilePort == null) ? other.mFilePort == null : mFilePort.equalsIgnoreCase(other.mFilePort);
        equal &= (mAction == null) ? other.mAction == null : mAction.equalsIgnoreCase(other.mAction);
        // Each &= keeps a false from any earlier field, so one differing field makes the result
        // false.
        equal &=  mRole == other.mRole &&  mIsOffline == other.mIsOffline;
        // Coordinates match within 0.00001; e.g. lat 30.000001 and 30.000009 differ by 0.000008
        // and count as equal.
        equal &= Math.abs(mLat - other.mLat) < 0.00001 && Math.abs(mLng - other.mLng) < 0.00001;
        return equal;
    }

    @Override
    public int hashCode() {
        // Starts from the role; each non-null string multiplies the running value by 37 and adds
        // its folded hash, so null fields are skipped rather than mixed in. Example: role 2 with
        // only action "A" set and offline false: foldHash("A") is 97, giving 37*2+97 = 171, then
        // 37*171 + 1237 (false's hash) = 7564.
        int result = mRole;
        if (mPhone != null) {
            result = 37 * result + foldHash(mPhone);
        }
        if (mToken != null) {
            result = 37 * result + foldHash(mToken);
        }
        if (mPushUrl != null) {
            result = 37 * result + foldHash(mPushUrl);
        }
        if (mPushPort != null) {
            result = 37 * result + foldHash(mPushPort);
        }
        if (mFileIP != null) {
            result = 37 * result + foldHash(mFileIP);
        }
        if (mFilePort != null) {
            result = 37 * result + foldHash(mFilePort);
        }
        if (mAction != null) {
            result = 37 * result + foldHash(mAction);
        }
        result = 37 * result + Boolean.valueOf(mIsOffline).hashCode();
        // Coordinates are left out: equals matches them within a tolerance, which no hash can follow.

        return result;
    }

    /**
     * Like String.hashCode but over each char folded to upper then lower case, the folding
     * equalsIgnoreCase applies, so "Ab" and "aB" both give 31*97+98 = 3105.
     */
    private static int foldHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        // The action is not part of this text.
        return "PushConnParam{" +
                "phone=" + mPhone +
                ", token='" + mToken +
                ", pushUrl=" + mPushUrl +
                ", pushPort=" + mPushPort +
                ", fileIP=" + mFileIP +
                ", filePort=" + mFilePort +
                ", role=" + mRole +
                ", lat=" + mLat +
                ", lng=" + mLng +
                ", isOffline=" + mIsOffline +
                "}";
    }

    /**
     * Mutable builder whose setters return this for chaining; each build call makes a new param
     * from the current values.
     */
    public static class PushConnParamBuilder {

        private String phone;
        private String token;
        private String pushUrl;
        private String pushPort;
        private String fileIp;
        private String filePort;
        /**
         * Role 2 is used unless setRole is called.
         */
        private int role = 2;
        private double lat = 0.0;
        private double lng = 0.0;
        private String action;
        private boolean offline;

        public PushConnParamBuilder() {
        }


        public PushConnParamBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public PushConnParamBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public PushConnParamBuilder setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
            return this;
        }

        public PushConnParamBuilder setPushPort(String pushPort) {
            this.pushPort = pushPort;
            return this;
        }

        public PushConnParamBuilder setRole(int role) {
            this.role = role;
            return this;
        }

        public PushConnParamBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public PushConnParamBuilder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public PushConnParam build() {
            return new PushConnParam(this);
        }
    }
}
