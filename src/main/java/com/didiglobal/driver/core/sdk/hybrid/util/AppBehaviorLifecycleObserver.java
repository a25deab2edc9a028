package com.didiglobal.driver.core.sdk.hybrid.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the app's process lifecycle for a web page and runs the page's action each time the app
 * goes to the background.
 */
public class AppBehaviorLifecycleObserver implements DefaultLifecycleObserver {

    private final Runnable onEnterBackground;

    public AppBehaviorLifecycleObserver(Runnable onEnterBackground) {
        this.onEnterBackground = onEnterBackground;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        onEnterBackground.run();
    }
}
