/*
 * Gives a network request a 30-second deadline. startTimer2 stores the callback, clears timedOut
 * and posts timeoutTask on the main looper. If stopTimer2 runs first, the task is removed.
 * Otherwise the task calls onError with errno 9000 and then sets timedOut, which response handlers
 * read through isTimedOut to ignore a late real response.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 请求超时定时器，超时后返回错误回调
 */
public class RequestTimeoutTimer {

    /**
     * Bound to the main looper, so the timeout task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    //是否已超时
    private boolean timedOut;
    //请求后的回调函数
    private ResponseListener netCallback;

    //计时器超时执行的任务
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            NBaseResponse response = new NBaseResponse();
            response.setErrmsg(DriverApplication.getInstance().getResources().
                    getString(R.string.driver_sdk_network_timeout_error));
            response.setErrno(9000);
            netCallback.onError(null, response);
            // Set only after onError returns, so inside that callback isTimedOut still reads
            // false.
            timedOut = true;
            DriverLogger.getInstance().logFile2("TimeOutUtil RUN --- time out " +
                    "error mLongTimeOut = " + timedOut);
        }
    };

    /**
     * 开启计时器启动请求超时提醒
     */
    public void startTimer2(ResponseListener callback) {
        timedOut = false;
        netCallback = callback;
        // 30000 ms is 30 seconds. Only stopTimer2 removes the posted task.
        handler.postDelayed(timeoutTask, 30000L);
        DriverLogger.getInstance().logFile2("TimeOutUtil startTimer() --- " +
                "mLongTimeOut = " + timedOut);
    }

    /**
     * 关闭计时器
     */
    public void stopTimer2() {
        handler.removeCallbacks(timeoutTask);
        DriverLogger.getInstance().logFile2("TimeOutUtil stopTimer() --- ");
    }

    public boolean isTimedOut() {
        return timedOut;
    }
}
