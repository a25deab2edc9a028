/*
 * Wraps one NTripInfoResponse and reads travel data from it, tolerating a null response or a null
 * travel list.
 */
package com.didi.gsui.orderflow.orderrunning.traveldetail.model;

import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse;
import com.didiglobal.driver.util.TextUtil;

import java.util.List;

/**
 * 行程信息数据容器
 */
public class TravelInfoHolder {

    private NTripInfoResponse tripInfo;

    public TravelInfoHolder(NTripInfoResponse tripInfo) {
        this.tripInfo = tripInfo;
    }

    /**
     * Scans travel_list in order and returns the travel_id of the first non-null entry whose id is
     * not blank, so entries [null, blank id, "T2"] yield "T2"; returns an empty string when
     * nothing qualifies.
     */
    public String getTravelId() {
        if (tripInfo == null || tripInfo.travel_list == null) {
            return "";
        }
        for (NTripInfoResponse.TravelDetail travel : tripInfo.travel_list) {
            if (travel == null || TextUtil.isBlank(travel.travel_id)) {
                continue;
            }
            return travel.travel_id;
        }

        return "";
    }

    public List<NTripInfoResponse.TravelDetail> getTravelList() {
        // Returns null, not an empty list, when the response or its list is missing, so callers
        // need a null check.
        return tripInfo != null && tripInfo.travel_list != null ? tripInfo.travel_list : null;
    }

    public NTripInfoResponse getTripInfo() {
        return tripInfo;
    }
}
