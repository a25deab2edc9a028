/*
 * Contract for a traffic reporting component: initialize it, feed it the driver's position, show,
 * update and hide feedback and report views, then destroy it.
 */
package com.didichuxing.map.maprouter.sdk.traffic;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.traffic.model.TrackRecord;
import com.didichuxing.map.maprouter.sdk.traffic.model.TrackStatus;

public interface TrafficReporter {
    void initReporter(boolean enable, int sourceType);

    void setDriverLocation(DIDILocation driverPos);

    void getAndShowFeedbackView(TrackRecord params, FeedbackCloseListener listener);

    void showFeedbackView(TrackRecord params);

    void updateFeedbackInfo(TrackRecord params);

    void hideFeedbackView();

    void hideFeedbackViewDelayed(TrackRecord params, long duration);

    void showReportView(TrackStatus params);

    void hideReportView();

    void destroy();

    /**
     * Called when a feedback view opened by getAndShowFeedbackView is closed.
     */
    interface FeedbackCloseListener {
        void onFeedBackViewClosed();
    }

}
