/*
 * Provides a vertical, full-width container pinned to the top-left of a RelativeLayout parent,
 * with 16dp padding on each side. It returns itself as both its container and its view for the
 * page framework.
 */
package com.didiglobal.driver.component.messageboxnew;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didiglobal.driver.common.mvp.ContainerView;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.garvidor.didi.util.ScreenUtils;

public class MessageBoxView extends LinearLayout implements ContainerView<MessageBoxView, LinearLayout> {

    public MessageBoxView(Context context) {
        super(context);

        setOrientation(VERTICAL);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The top margin clears the status bar plus 62dp; at density 3 with a 72px status bar,
        // that is 186 + 72 = 258px.
        rlp.topMargin = ScreenUtils.dpToPx(62.0F) + StatusBarUtils.getStatusBarHeight();
        int padding = ScreenUtils.dpToPx(16.0F);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(rlp);
    }

    @Override
    public LinearLayout getContainer() {
        return this;
    }

    @Override
    public MessageBoxView getView() {
        return this;
    }
}
