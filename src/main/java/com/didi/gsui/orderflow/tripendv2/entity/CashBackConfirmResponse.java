/*
 * Gson model of the passenger confirm reply, whose data holds one boxed flag read under the
 * camel-case key changeComplete.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 乘客确认补款接口返回数据
 */
public final class CashBackConfirmResponse extends NBaseResponse {

    @SerializedName("data")
    private ConfirmData data;

    public final ConfirmData getData() {
        return data;
    }

    public static final class ConfirmData {
        @SerializedName("changeComplete")
        private Boolean changeComplete;

        /**
         * Null when the key is absent, so unboxing needs a check.
         */
        public final Boolean getChangeComplete() {
            return changeComplete;
        }
    }
}
