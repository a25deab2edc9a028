/*
 * Drives the screen that shows open-ride info and passenger notices, holding the activity only
 * through a weak reference. attach creates the notice map and a main-thread handler, and registers
 * a local broadcast receiver; it must run before the other methods, which use them.
 * loadOpenRideInfo fetches the info and, after each successful response, schedules itself again
 * through the handler, so polling goes on until an error, a nonzero errno or detach. Notices
 * arrive by broadcast keyed by pid, a first-type notice starts a timer that later flips it to
 * second type, and getNotices picks which stored notices the activity shows.
 */
package com.didiglobal.driver.main.openride.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.main.openride.OpenRideInfoActivity;
import com.didiglobal.driver.main.openride.model.NOpenRideInfo;
import com.didiglobal.driver.main.openride.request.OpenRideInfoRequest;
import com.didiglobal.driver.protobuf.OpenRideNoticeImpl;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OpenRidePresenter {

    /**
     * Handler message that triggers the next info poll.
     */
    private static final int OPEN_RIDE_INFO_REQUEST = 10001;

    /**
     * Handler message whose obj is a pid; it fires when a first-type notice's timeout elapses.
     */
    private static final int OPEN_RIDE_NOTICES_DISPLAY = 10002;

    private WeakReference<OpenRideInfoActivity> activityRef;
    private Handler handler;
    /**
     * Notices keyed by pid in insertion order; getNotices relies on that order to drop the oldest
     * entries.
     */
    private LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> notices;

    /**
     * Stores each broadcast notice by pid and refreshes the activity; a first-type notice also
     * starts its timeout and is tracked as a match, while a second-type one is tracked as an
     * interrupt with reason 1.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After detach activityRef is null, so late broadcasts stop here.
            if (!isActivityAlive()) {
                return;
            }
            OpenRideNoticeImpl.OpenRideNotice notice = (OpenRideNoticeImpl.OpenRideNotice) intent.getSerializableExtra("params_data");
            // Putting an existing pid replaces the value but keeps the entry at its original
            // position in iteration order.
            OpenRideNoticeImpl.OpenRideNotice previous = notices.put(notice.pid, notice);
            if (previous != null) {
                // The replaced notice's pending timer must not act on this one.
                handler.removeMessages(OPEN_RIDE_NOTICES_DISPLAY, previous.pid);
            }
            activityRef.get().refreshNotices();

            if (notice.type == OpenRideNoticeImpl.FIRST_VALUE) {
                Message msg = Message.obtain();
                msg.what = OPEN_RIDE_NOTICES_DISPLAY;
                msg.obj = notice.pid;
                // obj carries the pid so the timer can find this notice, and so removeMessages can
                // cancel it later through the same String instance.
                handler.sendMessageDelayed(msg, ApolloSwitches.getInstance().getPaxNoticeTimeout());

                OmegaUtil.trackCodeMatch(notice.pid);
            } else if (notice.type == OpenRideNoticeImpl.SECOND_VALUE) {
                OmegaUtil.trackCodeInterrupt(notice.pid, 1);
            }
        }
    };

    public void attach(OpenRideInfoActivity activity) {
        activityRef = new WeakReference<>(activity);
        notices = new LinkedHashMap<>();
        // Bound to the main looper, so timer handling and activity refreshes run on the UI thread,
        // as the local broadcast receiver does.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!isActivityAlive()) {
                    return;
                }
                if (msg.what == OPEN_RIDE_INFO_REQUEST) {
                    loadOpenRideInfo();
                } else if (msg.what == OPEN_RIDE_NOTICES_DISPLAY) {
                    String pid = (String) msg.obj;
                    // Acts only if the notice is still stored and still first type; a newer notice
                    // for the same pid cancels this message, and one removed meanwhile is skipped.
                    if (notices.containsKey(pid) && (notices.get(pid).type == OpenRideNoticeImpl.FIRST_VALUE)) {
                        OpenRideNoticeImpl.OpenRideNotice notice = notices.get(pid);
                        // Flipping to second type makes the notice eligible for removal in
                        // getNotices; the timeout is tracked as an interrupt with reason 2.
                        notice.type = OpenRideNoticeImpl.SECOND_VALUE;
                        notices.put(pid, notices.get(pid));

                        OmegaUtil.trackCodeInterrupt(notice.pid, 2);

                        activityRef.get().refreshNotices();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_open_ride_notice");
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(noticeReceiver, filter);
    }


    /**
     * Requests the info with action type 1; both callbacks hide the loading dialog, then either
     * show the info and schedule the next poll or show a failure text.
     */
    public void loadOpenRideInfo() {
        if (!isActivityAlive()) {
            return;
        }
        OpenRideInfoRequest request = new OpenRideInfoRequest();
        request.requestOpenRideInfo(1, new ResponseListener<NOpenRideInfo>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                if (!isActivityAlive()) {
                    return;
                }
                activityRef.get().hideLoadingDialog();
                // Transport errors show the generic failure text and schedule nothing, so polling
                // stops.
                activityRef.get().showError(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.load_failed_tips_wait));
            }

            @Override
            public void onSuccess(String s, NOpenRideInfo nOpenRideInfo) {
                if (!isActivityAlive()) {
                    return;
                }
                activityRef.get().hideLoadingDialog();
                // Only a non-null response with errno 0 counts as success; the poll interval is
                // read from the remote switch on every cycle, so a changed value applies from the
                // next poll.
                if (nOpenRideInfo != null && nOpenRideInfo.getErrno() == 0) {
                    activityRef.get().showRideInfo(nOpenRideInfo);
                    handler.sendEmptyMessageDelayed(OPEN_RIDE_INFO_REQUEST, ApolloSwitches.getInstance().getOpenRideInfoFrequency());
                } else {
                    // The server's errmsg wins when present, e.g. a nonzero errno with errmsg
                    // "busy" shows "busy"; otherwise the generic text is used, and again no poll
                    // is scheduled.
                    String toastMsg = TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.load_failed_tips_wait);
                    if (nOpenRideInfo != null && !TextUtils.isEmpty(nOpenRideInfo.getErrmsg())) {
                        toastMsg = nOpenRideInfo.getErrmsg();
                    }
                    activityRef.get().showPlainTitle(toastMsg);
                }
            }
        });
    }

    /**
     * True only between attach and detach while the activity object still exists and is not
     * destroyed.
     */
    private boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed();
    }

    /**
     * Returns at most two notices for display. When any first-type notices exist it returns a new
     * map of just those and deletes every second-type entry from the stored map; otherwise it
     * returns the stored map itself, so the trimming below removes entries from it as well.
     * Trimming drops the oldest first: active notices A, B, C inserted in that order come back as
     * B, C.
     */
    public LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> getNotices() {
        LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> noticeDisplay = getActiveNotices();
        if (noticeDisplay.size() > 0) {
            removeDisplayedNotices();
        } else {
            noticeDisplay = notices;
        }
        while (noticeDisplay.size() > 2) {
            noticeDisplay.remove(noticeDisplay.keySet().iterator().next());
        }
        return noticeDisplay;
    }

    /**
     * Deletes through the iterator, which is what allows removal during iteration without a
     * ConcurrentModificationException.
     */
    private void removeDisplayedNotices() {
        Iterator it = notices.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OpenRideNoticeImpl.OpenRideNotice> entry = (Map.Entry<String, OpenRideNoticeImpl.OpenRideNotice>) it.next();
            if (entry.getValue().type == OpenRideNoticeImpl.SECOND_VALUE) {
                it.remove();
            }
        }
    }

    /**
     * Copies first-type notices into a new map in insertion order; removing from the result leaves
     * the stored map alone, though the notice objects are shared.
     */
    private LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> getActiveNotices() {
        LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> result = new LinkedHashMap<>();
        for (Map.Entry<String, OpenRideNoticeImpl.OpenRideNotice> entry : notices.entrySet()) {
            if (entry.getValue().type == OpenRideNoticeImpl.FIRST_VALUE) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Same filter as getNotices, without its removals or trimming.
     */
    public boolean hasActiveNotices() {
        LinkedHashMap<String, OpenRideNoticeImpl.OpenRideNotice> result = getActiveNotices();
        return result.size() > 0;
    }

    /**
     * Sends action type 2 with no listener, then clears the activity reference so late callbacks
     * stop at their alive check, drops pending polls and timers, and unregisters the receiver;
     * attach must have run first or the reference is null.
     */
    public void detach() {
        OpenRideInfoRequest request = new OpenRideInfoRequest();
        request.requestOpenRideInfo(2, null);

        activityRef.clear();
        activityRef = null;
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(noticeReceiver);
    }

}
