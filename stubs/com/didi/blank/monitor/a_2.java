/*
 * Stand-in for a page monitor of the maker's blank-page monitor (not served), under its short
 * name. a(context, config) sets it up; a(name, view, callback) schedules the checks of the view on
 * the main thread, one after each configured delay; a() stops the checks still to come. A check
 * draws the view, samples a grid of its pixels (the configured shares of columns and rows) and
 * counts it blank when one colour covers at least the blank rate of the samples; a view that is
 * not laid out fails the check.
 */
package com.didi.blank.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private com.didi.blank.monitor.b.a_2 config;

    public a_2 a(Context context, com.didi.blank.monitor.b.a_2 config) {
        this.config = config;
        return this;
    }

    public void a(final String name, final View view, final b_2 callback) {
        List<Integer> delays = config.delays;
        long at = 0;
        for (int i = 0; i < delays.size(); i++) {
            at += delays.get(i) * 1000L;
            final int count = i + 1;
            handler.postDelayed(() -> {
                HashMap<String, Object> result = new HashMap<>();
                result.put("check_count", count);
                result.put("is_blank", check(view));
                callback.a(name, result);
            }, at);
        }
    }

    /** Stops the checks not yet run. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }

    private int check(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int columns = Math.max(1, (int) (width * config.horizontalRate));
        int rows = Math.max(1, (int) (height * config.verticalRate));
        Map<Integer, Integer> counts = new HashMap<>();
        int top = 0;
        for (int r = 0; r < rows; r++) {
            int y = (int) ((r + 0.5) * height / rows);
            for (int c = 0; c < columns; c++) {
                int x = (int) ((c + 0.5) * width / columns);
                int n = counts.merge(bitmap.getPixel(x, y), 1, Integer::sum);
                top = Math.max(top, n);
            }
        }
        bitmap.recycle();
        return top >= config.blankRate * rows * columns ? 1 : 0;
    }
}
