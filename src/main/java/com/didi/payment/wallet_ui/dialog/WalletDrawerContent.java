package com.didi.payment.wallet_ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The content of a wallet drawer: a title, a text and one or two buttons, side by side or stacked. */
public class WalletDrawerContent extends LinearLayout {

    public TextView mTvTitle;
    public TextView mTvContent;
    public TextView mTvBtnFirst;
    public TextView mTvBtnSecond;

    public WalletDrawerContent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public static class Builder {
        private String title;
        private String content;
        private String firstBtnText;
        private String secondBtnText;
        private boolean horizontalAction;
        private Function0<Unit> firstClickListener;
        private Function0<Unit> secondClickListener;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getFirstBtnText() { return firstBtnText; }
        public void setFirstBtnText(String firstBtnText) { this.firstBtnText = firstBtnText; }
        public String getSecondBtnText() { return secondBtnText; }
        public void setSecondBtnText(String secondBtnText) { this.secondBtnText = secondBtnText; }
        public boolean getHorizontalAction() { return horizontalAction; }
        public void setHorizontalAction(boolean horizontalAction) { this.horizontalAction = horizontalAction; }
        public Function0<Unit> getFirstClickListener() { return firstClickListener; }
        public void setFirstClickListener(Function0<Unit> listener) { this.firstClickListener = listener; }
        public Function0<Unit> getSecondClickListener() { return secondClickListener; }
        public void setSecondClickListener(Function0<Unit> listener) { this.secondClickListener = listener; }

        /** Builds the views; an empty text leaves its view out. */
        public WalletDrawerContent build(Context context) {
            WalletDrawerContent view = new WalletDrawerContent(context);
            view.mTvTitle = view.addText(title, 18);
            view.mTvContent = view.addText(content, 14);
            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(horizontalAction ? HORIZONTAL : VERTICAL);
            view.addView(actions);
            view.mTvBtnFirst = addButton(actions, firstBtnText, firstClickListener);
            view.mTvBtnSecond = addButton(actions, secondBtnText, secondClickListener);
            return view;
        }

        private TextView addButton(LinearLayout actions, String text, Function0<Unit> listener) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            TextView button = new TextView(actions.getContext());
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.invoke();
                }
            });
            actions.addView(button, horizontalAction
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return button;
        }
    }

    private TextView addText(String text, int sp) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        addView(view);
        return view;
    }
}
