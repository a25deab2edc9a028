/*
 * Polls the buyout status on a dedicated background thread while the latest data reports split
 * time, and stops when it does not. update starts the thread and event registration once, then
 * schedules the next poll. Each poll's result comes back through onBuyoutResult, which schedules
 * the following one. stop clears pending polls, ends the thread and unregisters.
 */
package com.didiglobal.driver.component.bottomsheet.buyout;

import android.os.Handler;
import android.os.HandlerThread;

import com.didiglobal.driver.base.holder.BuyoutRefreshEvent;
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyoutController implements BuyoutListener {
    private Handler handler;
    private HandlerThread thread;
    private AtomicBoolean started = new AtomicBoolean(false);

    private void startBuyoutThread() {
        // getAndSet lets the start run only once until stop resets the flag; an update after stop
        // builds a fresh thread and handler.
        if (!started.getAndSet(true)) {
            thread = new HandlerThread("Buyout");
            thread.start();
            handler = new BuyoutHandler(thread.getLooper(), this);
            EventBus.getDefault().register(this);
        }
    }

    public void update(TimesBuyoutResponse.TimesBuyoutData data) {
        if (data != null && data.isSlitTime()) {
            startBuyoutThread();
            // Feeds the given data in as a periodic result, so no request is made now; the first
            // poll is scheduled from its interval.
            onBuyoutResult(data, 1);
        } else {
            stop();
        }
    }

    public void stop() {
        if (started.getAndSet(false)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (thread != null) {
                thread.quitSafely();
            }
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void refreshRequest(BuyoutRefreshEvent event) {
        // A separate handler on the same looper sends what 0, a one-off request whose result
        // neither clears nor reschedules the periodic poll.
        new BuyoutHandler(thread.getLooper(), this).sendEmptyMessage(0);
    }

    @Override
    public void onBuyoutResult(TimesBuyoutResponse.TimesBuyoutData data, int what) {
        if (handler == null) {
            return;
        }
        // Periodic results drop pending polls first, so at most one is ever scheduled.
        if (what == 1) {
            handler.removeCallbacksAndMessages(null);
        }
        // only periodic polls (what == 1) schedule the next one; 60 seconds unless the server gives an interval
        if (data != null && data.isSlitTime() && what == 1) {
            int nextSecond = data.getInterval() > 0 ? data.getInterval() : 60;
            // Interval 30 gives a 30000 ms delay; when it fires, BuyoutHandler makes the request
            // and reports back here with what 1, closing the loop.
            handler.sendEmptyMessageDelayed(what, nextSecond * 1000);
        }
    }
}
