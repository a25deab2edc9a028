/*
 * Builder gathers the texts, resource ids, button settings and a countdown, and build hands itself
 * to the package-private constructor. The constructor lays out the whole card in one pass as a
 * vertical stack: close text, content, optional tip and notice lines, then a row with the negative
 * button placed before the positive one. Nothing on the card can be changed after build. The
 * countdown lives in countDown and the ticker runnable: the constructor starts it, each tick
 * reschedules itself one second later, and detaching the view cancels the pending tick.
 */
package com.didi.gsui.orderflow.common.driver_caution_card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A caution card at the bottom of the trip screen: its text, a tip, a notice with its title, a
 * close button and two choice buttons; a chosen (highlighted) button stands out. With a countdown,
 * the positive button counts the seconds down in its text and is pressed when they run out.
 */
public class DriverCautionCardView extends LinearLayout {

    private final Button positiveButton;
    private String positiveText;
    private int countDown;
    /**
     * One shared Runnable instance, so removeCallbacks in onDetachedFromWindow can find and cancel
     * the posted tick.
     */
    private final Runnable ticker = this::tick;

    DriverCautionCardView(Context context, Builder builder) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(20);
        close.setGravity(Gravity.END);
        // With no close listener set, the close text does nothing when tapped.
        close.setOnClickListener(builder.closeListener);
        addView(close);

        // The content line is always added, even when setContent was never called, in which case
        // it is an empty line.
        addText(context, builder.content, 16, true);
        // A resource id of 0 means the setter was not called, so that line is left out;
        // setImNotice can pass 0 for one id to show only the title or only the content.
        if (builder.tipText != 0) {
            addText(context, context.getString(builder.tipText), 13, false);
        }
        if (builder.noticeTitle != 0) {
            addText(context, context.getString(builder.noticeTitle), 14, true);
        }
        if (builder.noticeContent != 0) {
            addText(context, context.getString(builder.noticeContent), 13, false);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        addButton(buttons, builder.negativeText, builder.negativeChosen, builder.negativeListener);
        // The positive button is kept so tick can rewrite its text and click it.
        positiveButton = addButton(buttons, builder.positiveText, builder.positiveChosen, builder.positiveListener);
        addView(buttons);

        // The plain label is saved before ticking because tick appends the seconds to it on each
        // step and restores it on the last step.
        positiveText = builder.positiveText;
        countDown = builder.countDown;
        if (countDown > 0) {
            // Example with 3: this first call shows "(3s)" at once, ticks one and two seconds
            // later show "(2s)" and "(1s)", and the tick three seconds in restores the label and
            // clicks. A countdown of 0 or less shows the plain label and never clicks on its own.
            tick();
        }
    }

    private void tick() {
        if (countDown <= 0) {
            positiveButton.setText(positiveText);
            // performClick runs positiveListener as a tap would; it happens once because this
            // branch does not post again.
            positiveButton.performClick();
            return;
        }
        positiveButton.setText(positiveText + " (" + countDown + "s)");
        countDown--;
        postDelayed(ticker, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a card removed before its countdown ends would still fire its positive
        // action later.
        removeCallbacks(ticker);
    }

    private void addText(Context context, String text, int sizeSp, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(bold ? Color.BLACK : Color.DKGRAY);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setPadding(0, dp(4), 0, dp(4));
        addView(view);
    }

    /**
     * Width 0 with weight 1 gives both buttons in the row equal widths, whatever their text. The
     * chosen flag only picks the colours: an accent fill with white text, or else a pale fill with
     * black text.
     */
    private Button addButton(LinearLayout row, String text, boolean chosen, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setBackgroundColor(chosen ? Color.rgb(0xFF, 0x80, 0x40) : Color.rgb(0xEE, 0xEE, 0xF0));
        button.setTextColor(chosen ? Color.WHITE : Color.BLACK);
        button.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), dp(12), dp(4), 0);
        row.addView(button, params);
        return button;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 5 dp is 7.5 + 0.5 = 8.0, so 8 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String positiveText;
        private boolean positiveChosen;
        private OnClickListener positiveListener;
        private String negativeText;
        private boolean negativeChosen;
        private OnClickListener negativeListener;
        private OnClickListener closeListener;
        private int tipText;
        private int noticeTitle;
        private int noticeContent;
        private int countDown;

        /** type is the caller's card type: the caller reports it; the card looks the same for each. */
        public Builder(Context context, int type) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, boolean chosen, OnClickListener listener) {
            positiveText = text;
            positiveChosen = chosen;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, boolean chosen, OnClickListener listener) {
            negativeText = text;
            negativeChosen = chosen;
            negativeListener = listener;
            return this;
        }

        public Builder setCloseListener(OnClickListener listener) {
            closeListener = listener;
            return this;
        }

        public Builder setTipText(int resId) {
            tipText = resId;
            return this;
        }

        public Builder setImNotice(int titleResId, int contentResId) {
            noticeTitle = titleResId;
            noticeContent = contentResId;
            return this;
        }

        /**
         * Seconds before the positive button presses itself; leaving it at 0 turns the countdown
         * off.
         */
        public Builder setCountDown(int seconds) {
            countDown = seconds;
            return this;
        }

        public DriverCautionCardView build() {
            return new DriverCautionCardView(context, this);
        }
    }
}
