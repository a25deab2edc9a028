package com.didichuxing.driver.sdk.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The screens' default title bar: the back icon on the left, which closes the activity, the
 * title in the middle and a right button, hidden until given a text. Screens may put their own
 * views in place of the left and right ones.
 */
public class TitleBar extends FrameLayout {

    private View leftView;
    private final DefaultTitleMiddleView middleView;
    private View rightView;
    private final DefaultTitleRightView defaultRightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DefaultTitleLeftView defaultLeftView = new DefaultTitleLeftView(context);
        defaultLeftView.setStyle(0);
        defaultLeftView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        leftView = defaultLeftView;
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        middleView = new DefaultTitleMiddleView(context);
        addView(middleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        defaultRightView = new DefaultTitleRightView(context);
        defaultRightView.setVisibility(GONE);
        rightView = defaultRightView;
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }

    public String getTitle() {
        return middleView.getText();
    }

    public void setTitleWithColor(String title, Integer color) {
        middleView.setText(title);
        middleView.setTextColor(color);
    }

    public void setBarColor(Integer color) {
        if (color != null) {
            setBackgroundColor(color);
        }
    }

    /** The left view's style (0 dark icon on light bar, 1 light icon on dark bar). */
    public void setStyle(int style) {
        if (leftView instanceof TitleBarStyle) {
            ((TitleBarStyle) leftView).setStyle(style);
        }
    }

    public void setLeftView(View view) {
        leftView = replace(leftView, view, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setRightView(View view) {
        rightView = replace(rightView, view, Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setVisibility(VISIBLE);
    }

    /** The title, and the back view when a listener is given (hidden without one); no right button. */
    public void setTitleWithBack(String title, OnClickListener backListener) {
        setTitleWithMenu(title, backListener, null, null);
    }

    public void setTitleWithMenu(String title, OnClickListener backListener, String menu, OnClickListener menuListener) {
        setTitleWithMenu(title, null, backListener, menu, null, menuListener);
    }

    /**
     * The title (in the given colour when not null), the back view with its listener (hidden
     * without one) and the right text button (hidden when the text is empty).
     */
    public void setTitleWithMenu(String title, Integer titleColor, OnClickListener backListener, String menu,
                                 Integer menuColor, OnClickListener menuListener) {
        middleView.setText(title);
        if (titleColor != null) {
            middleView.setTextColor(titleColor);
        }
        leftView.setVisibility(backListener == null ? GONE : VISIBLE);
        leftView.setOnClickListener(backListener);
        if (menu == null || menu.isEmpty()) {
            rightView.setVisibility(GONE);
            return;
        }
        rightView = replace(rightView, defaultRightView, Gravity.END | Gravity.CENTER_VERTICAL);
        defaultRightView.setText(menu);
        defaultRightView.setTextColor(menuColor);
        defaultRightView.setOnClickListener(menuListener);
        defaultRightView.setVisibility(VISIBLE);
    }

    /** The title and the back view with its listener. */
    public void setTitle(String title, OnClickListener backListener) {
        setTitleWithBack(title, backListener);
    }

    /** The title beside the back view, with the back listener. */
    public void setLeftTitle(String title, OnClickListener backListener) {
        setTitleWithBack(title, backListener);
    }

    /** The title alone: no back view and no right button. */
    public void setTitleName(String title) {
        setTitleWithMenu(title, null, null, null);
    }

    /** The title, the back view with its listener and the right text button with its listener. */
    public void setTitleWithActions(String title, OnClickListener backListener, String action, OnClickListener actionListener) {
        setTitleWithMenu(title, backListener, action, actionListener);
    }

    /** The right text button with its listener; the title and back view stay. */
    public void setRightButton(String text, OnClickListener listener) {
        rightView = replace(rightView, defaultRightView, Gravity.END | Gravity.CENTER_VERTICAL);
        defaultRightView.setText(text);
        defaultRightView.setOnClickListener(listener);
        defaultRightView.setVisibility(VISIBLE);
    }

    /** The title and the right text button from string resources, with the back and button listeners. */
    public void setTitleWithRightText(int titleRes, OnClickListener backListener, int rightRes, OnClickListener rightListener) {
        setTitleWithMenu(getContext().getString(titleRes), backListener, getContext().getString(rightRes), rightListener);
    }

    /** The back view's listener; the back view shows. */
    public void setBackClickListener(OnClickListener backListener) {
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(backListener);
    }

    /** The title, in the given colour when not null. */
    public void setTitle(String title, Integer color) {
        middleView.setText(title);
        if (color != null) {
            middleView.setTextColor(color);
        }
    }

    /** The right button: its text, icon (a drawable resource, 0 for none), text colour (null keeps it) and listener. */
    public void addRightButton(String text, Integer iconRes, Integer textColor, OnClickListener listener) {
        setRightButton(text, listener);
        defaultRightView.setTextColor(textColor);
        if (iconRes != null && iconRes != 0) {
            defaultRightView.setIcon(iconRes);
        }
    }

    private View replace(View old, View view, int gravity) {
        if (old == view) {
            return view;
        }
        removeView(old);
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }
}
