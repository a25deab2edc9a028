/*
 * Foreground in-app overlay that shows a payment-method change with a title, subtitle, icon and
 * close button, and counts down before asking its listener to close it. bind fills the views from
 * the model and starts a per-second countdown driven by an inner handler that holds the view only
 * weakly. The listener receives either the close click or the end of the countdown. Detaching from
 * the window stops the countdown and drops pending ticks.
 */
package com.didi.gsui.main.singlemap.orderserving.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.protobuf.model.PaymentMethodChangedModel;
import com.didiglobal.driver.au.R;

import java.lang.ref.WeakReference;

/**
 * @描述 改单流水ICON化 前台Activity内悬浮窗
 **/
public class PaymentChangedFloatView extends FrameLayout {
    private TextView titleView;
    private TextView contentView;
    private TextView countdownView;
    private ImageView closeView;
    private ImageView iconView;
    private PaymentChangedListener listener;
    /**
     * Seconds to count from, copied from the model's front_time on bind; zero or less disables the
     * countdown, so only the close button ends the view.
     */
    private int countdownSeconds;
    private CountdownHandler countdownHandler;

    public PaymentChangedFloatView(Context context) {
        this(context, null);
    }

    public PaymentChangedFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_payment_changed_floatview, this);
        setBackgroundColor(Color.TRANSPARENT);

        titleView = findViewById(R.id.payment_float_title);
        contentView = findViewById(R.id.payment_float_content);
        countdownView = findViewById(R.id.payment_float_countdown);
        closeView = findViewById(R.id.payment_float_close);
        iconView = findViewById(R.id.payment_float_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    /**
     * Replaces any earlier listener, so the close button and countdown report to the latest one. A
     * null bitmap leaves the icon view's current image.
     */
    public void bind(PaymentMethodChangedModel model, Bitmap bitmap, PaymentChangedListener listener) {
        this.listener = listener;
        titleView.setText(model.title);
        contentView.setText(model.subtitle);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        }
        countdownSeconds = model.front_time;
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentChangedFloatView.this.listener != null) {
                    PaymentChangedFloatView.this.listener.onCloseClicked();
                }
            }
        });
        startCountdown();
    }

    private void startCountdown() {
        if (countdownSeconds <= 0) {
            return;
        }
        // An existing handler is reused with its own remaining count, so only the first bind after
        // creation or detach sets the starting value. The handler runs on the looper of the thread
        // calling bind.
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler(Looper.myLooper(), PaymentChangedFloatView.this, countdownSeconds);
        }
        // The first tick fires at once. With front_time 3 the text reads 2S, then 1S and 0S one
        // second apart, and the listener is told one second after 0S.
        countdownHandler.sendEmptyMessage(100);
    }

    private void notifyCountdownFinished() {
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    /**
     * Runs on detach so no later tick touches the view or calls the listener. The handler is
     * dropped so that the next bind builds a fresh one.
     */
    private void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.releaseView();
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
    }

    public interface PaymentChangedListener {
        void onCloseClicked();

        void onCountdownFinished();
    }

    private static final class CountdownHandler extends Handler {
        private int remainingSeconds;
        /**
         * Held weakly so queued delayed messages do not keep a detached view alive. Ticks stop
         * silently once the view is gone or released.
         */
        private WeakReference<PaymentChangedFloatView> viewRef;

        private CountdownHandler(Looper looper, PaymentChangedFloatView view, int seconds) {
            super(looper);
            viewRef = new WeakReference<>(view);
            remainingSeconds = seconds;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                PaymentChangedFloatView view = viewRef.get();
                if (remainingSeconds > 0) {
                    --remainingSeconds;
                    view.countdownView.setText(remainingSeconds + "S");
                    scheduleTick();
                } else {
                    view.notifyCountdownFinished();
                }
            }
        }

        private void scheduleTick() {
            sendEmptyMessageDelayed(100, 1000);
        }

        private void releaseView() {
            if (viewRef != null) {
                viewRef.clear();
            }
            viewRef = null;
        }
    }
}
