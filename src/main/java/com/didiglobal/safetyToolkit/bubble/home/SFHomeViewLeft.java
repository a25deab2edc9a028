/*
 * Anchors the home bubble label at the bottom-start of a FrameLayout parent and lifts it above a
 * card by turning the card height into a bottom margin. Each time visibility changes, or a layout
 * pass changes its bounds, it posts a PositionHolder with its height plus that margin, so
 * subscribers can place themselves above the bubble. The presenter drives the margin through
 * setLayoutParamsDependsOnCardView.
 */
package com.didiglobal.safetyToolkit.bubble.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.comp.safetoolkit.holder.PositionHolder;
import com.didiglobal.safetyToolkit.bubble.SFLabelViewLeft;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class SFHomeViewLeft extends SFLabelViewLeft implements PageView<SFLabelViewLeft> {

    /**
     * Zero density pixels, so with no card the bubble sits flush with the bottom.
     */
    private static final int DEFAULT_BOTTOM_MARGIN = ScreenUtils.dpToPx(0);

    private int bottomMargin = 0;

    public SFHomeViewLeft(Context context) {
        super(context);
        // Applying params in the constructor means the view is bottom-anchored before the
        // presenter sends any card height.
        setLayoutParamsDependsOnCardView(0);
    }

    private int resolveBottomMargin(int cardHeight) {
        // Only 0 means no card; any other value, negative ones included, is returned unchanged as
        // the margin.
        if (cardHeight == 0) {
            return DEFAULT_BOTTOM_MARGIN;
        } else {
            return cardHeight;
        }
    }

    protected void setLayoutParamsDependsOnCardView(int cardHeight) {
        bottomMargin = resolveBottomMargin(cardHeight);
        // New params replace the old ones on every call; only the bottom margin varies, while the
        // side margins stay at 4 dp and 15 dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = ScreenUtils.dpToPx(4);
        layoutParams.rightMargin = ScreenUtils.dpToPx(15);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
        // The posted value is height plus margin: a 48 px view with a 120 px margin posts 168.
        EventBus.getDefault().post(new PositionHolder(getHeight() + bottomMargin));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting only when bounds changed avoids a flood of identical events on every layout
        // pass.
        if (changed) {
            EventBus.getDefault().post(new PositionHolder(getHeight() + bottomMargin));
        }
    }

    @Override
    protected String getTrackName() {
        return "home";
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public SFHomeViewLeft getView() {
        return this;
    }
}
