/*
 * Stand-in for the driver app's switch set on the toggle SDK (the maker's toggle library, not
 * served): each switch is an Apollo toggle, its numbers and texts the toggle's parameters; an
 * unset toggle is off and gives the default.
 */
package com.didi.apollo.switches;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

public final class ApolloConfig {

    private static final ApolloConfig instance = new ApolloConfig();

    private ApolloConfig() {
    }

    public static ApolloConfig getInstance() {
        return instance;
    }

    /** When on, a trip the driver cancelled asks for the cancel reason. */
    public boolean isCancelReasonEnabled() {
        return ApolloSdk.getToggle("driver_cancel_reason").allow();
    }

    public boolean isPushNoticeEnabled() {
        return ApolloSdk.getToggle("driver_push_notice").allow();
    }

    /** When on, the trip detail offers the button that pauses or resumes taking orders. */
    public boolean isTripPauseOrderSwitchEnabled() {
        return ApolloSdk.getToggle("driver_trip_pause_order").allow();
    }

    /** When on, the serving page points the driver at the trip card's way points once. */
    public boolean isIntravelCardGuideEnabled() {
        return ApolloSdk.getToggle("driver_intravel_card_guide").allow();
    }

    /** Metres from the pickup below which the serving drawer expands; -1 when not set. */
    public int getPickupExpendEda() {
        return intParam("driver_expend_eda", "pickup", -1);
    }

    /** Metres from the destination below which the serving drawer expands; -1 when not set. */
    public int getSendExpendEda() {
        return intParam("driver_expend_eda", "send", -1);
    }

    public int getArriveDestinationRemindDistance() {
        return intParam("driver_arrive_dest_remind", "distance", 0);
    }

    public String getLostAndFoundSendContent() {
        ApolloExperiment toggle = ApolloSdk.getToggle("driver_lost_and_found");
        return toggle.allow() ? toggle.getParams().getString("content", "") : "";
    }

    /** Metres from the destination within which the cash payment notice is sent; 0 when not set. */
    public int getCashPayRemindDistance() {
        return intParam("driver_cash_pay_remind", "distance", 0);
    }

    /** When on, a finished trip leaves the serving screen open and quits it later. */
    public boolean isAsyncQuitServiceClosed() {
        return ApolloSdk.getToggle("driver_async_quit_service_closed").allow();
    }

    /** When on, a trip cancelled by the passenger stops the map's route as its page opens. */
    public boolean isFinishStopRouteGroupOne() {
        return ApolloSdk.getToggle("driver_finish_stop_route").allow();
    }

    /** When on, a finished (not carpool) trip shows the new completion page. */
    public boolean isNewServingCompletePageEnabled() {
        return ApolloSdk.getToggle("driver_new_serving_complete_page").allow();
    }

    /** When on, the cash trip's end page offers the new online change entry. */
    public boolean isDriverOnlineChangeTreatment() {
        return ApolloSdk.getToggle("driver_online_change_treatment").allow();
    }

    /** Which text the online change entry shows (1, 2 or 3); 0, the layout's own, when not set. */
    public int getTripEndButtonTextVariant() {
        return intParam("driver_online_change_treatment", "button_text", 0);
    }

    private static int intParam(String toggleName, String key, int defaultValue) {
        ApolloExperiment toggle = ApolloSdk.getToggle(toggleName);
        return toggle.allow() ? toggle.getParams().getInt(key, defaultValue) : defaultValue;
    }
}
