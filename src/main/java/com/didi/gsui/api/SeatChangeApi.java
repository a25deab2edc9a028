/*
 * Wraps the two-step passenger-count change for a carpool order through the BffCaller singleton:
 * checkSeatChange calls the check endpoint with the order id, and saveSeatChange calls the save
 * endpoint with the order id and new count. Each step reports its typed response to its own
 * listener.
 */
package com.didi.gsui.api;

import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatCheckResponse;
import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatSaveResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class SeatChangeApi {

    /**
     * 更改乘客数校验接口
     *
     * @param callback 回调
     */
    public static void checkSeatChange(String oid, ResponseListener<NChangeSeatCheckResponse> callback) {
        BffCaller.getInstance().callWithParams("dChangeSeatCarpool/check", callback, new BffCaller.Param("oid", oid));
    }

    /**
     * 更改乘客数保存
     *
     * @param count    更改后的乘客数
     * @param callback 回调
     */
    public static void saveSeatChange(String oid, int count, ResponseListener<NChangeSeatSaveResponse> callback) {
        // The order id and the new count go as two separate params, passenger_count sent as an
        // int.
        BffCaller.getInstance().callWithParams("dChangeSeatCarpool/save", callback,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("passenger_count", count));
    }
}
