/*
 * Shows a full-screen, non-cancelable privacy disclosure that slides up from the bottom and asks
 * the user to agree or decline. A caller builds a DisclosureConfig and calls showDisclosure. The
 * dialog takes its layout and button styling from the current DisclosureStyle and its text from
 * the config's scene. On a click it notifies the listener, animates out, records the choice
 * through PrivacyDialogs, stamps the tracker and hands it to the subclass's bindDisclosure. The
 * dismissing flag, set when the exit animation starts, turns later clicks into no-ops.
 */
package com.didiglobal.privacy.disclosure;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.BaseDialogFragment;
import com.didiglobal.driver.au.R;

/**
 * 隐私弹窗Dialog基类。
 */

public abstract class PrivacyDisclosureBaseDialog extends BaseDialogFragment {

    /**
     * Set only by showDisclosure; when it is null the dialog closes itself in onViewCreated, and
     * dismiss skips its animation.
     */
    protected DisclosureConfig config;
    /**
     * True from the start of the exit animation, so a second click cannot notify the listener or
     * record a result twice.
     */
    protected boolean dismissing;
    protected View contentView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView positiveButton;
    protected TextView negativeButton;
    protected ScrollView scrollView;
    protected View topShadow;
    protected View bottomShadow;

    /**
     * Chained setters fill the fields; type and tracker must be set, because onViewCreated and the
     * click handlers dereference them without null checks.
     */
    public static class DisclosureConfig {
        PrivacyScene type;
        DisclosureListener listener;
        int titleRes;
        int descRes;
        int eventCode;
        int actionCode;
        PrivacyDialogInfo tracker;
        boolean dismissible = false;

        public DisclosureConfig setType(PrivacyScene type) {
            this.type = type;
            return this;
        }

        public DisclosureConfig setListener(DisclosureListener listener) {
            this.listener = listener;
            return this;
        }

        public DisclosureConfig setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public DisclosureConfig setDescRes(int descRes) {
            this.descRes = descRes;
            return this;
        }

        public DisclosureConfig setTracker(PrivacyDialogInfo tracker) {
            this.tracker = tracker;
            return this;
        }

        public DisclosureConfig setEventCode(int eventCode) {
            this.eventCode = eventCode;
            return this;
        }

        public DisclosureConfig setActionCode(int actionCode) {
            this.actionCode = actionCode;
            return this;
        }

        public DisclosureConfig setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style; because the dialog is not cancelable, back presses and outside taps
        // do not close it, which leaves the buttons to the user.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing FLAG_DIM_BEHIND removes the dim behind the dialog.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The layout id and the button look come from whatever style DisclosureStyleHolder holds
        // when the view is inflated.
        DisclosureStyle style = DisclosureStyleHolder.get();
        View view = inflater.inflate(style.getLayoutId(), container, false);
        bindViews(view, style);
        return view;
    }

    private void bindViews(View view, DisclosureStyle style) {
        contentView = view.findViewById(R.id.content);
        titleView = view.findViewById(R.id.title);
        descView = view.findViewById(R.id.desc);

        positiveButton = view.findViewById(R.id.btn_positive);
        positiveButton.setBackgroundResource(style.getPositiveBackground());
        positiveButton.setTextColor(style.getPositiveTextColor());
        positiveButton.setText(style.getPositiveText(getContext()));

        negativeButton = view.findViewById(R.id.btn_negative);
        negativeButton.setBackgroundResource(style.getNegativeBackground());
        negativeButton.setTextColor(style.getNegativeTextColor());
        negativeButton.setText(style.getNegativeText(getContext()));

        scrollView = view.findViewById(R.id.scroll_view);
        topShadow = view.findViewById(R.id.top_shadow);
        bottomShadow = view.findViewById(R.id.bottom_shadow);
    }

    /**
     * 判断ScrollView的内容多于ScrollView应该占据的空间。
     *
     * @return true，内容能滚动，false，内容不需要滚动。
     */
    private boolean isScrollable() {
        // Compares the first child's laid-out height with the scroll view's, e.g. 900px of text in
        // a 600px view gives true. Both heights are 0 before layout, so the answer only means
        // something after a layout pass, which is why it is called from a posted runnable.
        if (scrollView == null) {
            return false;
        }
        boolean scrollable = false;
        View child = scrollView.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            int viewHeight = scrollView.getHeight();
            scrollable = viewHeight < childHeight;
        }
        return scrollable;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no config there is nothing to show, so the dialog closes at once.
        if (config == null) {
            dismiss();
            return;
        }

        // A non-empty custom title replaces the layout's default; the description always comes
        // from the scene.
        String title = config.type.getCustomDialogTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        descView.setText(config.type.getDialogDesc());

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissing) {
                    return;
                }
                if (config.listener != null) {
                    // The listener hears first, then the exit animation starts; getActivity below
                    // is still usable because the real dismissal waits for the animation's end.
                    config.listener.onAgreed(PositiveResultReason.USER_CLICK_AGREE_BTN);
                }
                dismiss();
                // 同意授权
                PrivacyDialogs.recordResult(getActivity(), config.type, true);
                // The timestamp is in whole seconds, e.g. 12,345 ms becomes 12; result 1 marks
                // agreement and 2 marks a decline.
                config.tracker.setTimestamp(System.currentTimeMillis() / 1000).setResult(1);
                bindDisclosure(getActivity(), config.tracker);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissing) {
                    return;
                }
                if (config.listener != null) {
                    config.listener.onDeclined();
                }
                dismiss();
                // 拒绝授权
                PrivacyDialogs.recordResult(getActivity(), config.type, false);
                config.tracker.setTimestamp(System.currentTimeMillis() / 1000).setResult(2);
                bindDisclosure(getActivity(), config.tracker);
            }
        });
        // Cleared for each new view, so an instance shown again after an earlier dismiss accepts
        // clicks.
        dismissing = false;
        // Posted so the content has been measured first; it starts one full height below its place
        // and slides up by that height over 300 ms, becoming visible when the animation starts,
        // while the shadows show only if the text overflows.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // 弹窗出现动画。
                int height = contentView.getMeasuredHeight();
                contentView.animate().cancel();
                contentView.setTranslationY(height);
                contentView.animate().withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.VISIBLE);
                    }
                }).translationYBy(-height).setDuration(300).start();

                if (scrollView != null) {
                    boolean scrollable = isScrollable();
                    if (topShadow != null) {
                        topShadow.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (bottomShadow != null) {
                        bottomShadow.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (config == null) {
            super.dismiss();
            return;
        }
        dismissing = true;
        // 弹窗消失动画。
        int height = contentView.getMeasuredHeight();
        // Slides the content down by its own height over 300 ms; only at the end is it hidden and
        // the real dismissal called, since dismissing at once would remove the window before the
        // animation could be seen.
        contentView.animate().translationYBy(height).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.INVISIBLE);
                PrivacyDisclosureBaseDialog.super.dismiss();
            }
        }).start();
    }

    public interface DisclosureListener {
        void onDeclined();

        void onAgreed(PositiveResultReason reason);
    }

    /**
     * A null config shows nothing; the config is stored before show so onViewCreated can read it.
     */
    public void showDisclosure(FragmentManager fm, String tag, DisclosureConfig config) {
        this.config = config;
        if (config != null) {
            show(fm, tag);
        }
    }

    /**
     * Receives the tracker after the user's choice, already stamped with time and result.
     */
    protected abstract void bindDisclosure(Context context, PrivacyDialogInfo tracker);
}
