/*
 * Builds a wallet drawer's view tree from a Builder's settings and keeps its parts in public
 * fields, so callers can adjust them afterwards. Inside a FrameLayout, build lays down an optional
 * full-size background image. Over it goes a vertical column of the optional top image and its
 * caption, a ScrollView holding the title, text and inserted view, and the button footer. The
 * close button is added last, at the top-end corner. WalletDialog calls fadeTitleOver once the
 * view is set, and that needs the mTvTitle and mContentContainer that build creates.
 */
package com.didi.payment.wallet_ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet_ui.viewbuilder.ViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The content of a wallet drawer: an optional background and top image, a title with an optional
 * close button, a text, an inserted view and a footer with one or two buttons, stacked or side by
 * side (the first on the right).
 */
public class WalletDrawerContent extends FrameLayout {

    /**
     * Null unless build was given a background image URL; likewise mIvClose needs showClose, and
     * mIvTop and mTvTopImageTitle need a top image URL.
     */
    public ImageView mIvBg;
    public ImageView mIvClose;
    public ImageView mIvTop;
    public TextView mTvTopImageTitle;
    /**
     * Created on every build and hidden when its text is empty, so code such as fadeTitleOver can
     * rely on it.
     */
    public TextView mTvTitle;
    public TextView mTvContent;
    /** The title, text and inserted view; scrolls when they outgrow the screen. */
    public ScrollView mContentContainer;
    /** The buttons' row, hidden when the drawer has no button; an empty button's text hides it. */
    public LinearLayout mFooterView;
    /**
     * Both buttons always exist after build, each hidden when its text is empty; the names hold
     * for side-by-side footers too.
     */
    public AppCompatTextView mTvBtnVerticalFirst;
    public AppCompatTextView mTvBtnVerticalSecond;

    public WalletDrawerContent(Context context) {
        super(context);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 16dp at density 2.75 is 44.0, plus 0.5,
     * giving 44.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The title fades out as the content scrolls up by the given distance (dp). */
    void fadeTitleOver(int distanceDp) {
        // A content not made by build has neither view, so the fade is skipped.
        if (mTvTitle == null || mContentContainer == null) {
            return;
        }
        // At least one pixel, so a zero or negative distance cannot divide by zero; 40dp at
        // density 2 gives 80px, so scrollY 40 sets alpha 0.5, and any scroll of 80 or more clamps
        // it to 0.
        final float distance = Math.max(1, dp(distanceDp));
        // The tree observer reports scrolls anywhere in the window, so the alpha is recomputed
        // from the container's own scrollY each time.
        mContentContainer.getViewTreeObserver().addOnScrollChangedListener(() ->
                mTvTitle.setAlpha(1f - Math.min(1f, mContentContainer.getScrollY() / distance)));
    }

    /**
     * Collects the drawer's settings; each setter returns the builder for chaining, and nothing is
     * made until build runs, which creates a new view on each call.
     */
    public static class Builder {
        private CharSequence title;
        private CharSequence content;
        private String firstBtnText;
        private String secondBtnText;
        private boolean horizontalAction;
        private boolean showClose;
        private View.OnClickListener firstClickListener;
        private View.OnClickListener secondClickListener;
        private View.OnClickListener closeClickListener;
        private View insertView;
        private ViewBuilder insertViewBuilder;
        private String topImageUrl;
        private String topImageTitle;
        private String bgImageUrl;

        public CharSequence getTitle() { return title; }
        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public CharSequence getContent() { return content; }
        public Builder setContent(CharSequence content) { this.content = content; return this; }
        public String getFirstBtnText() { return firstBtnText; }
        public Builder setFirstBtnText(String text) { this.firstBtnText = text; return this; }
        public String getSecondBtnText() { return secondBtnText; }
        public Builder setSecondBtnText(String text) { this.secondBtnText = text; return this; }
        public boolean getHorizontalAction() { return horizontalAction; }
        public Builder setHorizontalAction(boolean horizontal) { this.horizontalAction = horizontal; return this; }
        public boolean getShowClose() { return showClose; }
        public Builder setShowClose(boolean showClose) { this.showClose = showClose; return this; }
        public View getInsertView() { return insertView; }
        public Builder setInsertView(View view) { this.insertView = view; return this; }
        public Builder setInsertViewBuilder(ViewBuilder builder) { this.insertViewBuilder = builder; return this; }
        public Builder setTopImageUrl(String url) { this.topImageUrl = url; return this; }
        public Builder setTopImageTitle(String text) { this.topImageTitle = text; return this; }
        public Builder setBgImageUrl(String url) { this.bgImageUrl = url; return this; }

        // The listeners are View.OnClickListener; Kotlin callers may also give a function of the view.
        public Function1<View, Unit> getFirstClickListener() { return asFunction(firstClickListener); }
        public Builder setFirstClickListener(View.OnClickListener l) { this.firstClickListener = l; return this; }
        public Builder setFirstClickListener(Function1<View, Unit> l) { return setFirstClickListener(asListener(l)); }
        public Function1<View, Unit> getSecondClickListener() { return asFunction(secondClickListener); }
        public Builder setSecondClickListener(View.OnClickListener l) { this.secondClickListener = l; return this; }
        public Builder setSecondClickListener(Function1<View, Unit> l) { return setSecondClickListener(asListener(l)); }
        public Builder setCloseClickListener(View.OnClickListener l) { this.closeClickListener = l; return this; }
        public Builder setCloseClickListener(Function1<View, Unit> l) { return setCloseClickListener(asListener(l)); }

        /**
         * Null stays null, so clearing a listener from Kotlin works as it does from Java.
         */
        private static View.OnClickListener asListener(Function1<View, Unit> f) {
            return f == null ? null : f::invoke;
        }

        private static Function1<View, Unit> asFunction(View.OnClickListener l) {
            return l == null ? null : v -> {
                l.onClick(v);
                return Unit.INSTANCE;
            };
        }

        /** Builds the views; an empty text or image leaves its view out. */
        public WalletDrawerContent build(Context context) {
            WalletDrawerContent view = new WalletDrawerContent(context);
            int pad = view.dp(16);
            // Added first to the FrameLayout, so it lies under everything else; Glide loads it
            // asynchronously and crops it to fill the drawer.
            if (!TextUtils.isEmpty(bgImageUrl)) {
                view.mIvBg = new ImageView(context);
                view.mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.addView(view.mIvBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                Glide.with(context).load(bgImageUrl).into(view.mIvBg);
            }
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            view.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            if (!TextUtils.isEmpty(topImageUrl)) {
                view.mIvTop = new ImageView(context);
                view.mIvTop.setAdjustViewBounds(true);
                column.addView(view.mIvTop, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                Glide.with(context).load(topImageUrl).into(view.mIvTop);
                // The caption exists only with a top image, and is hidden when its own text is
                // empty.
                view.mTvTopImageTitle = addText(column, topImageTitle, 14, pad);
            }
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            // A ScrollView takes one direct child, so the title, text and inserted view all go
            // into body.
            view.mContentContainer = new ScrollView(context);
            view.mContentContainer.addView(body);
            view.mTvTitle = new AppCompatTextView(context);
            view.mTvTitle.setText(title);
            view.mTvTitle.setTextSize(20);
            view.mTvTitle.setTextColor(Color.BLACK);
            // With the close button shown, the right padding widens to the button's 48dp so the
            // title does not run under it.
            view.mTvTitle.setPadding(pad, pad, showClose ? view.dp(48) : pad, 0);
            view.mTvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            body.addView(view.mTvTitle);
            view.mTvContent = addText(body, content, 14, pad);
            // A ready-made insertView wins over insertViewBuilder; with neither, nothing is
            // inserted.
            View inserted = insertView != null ? insertView
                    : insertViewBuilder != null ? insertViewBuilder.build(context) : null;
            if (inserted != null) {
                // A view may have only one parent, and addView throws when it already has one, so
                // a view reused across builds is first detached from its old place.
                if (inserted.getParent() instanceof ViewGroup) {
                    ((ViewGroup) inserted.getParent()).removeView(inserted);
                }
                body.addView(inserted);
            }
            column.addView(view.mContentContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            {
                view.mFooterView = new LinearLayout(context);
                view.mFooterView.setOrientation(horizontalAction ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                view.mFooterView.setPadding(pad, pad, pad, pad);
                column.addView(view.mFooterView);
                // With neither button text the footer is still added, only hidden.
                if (TextUtils.isEmpty(firstBtnText) && TextUtils.isEmpty(secondBtnText)) {
                    view.mFooterView.setVisibility(GONE);
                }
                // Side by side, the second button is on the left and the first on the right.
                if (horizontalAction) {
                    view.mTvBtnVerticalSecond = addButton(view.mFooterView, secondBtnText, secondClickListener, false);
                    view.mTvBtnVerticalFirst = addButton(view.mFooterView, firstBtnText, firstClickListener, true);
                } else {
                    view.mTvBtnVerticalFirst = addButton(view.mFooterView, firstBtnText, firstClickListener, true);
                    view.mTvBtnVerticalSecond = addButton(view.mFooterView, secondBtnText, secondClickListener, false);
                }
            }
            // Added last so it draws above the column; its click only runs closeClickListener,
            // which is left to close the dialog.
            if (showClose) {
                view.mIvClose = new ImageView(context);
                view.mIvClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                view.mIvClose.setContentDescription("close");
                view.mIvClose.setOnClickListener(closeClickListener);
                view.addView(view.mIvClose, new LayoutParams(view.dp(48), view.dp(48), Gravity.END | Gravity.TOP));
            }
            return view;
        }

        /**
         * Each text view is added even when its text is empty, then hidden, so the returned field
         * is never null; its top padding is half the side padding.
         */
        private static TextView addText(LinearLayout parent, CharSequence text, int sp, int pad) {
            TextView view = new AppCompatTextView(parent.getContext());
            view.setText(text);
            view.setTextSize(sp);
            view.setPadding(pad, pad / 2, pad, 0);
            view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            parent.addView(view);
            return view;
        }

        /**
         * Not static because the layout depends on horizontalAction; the main button gets the
         * first fill colour with white text, the other the second fill with black text.
         */
        private AppCompatTextView addButton(LinearLayout footer, String text, View.OnClickListener listener, boolean main) {
            Context context = footer.getContext();
            AppCompatTextView button = new AppCompatTextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            // 12dp truncated to pixels: at density 3 that is 36px, giving 72px corners and 12px
            // margins.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(2 * pad);
            bg.setColor(main ? 0xFFFF6F26 : 0xFFF0F0F0);
            button.setBackground(bg);
            button.setTextColor(main ? Color.WHITE : Color.BLACK);
            button.setOnClickListener(listener);
            // Side by side, each button has width 0 and weight 1, so the visible buttons split the
            // row equally; a hidden one takes no share, leaving the other the full width.
            LinearLayout.LayoutParams params = horizontalAction
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(pad / 3, pad / 3, pad / 3, pad / 3);
            button.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            footer.addView(button, params);
            return button;
        }
    }
}
