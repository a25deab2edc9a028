/*
 * Gson model of the cash-back home reply: a state code tested by CashBackChecker, plus a detail
 * link and a relative detail link.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 乘客补款首页数据接口返回数据
 */
public final class CashBackEnabledResponse extends NBaseResponse {
    @SerializedName("data")
    private EnabledData data;

    public final EnabledData getData() {
        return data;
    }

    public static final class EnabledData {
        @SerializedName("detail_link")
        private String detail_link;

        /**
         * 状态，取值见CashBackChecker
         */
        @SerializedName("state")
        private Integer state;

        /**
         * 详情页相对路径
         */
        @SerializedName("relative_detail_link")
        private String relative_detail_link;

        /**
         * Boxed so a missing state stays null, which every CashBackChecker test treats as false.
         */
        public final Integer getState() {
            return state;
        }

        public final String getRelativeDetailLink() {
            return relative_detail_link;
        }
    }
}
