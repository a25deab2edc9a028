/*
 * Stand-in for the Google Navigation SDK's entry point (com.google.android.libraries.navigation),
 * which no registry serves: a navigation engine that is not rebuilt. No navigator is handed out
 * here (the SDK needs Google's API key and terms): a request is told NOT_AUTHORIZED on the main
 * thread. The trip recorder records nothing; there is no road-snapped location provider.
 */
package com.google.android.libraries.navigation;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class NavigationApi {

    @IntDef({ErrorCode.NOT_AUTHORIZED, ErrorCode.TERMS_NOT_ACCEPTED, ErrorCode.NETWORK_ERROR,
            ErrorCode.LOCATION_PERMISSION_MISSING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
        int NOT_AUTHORIZED = 1;
        int TERMS_NOT_ACCEPTED = 2;
        int NETWORK_ERROR = 3;
        int LOCATION_PERMISSION_MISSING = 4;
    }

    public interface NavigatorListener {
        void onNavigatorReady(Navigator navigator);

        void onError(@ErrorCode int errorCode);
    }

    private NavigationApi() {
    }

    public static void getNavigator(Activity activity, NavigatorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ErrorCode.NOT_AUTHORIZED));
    }

    public static NavigationTransactionRecorder getTransactionRecorder(Application application) {
        return new NavigationTransactionRecorder() {
            @Override
            public void pickup(Waypoint waypoint, List<String> transactionIds) {
            }

            @Override
            public void dropoff(Waypoint waypoint, List<String> transactionIds) {
            }
        };
    }

    public static RoadSnappedLocationProvider getRoadSnappedLocationProvider(Application application) {
        return null;
    }
}
