/*
 * Asks for runtime permissions through a separate screen and reports the outcome to a listener.
 * The static requestPermission either answers at once or starts the screen. A listener cannot
 * travel in an intent, so it waits in a static map under an int key, and the intent carries only
 * that key. onCreate takes the listener out and makes the system request;
 * onRequestPermissionsResult picks one callback and closes the screen. The map and the counter are
 * shared by every request in the process.
 */
package com.didiglobal.permission.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.didiglobal.permission.annotation.core.PermissionListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screen without a view that asks for permissions on the caller's behalf: the listener hears
 * onGranted when all are granted (at once when they already are), onRationale when the system
 * would explain one of the refused ones, else onDenied; then the screen closes.
 */
public class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_LISTENER = "listener";
    /**
     * Each listener stays here only between requestPermission and the started screen's onCreate,
     * which removes it.
     */
    private static final Map<Integer, PermissionListener> listeners = new ConcurrentHashMap<>();
    /**
     * incrementAndGet returns 1 on the first request, so key 0 never names a listener. Key 0 is
     * also what getIntExtra returns when the extra is missing, so a missing key finds no listener.
     */
    private static final AtomicInteger nextListener = new AtomicInteger();

    private PermissionListener listener;
    private int requestCode;

    public static void requestPermission(Context context, String[] permissions, int requestCode, PermissionListener listener) {
        // When every permission is already held, no screen starts and no listener is stored, so
        // onGranted runs synchronously on the caller's thread.
        if (PermissionUtils.hasPermissions(context, permissions)) {
            listener.onGranted();
            return;
        }
        int key = nextListener.incrementAndGet();
        listeners.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .putExtra(KEY_REQUEST_CODE, requestCode)
                .putExtra(KEY_LISTENER, key);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is removed rather than read, so it is handed over once. A recreated screen
        // finds nothing under the key and closes at the next check.
        listener = listeners.remove(getIntent().getIntExtra(KEY_LISTENER, 0));
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (listener == null || permissions == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // The grant check comes first, so the rationale is consulted only when something was
        // refused.
        if (PermissionUtils.verifyGrantResults(this, grantResults)) {
            listener.onGranted();
        } else if (PermissionUtils.shouldShowRationale(this, permissions)) {
            listener.onRationale(requestCode);
        } else {
            listener.onDenied(requestCode);
        }
        // The screen closes after exactly one of the three callbacks.
        finish();
    }
}
