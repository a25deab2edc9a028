/*
 * Shows a crossing image loaded from a URL, with a seconds countdown driven by a main-looper
 * Handler that reposts a task every second. When the countdown runs out or the close button is
 * tapped, the card hides itself and reports a close event carrying a reason code, seconds elapsed
 * and total seconds. showCrossImage starts a cycle and hideCrossImage ends it without reporting.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.didi.common.map.util.DisplayUtils;
import com.didichuxing.map.maprouter.sdk.airport.AirportTracker;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didiglobal.driver.au.R;

public class LightNavCrossRoadView extends CardView {

    private TextView countdownView;
    private RatioImageView roadImage;
    private RelativeLayout closeButton;
    /**
     * Seconds still to show; it is decremented after each display, so it is one less than the
     * number on screen.
     */
    private int remainingSeconds;
    private int totalSeconds;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    /**
     * Shows the remaining seconds, decrements, and reposts after 1000 ms; at zero it hides and
     * reports reason 2 with the full total as elapsed. For example, 3 shows "3s", "2s", "1s" and
     * hides about three seconds later.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (remainingSeconds <= 0) {
                setVisibility(GONE);
                AirportTracker.reportClose(context, "map_crossing_img_close_ck", 2, totalSeconds, totalSeconds);
            } else {
                countdownView.setText(String.format("%ds", remainingSeconds));
                --remainingSeconds;
                if (handler != null) {
                    handler.postDelayed(countdownTask, 1000);
                }
            }
        }
    };

    public LightNavCrossRoadView(Context context) {
        this(context, null);
    }

    public LightNavCrossRoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightNavCrossRoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.maprouter_cross_road_layout, this);
        countdownView = findViewById(R.id.tv_map_router_light_nav_cross_countdown);
        roadImage = findViewById(R.id.iv_map_router_light_nav_cross_road);
        closeButton = findViewById(R.id.rl_map_router_light_nav_cross_close);
        // Fixes the image's ratio at 0.625 through RatioImageView.
        roadImage.setRatio(0.625f);
        setRadius(DisplayUtils.dp2px(context, 13.0f));

        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        if(handler != null) {
            // The countdown is stopped first so the task cannot report again after this close.
            handler.removeCallbacks(countdownTask);
        }
        setVisibility(GONE);

        // Reports reason 3 with elapsed = total - remaining; for example, total 10 with "8s" on
        // screen gives remaining 7 and elapsed 3.
        AirportTracker.reportClose(context, "map_crossing_img_close_ck", 3, totalSeconds - remainingSeconds, totalSeconds);
    }

    public void showCrossImage(String url, int countDown) {
        totalSeconds = countDown;
        remainingSeconds = countDown;
        setVisibility(VISIBLE);
        PicDownloader.loadInto(getContext(), roadImage, url);
        if(handler != null) {
            // Pending ticks are removed before posting, so a repeat call restarts one countdown
            // instead of running two; a countDown of 0 hides and reports on the first tick.
            handler.removeCallbacks(countdownTask);
            handler.post(countdownTask);
        }
    }

    public void hideCrossImage() {
        // Zeroed so the state reads as finished; this path hides without reporting a close event.
        remainingSeconds = 0;
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        setVisibility(GONE);
    }

}
