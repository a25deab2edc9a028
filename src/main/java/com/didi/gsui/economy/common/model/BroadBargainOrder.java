/*
 * Order model for a broadcast bargain push, serializable so it can travel in a Bundle as an extra.
 * Gson fills oid, combo_type and push_token from those JSON names, and toString prints every field
 * for logging.
 */
package com.didi.gsui.economy.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广播议价
 */
public class BroadBargainOrder implements Serializable, Cloneable{
    @SerializedName("oid")
    public String mOid;

    @SerializedName("combo_type")
    public int mComboType;

    @SerializedName("push_token")
    public String mPushToken;
    
    /**
     * There is no SerializedName here, so Gson maps this field and mPullType by their Java field
     * names.
     */
    public String mRequireLevel;
    
    public int mPullType;

    @Override
    public String toString() {
        return "BroadOrder{" +
                "mOid='" + mOid + '\'' +
                ", mComboType=" + mComboType +
                ", mPushToken='" + mPushToken + '\'' +
                ", mRequireLevel='" + mRequireLevel + '\'' +
                ", mPullType=" + mPullType +
                '}';
    }
}
