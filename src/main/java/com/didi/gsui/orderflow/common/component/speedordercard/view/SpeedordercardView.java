/*
 * Renders the speed-order card and runs its auto-dismiss countdown. initLayout wakes the screen,
 * takes a wake lock and reports a display event. setNOrderCardResponse then fills the icon and
 * text from the auto-accept message and starts a countdown that ticks each second. When the
 * countdown finishes or the close icon is tapped, the registered RemoveCallBack is told to remove
 * the card, so it must be registered before a card is rendered; cancelRemoval stops the countdown.
 */
package com.didi.gsui.orderflow.common.component.speedordercard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.app.base.BaseLayout;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.order.broad.model.BroadOrderCard;
import com.didiglobal.driver.util.CountdownTimer;
import com.didiglobal.ui.text.GlobalTextView;
import com.global.didi.elvish.CurrencyFormatter;

public class SpeedordercardView extends BaseLayout implements SpeedOrderCardView {

    private RemoveCallBack removeCallBack;


    /**
     * Bound to the main looper; cancelRemoval clears every callback and message queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one countdown is live at a time: renderCard cancels the previous one, and cancelRemoval
     * cancels it and clears the field.
     */
    private CountdownTimer countdownTimer;
    private ImageView closeIcon;
    private GlobalTextView timeText;
    private ImageView acceptIcon;
    private GlobalTextView acceptText;

    public SpeedordercardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpeedordercardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedordercardView(Context context) {
        this(context, null);
    }

    @Override
    protected void onViewInflated() {
        findViews();
    }

    @Override
    public void initLayout() {
        WakeLockManager.getInstance().wakeUp();
        WakeLockManager.getInstance().acquireWakeLock(2);
        OmegaEventTracker.reportEvent("receive_dordercard_auto_dispaly_success");
    }

    @Override
    public int getLayoutId() {
        return R.layout.au_speed_order_card;
    }


    private void findViews() {
        closeIcon = ((ImageView) findViewById(R.id.iv_speed_order_accept_close));
        timeText = ((GlobalTextView) findViewById(R.id.tv_speed_order_accept_time));
        acceptIcon = ((ImageView) findViewById(R.id.iv_speed_order_accept));
        acceptText = ((GlobalTextView) findViewById(R.id.tv_speed_order_accept));
    }

    @Override
    public void setNOrderCardResponse(NOrderCardResponse nOrderCardResponse) {
        // A null response is ignored, so the current card and any running countdown are kept.
        if (nOrderCardResponse != null) {
            renderCard(nOrderCardResponse);
        }
    }

    @Override
    public void setRemoveSpeedCardCallBack(RemoveCallBack removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    @Override
    public void cancelRemoval() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    private void renderCard(NOrderCardResponse response) {
        // Both the response and its data must be present; otherwise only an error line is written
        // to the log file and no countdown starts.
        if ((response != null) && (response.data != null)) {
            int time = 0;
            String text = null;
            if (response.data.pull_data != null) {
                BroadOrderCard pull_data = response.data.pull_data;
                if (pull_data.autoAcceptMsg != null) {
                    // The icon is loaded without animation, with icon_speed_order passed as the
                    // fallback drawable.
                    ImageLoader.loadImageNoAnimation(getContext(), acceptIcon, pull_data.autoAcceptMsg.icon, R.drawable.icon_speed_order);
                    text = pull_data.autoAcceptMsg.displayInfo;
                    // A null or empty displayInfo keeps the layout's text.
                    if (text != null && !text.isEmpty()) {
                        acceptText.setText(text);
                    }
                    // displayTime is whole seconds as a decimal string; a missing or non-numeric
                    // value leaves time at 0.
                    String t = pull_data.autoAcceptMsg.displayTime;
                    try {
                        time = Integer.parseInt(t);
                    } catch (NumberFormatException e) {
                        time = 0;
                    }
                }
                bindPullData(response.data.pull_data);
            }
            // Zero becomes a 5-second default; it comes from missing pull_data or autoAcceptMsg, a
            // parse failure or an explicit "0". For example, displayTime "8" gives an 8000 ms
            // countdown and null gives 5000 ms. Negative values are not replaced.
            if (time == 0) {
                time = 5;
            }
            // Cancelling first keeps a re-render from leaving an older countdown running alongside
            // the new one.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountdownTimer((time * 1000), 1000L) {
                @Override
                public void onTick(long remain) {
                    // remain is in milliseconds, and the division truncates, so 4300 ms shows as
                    // 4, formatted through CurrencyFormatter's DistanceFormatter.
                    String text = CurrencyFormatter.DistanceFormatter.getInstance().format((int) (remain / 1000), false);
                    timeText.setText(text);
                }

                @Override
                public void onFinish() {
                    removeCallBack.onRemove();
                }
            };
            countdownTimer.start();
            // The close icon gets its listener only once a card with data has rendered.
            closeIcon.setOnClickListener(this::onCloseClick);

        } else {
            DriverLogger.getInstance().logFile2("------------------ OrderCardDialogFragment data error------");
        }
    }

    private void onCloseClick(View view) {
        removeCallBack.onRemove();
    }

    private void bindPullData(BroadOrderCard pullData) {
    }

    @Override
    public View getView() {
        return this;
    }
}
