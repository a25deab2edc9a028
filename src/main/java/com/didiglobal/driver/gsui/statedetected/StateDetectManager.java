/*
 * Runs a status check: startDetect sends the check request, ignores its direct reply and starts a
 * 20-second timer on the main thread, and the result is expected later as a JSON string passed to
 * handlePush. Whichever comes first decides the outcome. A parsed push cancels the timer, replaces
 * the stored result and broadcasts the result action. If the timer fires first, it sets timedOut,
 * so later pushes are dropped, and broadcasts the timeout action. The broadcasts carry only an
 * action string, so receivers read the data through getResult on the shared instance.
 */
package com.didiglobal.driver.gsui.statedetected;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.gsui.statedetected.request.StateDetectRequest;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public final class StateDetectManager {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one instance.
     */
    private static StateDetectManager instance;

    /**
     * Bound to the main looper, so timeoutRunnable runs on the main thread whichever thread called
     * startDetect.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds an empty result with status -1 until a push is parsed, and is replaced only by
     * handlePush.
     */
    private StateDetectResult result = new StateDetectResult();

    /**
     * Set to true only by the timer and cleared only by startTimeout, so after a timeout every
     * push is ignored until the next startDetect.
     */
    private boolean timedOut = false;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            DriverLogger.getInstance().logFile2("mTimeoutRunnable");
            timedOut = true;
            sendTimeoutBroadcast();
        }
    };

    private StateDetectManager() {
    }

    public static synchronized StateDetectManager getInstance() {

        if (null == instance) {
            instance = new StateDetectManager();
        }

        return instance;
    }

    public void startDetect() {

        // Removes any timer still pending from an earlier call, so a repeated startDetect does not
        // leave two timeouts queued.
        cancelTimeout();

        // Both callbacks are empty, so this request's own reply is never used here and the result
        // can only come through handlePush.
        new StateDetectRequest().checkDriverStatus(new ResponseListener<NBaseResponse>() {
            @Override
            public void onSuccess(String cmd, NBaseResponse result) {
                /* do nothing */
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                /* do nothing */
            }
        });

        // Also resets timedOut to false, which is what lets handlePush accept pushes again after
        // an earlier timeout.
        startTimeout();
        sendDetectBeginBroadcast();
    }

    public void handlePush(String msg) {
        DriverLogger.getInstance().logFile2("handlePush");
        // A push arriving after the timer fired is dropped, so receivers that already got the
        // timeout broadcast never get a result broadcast too.
        if (timedOut) {
            return;
        }
        try {
            DriverLogger.getInstance().logFile2("handlePush msg: " + msg);
            // A parse failure throws before cancelTimeout, so the timer keeps running and can
            // still send the timeout broadcast.
            result = GsonUtil.getGson().fromJson(msg, StateDetectResult.class);
            cancelTimeout();
            sendResultBroadcast();
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("parse error");
            e.printStackTrace();
        }
    }

    public StateDetectResult getResult() {
        return result;
    }

    private void startTimeout() {
        timedOut = false;
        // 20000 ms: if no push is parsed within 20 seconds of startDetect, timeoutRunnable runs.
        handler.postDelayed(timeoutRunnable, 20000);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    private void sendDetectBeginBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext());
        Intent intent = new Intent("didi.intent.action.detect.begin");
        manager.sendBroadcast(intent);
    }

    private void sendTimeoutBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext());
        Intent intent = new Intent("didi.intent.action.detect.timeout");
        manager.sendBroadcast(intent);
    }

    private void sendResultBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext());
        Intent intent = new Intent("didi.intent.action.detect.result");
        manager.sendBroadcast(intent);
    }
}
