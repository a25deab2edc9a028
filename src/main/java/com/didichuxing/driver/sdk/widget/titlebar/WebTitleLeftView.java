/*
 * A web-page title-bar left view with a back control and a close control. initView inflates the
 * layout and shows the close image instead of the close text. On older Android versions where
 * CompatUtil asks for it, initView also zeroes the close button's end margin. setStyle swaps the
 * back and close drawables, and the listener setters attach clicks to the back container and the
 * close button.
 */
package com.didichuxing.driver.sdk.widget.titlebar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didichuxing.driver.sdk.util.CompatUtil;
import com.didiglobal.driver.au.R;

public class WebTitleLeftView extends FrameLayout implements TitleBarStyle {

    private View backView;
    private View backButton;
    private View closeButton;
    private View closeText;
    private View closeImage;

    /**
     * Each constructor calls initView itself rather than chaining, so every path inflates the
     * layout once.
     */
    public WebTitleLeftView(Context context) {
        super(context);
        initView(context);
    }

    public WebTitleLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebTitleLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.driver_sdk_titlebar_webactivity_left, this);
        backView = findViewById(R.id.titlebar_left_back);
        backButton = findViewById(R.id.titlebar_left_back_btn);
        closeButton = findViewById(R.id.close_btn);
        closeText = findViewById(R.id.close_btn_txt);
        closeImage = findViewById(R.id.close_btn_img);
        closeText.setVisibility(GONE);
        closeImage.setVisibility(VISIBLE);

        // Applies up to and including API 26, and only when CompatUtil reports the fix is needed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && CompatUtil.needsMarginEndFix()) {
            ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
            // Other layout params types have no margins, so they are left alone.
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).setMarginEnd(0);
            }
        }
    }

    public void setBackListener(OnClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            backView.setOnClickListener(listener);
        }
    }

    public void setCloseListener(OnClickListener listener) {
        if (listener != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setStyle(int style) {
        // Style 0 uses the light selectors and 1 the non-light ones; any other value changes
        // nothing.
        switch (style) {
            case 0:
                backButton.setBackgroundResource(R.drawable.driver_sdk_selector_title_back_light);
                closeImage.setBackgroundResource(R.drawable.driver_sdk_close_selector_light);
                break;
            case 1:
                backButton.setBackgroundResource(R.drawable.driver_sdk_selector_title_back);
                closeImage.setBackgroundResource(R.drawable.driver_sdk_close_selector);
                break;
            default:
                break;
        }
    }
}
