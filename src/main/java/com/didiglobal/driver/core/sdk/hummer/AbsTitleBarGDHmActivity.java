/*
 * Base activity that makes the inherited title bar's back button finish the activity, and lets
 * callers set the title and style. Both setContentView overloads call onDismiss after the content
 * is set, so the listener is attached once the layout exists. When titleBar is null, nothing is
 * wired.
 */
package com.didiglobal.driver.core.sdk.hummer;

import android.view.View;

import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.core.TitleBarHelper;
import com.didiglobal.driver.core.app.base.RawActivity;

public abstract class AbsTitleBarGDHmActivity extends RawActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onDismiss();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onDismiss();
    }

    protected void onDismiss() {
        if (titleBar != null) {
            titleBar.setBackClickListener(this::wrapContent);
        }
    }

    private void wrapContent(View v) {
        finish();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Sets the title only when a title bar exists. The back URL, left image and left visibility
     * flag still go to TitleBarHelper, together with the bar, even when it is null.
     */
    public void setTitleBarInfo(String title, String backUrl, String leftImgUrl,
                                int leftVisibleFlag, int titlBarVisibleFlag) {
        if (titleBar != null) {
            titleBar.setTitleName(title);
        }
        TitleBarHelper.applyTitleBarStyle(this, titleBar, backUrl, leftImgUrl, leftVisibleFlag);
    }
}
