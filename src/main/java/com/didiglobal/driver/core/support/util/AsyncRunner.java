/*
 * Runs a caller's task through ScheduleHelper, then passes its return value to
 * ThreadUtil.runOnUiThread so onResult is called from there with the same value, which may be
 * null.
 */
package com.didiglobal.driver.core.support.util;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;

public class AsyncRunner<T> {
    public void runInBackground(final BackgroundTask<T> task) {
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If doInBackground throws, the catch below swallows the exception and
                    // onResult is never posted for this task.
                    final T result = task.doInBackground();
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            task.onResult(result);
                        }
                    });
                } catch (Exception e) {
                }

            }
        });
    }

    public interface BackgroundTask<T> {
        T doInBackground();

        void onResult(T result);
    }
}
