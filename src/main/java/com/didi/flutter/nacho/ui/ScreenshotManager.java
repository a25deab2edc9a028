/*
 * Process-wide holder for a pluggable screenshot capturer: callers install a provider on the
 * singleton, and captures return null until one is set.
 */
package com.didi.flutter.nacho.ui;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 截屏管理器
 */
public class ScreenshotManager {

    private static final ScreenshotManager INSTANCE = new ScreenshotManager();

    public static ScreenshotManager getInstance() {
        return INSTANCE;
    }

    private ScreenshotProvider provider;

    public void setProvider(ScreenshotProvider provider) {
        this.provider = provider;
    }

    public Bitmap captureScreenshot(Activity context) {
        // The local copy keeps the null check and the call on one provider if setProvider runs
        // concurrently.
        ScreenshotProvider provider = this.provider;
        if(provider == null) return null;
        return provider.capture(context);
    }

    public interface ScreenshotProvider {
        Bitmap capture(Activity activity);
    }
}
