/*
 * Holds the action strings used when a trip ends, plus one process-wide exit flag read and written
 * through static accessors. ACTION_CANCEL_FAILED is a constant; the other action fields are not
 * final.
 */
package com.didiglobal.driver.core;

public class TripFlowState {

    public static String continueProcessAction = "trip_end_continue_process";
    //取消订单退出action
    public static String cancelAction = "action_exit_order_canceled";
    //完单退出action
    public static String finishAction = "action_exit_finish_order";
    //取消订单失败（取消原因未取到）action
    public static final String ACTION_CANCEL_FAILED = "action_order_cancel_failed";

    /**
     * Starts false and changes only through setOrderExitFlag.
     */
    private static boolean orderExitFlag = false;

    public static boolean isOrderExitFlagSet() {
        return orderExitFlag;
    }

    public static void setOrderExitFlag(boolean value) {
        orderExitFlag = value;
    }
}
