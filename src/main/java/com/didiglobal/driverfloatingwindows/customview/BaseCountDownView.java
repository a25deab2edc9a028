/*
 * Base for floating cards that show a seconds countdown and a logo. The constructor calls the
 * subclass's initView and then setLogo, so initView must inflate the layout and assign the root
 * and countdown views. Subclass fields filled in initView must have no initializer, because field
 * initializers run after super() returns and would overwrite them. The countdown is driven by
 * messages to a Handler, and detaching cancels it.
 */
package com.didiglobal.driverfloatingwindows.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.support.AppUtils;

public abstract class BaseCountDownView extends RelativeLayout {

    protected CountDownCallback callback;
    protected Context context;
    protected String poiId;
    /**
     * Seconds still shown, lowered by one on each tick. Close handlers in the subclasses report
     * it.
     */
    public int countDownSeconds = 0;
    /**
     * Value restored when the view is detached.
     */
    protected final int defaultSeconds = 0;

    // Ticks once per second while seconds remain
    protected Handler countDownHandler = new Handler() {
        // Each message 0 lowers the count by one and schedules the next tick one second later. The
        // chain ends once the count reaches 0, so a start with 0 seconds does nothing.
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (countDownSeconds > 0) {
                    countDownSeconds--;
                    getCountDownTv().setText(countDownSeconds + "S");
                    countDownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        }
    };

    public BaseCountDownView(final Context context) {
        super(context);
        this.context = context;
        initView(context);
        setLogo(getMyRootView());
    }

    protected abstract void initView(final Context context);

    protected abstract View getMyRootView();

    protected abstract TextView getCountDownTv();

    public void setCountDownSeconds(int secs) {
        this.countDownSeconds = secs;
        if (getCountDownTv() != null) {
            getCountDownTv().setText(countDownSeconds + "S");
        }
    }

    public void startCountDown() {
        // The first message has no delay, so the display drops at once. For example,
        // setCountDownSeconds(5) then startCountDown shows 4S immediately and reaches 0S after
        // four more seconds. Each call starts its own chain of ticks.
        countDownHandler.sendEmptyMessage(0);
    }


    /**
     * The given view must contain R.id.logo_image and R.id.logo_text, because both are used
     * without a null check.
     */
    protected void setLogo(View view) {
        ImageView logo = view.findViewById(R.id.logo_image);
        TextView logoText = view.findViewById(R.id.logo_text);

        String appName = AppUtils.getPackageName(context);

        // A package name containing the marker gets the alternate logo and label. Every other
        // package gets the default pair.
        if (appName.contains("com.app99.driver")) {
            logo.setImageResource(R.drawable.icon_float_99_mini_logo);
            logoText.setText(R.string.driver_float_99_logo);
        } else {
            logo.setImageResource(R.drawable.icon_float_didi_mini_logo);
            logoText.setText(R.string.driver_float_didi_logo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all pending messages stops ticks after detach, and the count is reset so a
        // later start does not resume old time.
        countDownSeconds = defaultSeconds;
        countDownHandler.removeCallbacksAndMessages(null);
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    public CountDownCallback getCallback() {
        return callback;
    }

}
