/*
 * A home-screen bubble view that places itself at the bottom-start of a FrameLayout parent, with
 * 12dp side margins and a bottom margin. It reports the space it takes over EventBus. Each changed
 * layout posts a PositionHolder holding the view's height plus that bottom margin, so subscribers
 * learn how far above the bottom edge the bubble reaches.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble.home;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.comp.safetoolkit.bubble.SafeBubbleBaseView;
import com.didiglobal.driver.comp.safetoolkit.holder.PositionHolder;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class SafeBubbleHomeView extends SafeBubbleBaseView implements PageView<SafeBubbleHomeView> {


    /**
     * Fallback bottom margin in pixels, used whenever zero is requested.
     */
    private static final int defaultBottomMargin = ScreenUtils.dpToPx(16F);
    private int bottomMargin = 0;

    public SafeBubbleHomeView(Context context) {
        super(context);
        setLayoutParamsDependsOnCardView(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posts only when the bounds changed, not on every layout pass. For example, a height of
        // 120px with a margin of 48px posts 168.
        if (changed) {
            EventBus.getDefault()
                    .post(new PositionHolder(getHeight() + bottomMargin));
        }
    }

    /**
     * Builds fresh WRAP_CONTENT params on each call. The constructor passes 0, which
     * resolveBottomMargin turns into the 16dp default.
     */
    protected void setLayoutParamsDependsOnCardView(int bottomMargin) {
        this.bottomMargin = resolveBottomMargin(bottomMargin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.bottomMargin = this.bottomMargin;
        params.setMarginStart(ScreenUtils.dpToPx(12F));
        params.setMarginEnd(ScreenUtils.dpToPx(12F));
        setLayoutParams(params);
    }

    private int resolveBottomMargin(int bottomMargin) {
        // Zero means use the default; any other value, including a negative one, is kept as given.
        if (bottomMargin == 0) {
            bottomMargin = defaultBottomMargin;
        }
        return bottomMargin;
    }

    @Override
    public SafeBubbleHomeView getView() {
        return this;
    }
}
