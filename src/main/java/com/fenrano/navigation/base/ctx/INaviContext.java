package com.fenrano.navigation.base.ctx;

import android.content.Context;

import com.fenrano.navigation.base.location.IOrderPassPoint;

import java.math.BigInteger;
import java.util.List;

/**
 * What a navigation session runs with: the Android context, the options, the order that route
 * requests are made for, and the user who asks (route requests carry both to the route service).
 */
public interface INaviContext {

    interface IOrderInfo {
        String getOrderId();

        void setOrderId(String orderId);

        void setOrderStage(int stage);

        void setTraverId(String travelId);

        void setOrderPassPoints(List<IOrderPassPoint> passPoints);

        /** When the order's pass points were set. */
        void setOdPointsTimestamp(BigInteger timestamp);
    }

    interface IUserInfo {
        void setOs(String os);

        void setImei(String imei);

        void setCountryId(int countryId);

        void setDidiVersion(String version);

        void setBizType(int bizType);

        void setTicket(String ticket);

        void setPhone(String phone);

        void setUserId(String userId);

        void setMapType(String mapType);
    }

    Context getAndroidContext();

    INaviOptionExt getNaviOption();

    IOrderInfo getOrderInfo();

    IUserInfo getUserInfo();
}
