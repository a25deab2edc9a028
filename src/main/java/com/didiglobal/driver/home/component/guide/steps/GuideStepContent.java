/*
 * Shared base for guide step bubbles. createView inflates the subclass layout and registers
 * whichever optional views it contains with DarkModeManager. It wires the skip and next buttons
 * with tracking and fills in a currency symbol. Subclasses supply the layout, text and tracking
 * name, and may post-process the returned view after calling super.
 */
package com.didiglobal.driver.home.component.guide.steps;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.guide.GuideConBtn;
import com.didiglobal.driver.guide.GuideContent;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.state.BannerState;
import com.didiglobal.driver.util.DrawableUtil;
import com.didiglobal.kotlinext.ResourceExt;
import com.didiglobal.lambo.ReporterFactory;
import com.didiglobal.ui.text.GlobalTextView;
import com.global.didi.elvish.CurrencyFormatter;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;

import kotlin.text.Regex;

import org.greenrobot.eventbus.EventBus;

public abstract class GuideStepContent implements GuideContent {

    private int offsetX;
    private int offsetY;
    /**
     * Set through the GuideContent interface and called by the next button. It may stay null, in
     * which case the click is only tracked.
     */
    private View.OnClickListener onNextClickListener;

    @Override
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void setOnNextClickListener(View.OnClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the root view's own layout params are not applied.
        View layout = layoutInflater.inflate(getLayoutRes(), null);

        // A null layout is passed straight back, so subclasses that override createView must
        // handle null.
        if (layout == null) {
            return null;
        }

        // Each optional view is styled only when it is present, so a layout may leave any of them
        // out.
        View circle = layout.findViewById(R.id.newbie_guide_circle);
        if (circle != null) {
            GradientDrawable bgDrawable = DrawableUtil.createDotDrawable(ResourceExt.getColor(R.color.driver_color_common_bold_black));
            DarkModeManager.INSTANCE.register(circle, new PaddedBackground(circle, bgDrawable));
        }
        View line = layout.findViewById(R.id.newbie_guide_line);
        if (line != null) {
            DarkModeManager.INSTANCE.register(line, new BackgroundColor(line, ResourceExt.getColor(R.color.driver_color_common_bold_black), Integer.valueOf(ResourceExt.getColor(R.color.white))));
        }
        View ll = layout.findViewById(R.id.newbie_guide_bg_ll);
        if (ll != null) {
            // The listener does nothing, but registering it makes the bubble clickable. Taps on
            // the bubble are then consumed instead of reaching the views beneath.
            ll.setOnClickListener(GuideStepContent::onBackgroundClick);
            // Rounded background with an 18dp corner radius, converted to pixels.
            GradientDrawable bgDrawable = DrawableUtil.createRoundedDrawable(ResourceExt.getColor(R.color.driver_color_common_bold_black), ScreenUtils.dpToPx(18.0F));
            DarkModeManager.INSTANCE.register(ll, new PaddedBackground(ll, bgDrawable));
        }
        TextView textView = (TextView) layout.findViewById(R.id.newbie_guide_content_tv);
        if (textView != null) {
            // Subclasses may replace this text after super.createView returns, as ToolsGuideStep
            // does.
            textView.setText(getContentStringRes());
            DarkModeManager.INSTANCE.register(textView, new TextColor(textView, ResourceExt.getColor(R.color.white)));
        }
        GuideConBtn skipBtn = layout.findViewById(R.id.newbie_guide_skip_btn);
        if (skipBtn != null) {
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BannerState reaches GuidePresenter.onHomeGuideClose, which marks the guide
                    // as seen and dismisses any open session. The click is tracked as "overleap".
                    EventBus.getDefault().post(new BannerState());
                    HomeOmegaUtil.trackGuideClick("overleap", getTrackingName());
                }
            });
            DarkModeManager.INSTANCE.register(skipBtn, new TextColor(skipBtn, ResourceExt.getColor(R.color.driver_color_common_medium_gray)));
        }
        // There is no null check here, so every layout returned by getLayoutRes must contain the
        // next button.
        layout.findViewById(R.id.newbie_guide_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNextClickListener != null) {
                    onNextClickListener.onClick(v);
                }
                HomeOmegaUtil.trackGuideClick("next", getTrackingName());
            }
        });
        try {
            // RTL layouts use a separate view id for the symbol.
            GlobalTextView symbolTextView = layout.findViewById(ResourceUtils.isRtl() ? R.id.tv_daily_income_currency_symbol_rtl : R.id.tv_daily_income_currency_symbol);
            if (symbolTextView != null) {
                // The formatter is asked for a zero amount. The greedy pattern below removes
                // everything from the first { to the last }, so "A{x}B{y}" becomes "A".
                String symbol = CurrencyFormatter.Companion.getInstance().formatCurrency(0, true);
                // strip the "{...}" amount placeholder, leaving only the currency symbol
                Regex regex = new Regex("\\{.*\\}");
                // An empty result leaves the layout's own text in place.
                if (!TextUtils.isEmpty(symbol)) {
                    symbolTextView.setText(regex.replace(symbol, ""));
                }
            }
        } catch (Exception e) {
            // Any failure in the symbol step is reported with the exception text and swallowed, so
            // the step still gets its view.
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("exception_simple_trace", e.toString());
            ReporterFactory.createDefault().report("2023首页改版", "新手引导货币符号异常", parameters);
        }
        return layout;
    }

    private static void onBackgroundClick(View v) {
    }

    /**
     * Layout resource to inflate; it must include the next button.
     */
    public abstract int getLayoutRes();

    public abstract int getContentStringRes();

    public abstract String getTrackingName();
}
