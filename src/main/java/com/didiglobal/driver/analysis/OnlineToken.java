/*
 * Holds the session token for an online period together with its timestamp and a login count. The
 * count starts at 1 and grows only through incrementOnlineHistory. The three values are written to
 * and read from a Parcel in one fixed order.
 */
package com.didiglobal.driver.analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnlineToken implements Parcelable {



    /*------------------OnLine字段，用于在线sessionID----------------------*/

    /**
     * 在线标识，用于标识上下线用的sessionID
     */
    @SerializedName("pub_online_token")
    public String onlineToken;

    /**
     * 当前token的时间戳
     */
    @SerializedName("pub_online_timestamp")
    public long onlineTimeStamp;

    /**
     * 登陆次数
     */
    @SerializedName("online_history")
    public long onlineHistory;


    /**
     * A new token always starts its history at 1, whatever was counted for an earlier token.
     */
    public OnlineToken(String onlineToken, long onlineTimeStamp) {
        this.onlineToken = onlineToken;
        this.onlineTimeStamp = onlineTimeStamp;
        this.onlineHistory=1;
    }

    public long getOnlineHistory() {
        return onlineHistory;
    }

    public void incrementOnlineHistory() {
        onlineHistory++;
    }

    public String getOnlineToken() {
        return onlineToken;
    }

    public long getOnlineTimeStamp() {
        return onlineTimeStamp;
    }

    /**
     * Reads a string, then two longs, in the same order writeToParcel uses; the two must change
     * together.
     */
    protected OnlineToken(Parcel in) {
        onlineToken = in.readString();
        onlineTimeStamp = in.readLong();
        onlineHistory = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(onlineToken);
        dest.writeLong(onlineTimeStamp);
        dest.writeLong(onlineHistory);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<OnlineToken> CREATOR = new Creator<OnlineToken>() {
        @Override
        public OnlineToken createFromParcel(Parcel in) {
            return new OnlineToken(in);
        }

        @Override
        public OnlineToken[] newArray(int size) {
            return new OnlineToken[size];
        }
    };



}
