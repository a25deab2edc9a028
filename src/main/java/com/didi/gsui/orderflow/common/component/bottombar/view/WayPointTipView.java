/*
 * Builds and toggles a way point tip inside a RelativeLayout supplied by the caller: a text label,
 * with a close icon placed at its end. show makes the container visible unless the close icon was
 * tapped. hide makes it gone and records the tip in shared preferences, raising a counter once per
 * change of serving order id. The presenter reads that same counter and stops offering the tip
 * when it reaches three.
 */
package com.didi.gsui.orderflow.common.component.bottombar.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.ui.text.GlobalTextView;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.garvidor.didi.util.ScreenUtils;

public class WayPointTipView {
    private Context context;
    private RelativeLayout container;

    /**
     * Set only by the close icon. Once it is true, show does nothing for the life of this object.
     */
    private boolean tipsDismissed;

    public WayPointTipView(Context context, View container) {
        this.context = context;
        // The container must be a RelativeLayout because the icon relies on RelativeLayout rules;
        // any other type fails this cast.
        this.container = (RelativeLayout) container;
        initView();
    }

    public void show() {
        if (!tipsDismissed) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        container.setVisibility(View.GONE);
        // Every hide is recorded, including hides the presenter triggers, not only those from the
        // close icon.
        recordShown();
    }

    private void initView() {
        // With no container, nothing is built.
        if (container == null) {
            return;
        }

        // text
        TextView text = new GlobalTextView(context);
        // This id lets the icon's END_OF rule place the icon after the text.
        text.setId(R.id.driver_serving_way_point_tip_tv);
        text.setTextColor(context.getResources().getColor(R.color.white));
        text.setText(context.getResources().getString(R.string.way_point_tips_txt));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.font_size_sa));
        text.setIncludeFontPadding(false);
        text.setMaxWidth(ScreenUtils.dpToPx(160));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(ScreenUtils.dpToPx(20));
        textParams.bottomMargin = ScreenUtils.dpToPx(10);
        text.setLayoutParams(textParams);
        container.addView(text);

        // close icon
        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_close_point_tips));
        // The padding widens the icon's tap area beyond the drawable.
        arrow.setPadding(
                ScreenUtils.dpToPx(16),
                ScreenUtils.dpToPx(1.3f),
                ScreenUtils.dpToPx(10),
                ScreenUtils.dpToPx(16));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.END_OF, R.id.driver_serving_way_point_tip_tv);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        arrow.setLayoutParams(iconParams);
        container.addView(arrow);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide runs first so the tip is recorded, and then the flag blocks later show
                // calls.
                hide();
                tipsDismissed = true;
            }
        });
    }

    private void recordShown() {
        // Increments only when the stored order id differs from the current serving order id. With
        // count 1 and stored order A, hiding on order B stores 2 and B; hiding again on B leaves
        // 2. Any exception, such as one from reading the current order, is printed and nothing is
        // written.
        int count = ImConfigPreferences.getInstance().getInt("local_count_way_point_tips", 0);
        String orderId = ImConfigPreferences.getInstance().getString("last_order_way_point_tips", "");
        try {
            if (!orderId.equals(OrderServingClient.getCurrentServingOrder().mOrderId)) {
                ImConfigPreferences.getInstance().putInt("local_count_way_point_tips", ++count);
                ImConfigPreferences.getInstance().putString("last_order_way_point_tips",
                        OrderServingClient.getCurrentServingOrder().mOrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
