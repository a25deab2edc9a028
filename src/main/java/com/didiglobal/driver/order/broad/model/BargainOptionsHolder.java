/*
 * Gson-mapped payload for driver price-change options: the option list, the other-option popup
 * data and the waiting info read under the bargain_info key. Each is exposed through a getter that
 * may return null.
 */
package com.didiglobal.driver.order.broad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 司机改价选项相关数据。
 */
public final class BargainOptionsHolder {

    /** 司机改价选项。 */
    @SerializedName("bargaining_options")
    private List<BargainingOptions> bargainingOptions;

    /** 命令字。 */
    @SerializedName("key")
    private String key;

    /**
     * Mapped from bargain_info but typed as WaitInfo; getBargainInfo returns it.
     */
    @SerializedName("bargain_info")
    private WaitInfo bargainInfoNew;

    @SerializedName("other_option_info")
    private OtherOptionInfo otherOptionInfo;

    @SerializedName("strive_order")
    private StriveOrder strive_order;


    public final List<BargainingOptions> getBargainingOptions() {
        return bargainingOptions;
    }

    public final WaitInfo getBargainInfo() {
        return bargainInfoNew;
    }

    public final OtherOptionInfo getOtherOptionInfo() {
        return otherOptionInfo;
    }
}
