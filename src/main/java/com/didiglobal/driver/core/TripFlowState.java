package com.didiglobal.driver.core;

/**
 * Process-wide statics. The exit flag changes only through setOrderExitFlag and resets only when
 * the process restarts.
 */
public class TripFlowState {

    public static String continueProcessAction = "trip_end_continue_process";
    //取消订单退出action
    public static String cancelAction = "action_exit_order_canceled";
    //完单退出action
    public static String finishAction = "action_exit_finish_order";

    private static boolean orderExitFlag = false;

    public static boolean isOrderExitFlagSet() {
        return orderExitFlag;
    }

    public static void setOrderExitFlag(boolean value) {
        orderExitFlag = value;
    }
}
