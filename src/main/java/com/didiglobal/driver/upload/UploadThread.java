/*
 * Background HandlerThread that runs one UploadTask per queued Intent, one at a time and in
 * arrival order. The action-to-task map is built once when the class loads, from
 * ServiceFactory-loaded tasks annotated with AutoRegister plus BasicInfoUploadTask. Task instances
 * in that map are shared by every UploadThread created later.
 */
package com.didiglobal.driver.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class UploadThread extends HandlerThread {

    private static final ServiceFactory<UploadTask> taskLoader = ServiceFactory.load(UploadTask.class);

    private static final Map<String, UploadTask> tasksByAction;

    static {
        Map<String, UploadTask> map = new HashMap<>();
        for (UploadTask task : taskLoader) {
            // Loaded tasks without AutoRegister are skipped; with duplicate actions, the last one
            // loaded wins.
            if (task.getClass().isAnnotationPresent(AutoRegister.class)) {
                AutoRegister anno = task.getClass().getAnnotation(AutoRegister.class);
                String action = anno.action();
                map.put(action, task);
            }
        }
        // Put after the loop, so it replaces any loaded task registered for the same action.
        map.put("ACTION_UPLOAD_BASIC_INFO", new BasicInfoUploadTask());
        tasksByAction = Collections.unmodifiableMap(map);
    }

    private volatile Looper looper;
    private volatile Handler handler;

    public UploadThread() {
        super("UploadThread", Process.THREAD_PRIORITY_BACKGROUND);
        // start must come before getLooper, which waits until the new thread has prepared its
        // looper.
        start();
        looper = getLooper();
        handler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {
                handleIntent((Intent) msg.obj);
            }

        };
    }

    public synchronized void enqueue(Intent intent) {
        if (looper == null) {
            DriverLogger.getInstance().d("UploadThread", "[sendIntent()] called but intent is null");
            return;
        }
        Message msg = handler.obtainMessage(0, intent);
        // The message carries the intent as obj, and handleMessage unpacks it on this thread.
        msg.sendToTarget();
    }

    private void handleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            DriverLogger.getInstance().d("UploadThread", "[onHandleIntent()] called but intent == null || intent.getAction() == null");
            return;
        }

        String action = intent.getAction();
        // Unknown actions are dropped without a log.
        if (!tasksByAction.containsKey(action)) {
            return;
        }

        try {
            UploadTask task = tasksByAction.get(action);
            if (task != null) {
                task.execute(DriverApplication.getInstance(), intent.getExtras());
            }
        } catch (Exception e) {
            // Exceptions are caught and logged so one failing task does not end the looper for the
            // intents queued behind it.
            DriverLogger.getInstance().e(Log.getStackTraceString(e));
        }
    }

}
