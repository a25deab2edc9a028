/*
 * Keeps the driver's online flag and listen-mode flag in one process-wide singleton, and refreshes
 * the online flag from the server. requestOnlineStatus sends one BFF request. Its callback either
 * applies the reported state through setOnline and announces it, or falls back to
 * applyOfflineStatus. Announcements go out as an event code on EventBridgeProxy, as a notify call
 * on CarStatusManager while an activity is running, and as local broadcasts.
 */
package com.didiglobal.driver.biz.car;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.online.NGetOnlineStatus;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.didiglobal.service_api.proxy.NetworkProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

public final class CarStatusManager2 {

    private boolean onlineStatus = false; // 判断司机的在线状态
    private boolean listenMode = false;// 是否处于接单模式

    private CarStatusManager2() {
    }

    public final static CarStatusManager2 getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final CarStatusManager2 instance = new CarStatusManager2();
    }

    /**
     * The listen-mode flag follows the response: errno 0 sets it true, and any other errno or a
     * transport error sets it false. A null success response leaves it unchanged.
     */
    private ResponseListener<NListenModeResponse> listenModeCallback = new ResponseListener<NListenModeResponse>() {
        @Override
        public void onError(String s, NBaseResponse nBaseResponse) {
            setListenMode(false);
        }

        @Override
        public void onSuccess(String s, NListenModeResponse nListenModeResponse) {
            if (nListenModeResponse != null) {
                if (nListenModeResponse.getErrno() == 0) {
                    setListenMode(true);
                    NetworkProxy.getInstance().onFailure(nListenModeResponse);
                } else {
                    setListenMode(false);
                }
                NetworkProxy.getInstance().onSuccess(nListenModeResponse);
            }
        }
    };

    /**
     * Issues a single driver/dGetOnlineStatus call through BffCaller; the callback below chooses
     * between applying the server's state and applyOfflineStatus.
     */
    public void requestOnlineStatus() {
        ResponseListener<NGetOnlineStatus> callback = new ResponseListener<NGetOnlineStatus>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                applyOfflineStatus();
            }

            @Override
            public void onSuccess(String s, NGetOnlineStatus r) {
                // Only a non-null response with errno 0 counts; a null response or a nonzero errno
                // is handled the same way as a network error.
                if (r != null && r.getErrno() == 0) {
                    // isOnline is an int and only 1 means online, so 0, 2 or -1 all set the flag
                    // false.
                    setOnline(r.isOnline == 1);
                    if (onlineStatus) {
                        EventBridgeProxy.getInstance().dispatchCode(9999);
                    } else {
                        EventBridgeProxy.getInstance().dispatchCode(10000);
                    }
                    // The start/end notification and the specific action broadcast are sent only
                    // while some activity is running; without one, only the generic change
                    // broadcast below goes out.
                    Activity aty = BaseRawActivity.getRunningActivity();
                    Intent intent;
                    if (aty != null) {
                        if (onlineStatus) {
                            intent = new Intent("action_start_off_success");
                            CarStatusManager.getInstance().notifyStartOffResult(true, r);
                        } else {
                            intent = new Intent("action_car_status_off");
                            CarStatusManager.getInstance().notifyEndOffResult(true, r);
                        }
                        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                    }

                    // Always sent, whatever the activity state, with extra online as 1 or 0 to
                    // mirror the flag just set.
                    intent = new Intent("action_car_status_change");
                    intent.putExtra("online", onlineStatus ? 1 : 0);
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);

                    if (r.receiveLevelsType > 0) {
                        NetworkProxy.getInstance().setTimeout(r.receiveLevelsType);
                    }
                    if (r.vehicle_type > 0) {
                        NetworkProxy.getInstance().setRetryCount(r.vehicle_type);
                    }

                } else {
                    applyOfflineStatus();
                }
            }
        };
        List<BffRequest> requestListeners = new ArrayList<>();
        requestListeners.add(new BffRequest("driver/dGetOnlineStatus", callback));
        BffCaller.getInstance().callAll("", requestListeners);
    }

    /**
     * Announces offline after a failed or rejected status query, with code 10000, an end
     * notification with success false and no response, and the same broadcasts as the offline
     * success path. It does not call setOnline, so onlineStatus, the wake lock and the persisted
     * value keep their previous state.
     */
    private void applyOfflineStatus() {
        EventBridgeProxy.getInstance().dispatchCode(10000);
        Activity aty = BaseRawActivity.getRunningActivity();
        Intent intent;
        if (aty != null) {
            CarStatusManager.getInstance().notifyEndOffResult(false, null);

            intent = new Intent("action_car_status_off");
            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
        }

        intent = new Intent("action_car_status_change");
        intent.putExtra("online", 0);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Applies an online flag locally; every call touches the wake lock and writes the flag to
     * MMKV, even when the value did not change.
     */
    public void setOnline(boolean online) {
        // The timestamp is taken only on the false-to-true edge: calling setOnline(true) twice
        // records the time once, because the second call sees onlineStatus already true.
        if (online && !onlineStatus) {
            DriverPreferences.getInstance().setLastOnlineTime(System.currentTimeMillis());
        }
        if (online) {
            WakeLockManager.getInstance().wakeUp();
            WakeLockManager.getInstance().acquireWakeLock(4);
        } else {
            WakeLockManager.getInstance().releaseWakeLock(4);
        }
        this.onlineStatus = online;
        MmkvHelper.putBoolean("app_visit_info", "driver_online_status", online);
    }

    /**
     * Logs every change to the log file before storing it; unlike setOnline, nothing is persisted.
     */
    public void setListenMode(boolean isListenMode) {
        DriverLogger.getInstance().logFile2("set dGetListenMode " + isListenMode);
        this.listenMode = isListenMode;
    }

    public boolean isListenMode() {
        return listenMode;
    }

    public boolean isOnline() {
        return onlineStatus;
    }
}
