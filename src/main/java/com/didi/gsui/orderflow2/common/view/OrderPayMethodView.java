/*
 * Shows the payment method of the current serving order: an icon loaded with Glide, a label, an
 * optional description and a rounded, tinted background. updatePaymentView reads the order from
 * OrderServingClient on every call, so a caller refreshes the view just by calling it again.
 * Colors arrive as strings and go through Color.parseColor. Each color has its own catch, so one
 * bad value leaves only that color unchanged.
 */
package com.didi.gsui.orderflow2.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.util.ScreenUtils;

public class OrderPayMethodView extends LinearLayout {

    private ImageView paymentIconView;
    private TextView paymentTextView;
    private TextView payDescTextView;
    private LinearLayout paymentLayout;

    public OrderPayMethodView(Context context) {
        super(context);
        initViews();
    }

    public OrderPayMethodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderPayMethodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All constructors end here. If any id is missing from the layout, its field stays null, and
     * updatePaymentView's outer catch then swallows the resulting exception.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_gopick_payment_method_v2, this);
        paymentLayout = findViewById(R.id.payment_layout);
        paymentIconView = findViewById(R.id.iv_gopick_payment_icon);
        paymentTextView = findViewById(R.id.tv_gopick_payment_text);
        payDescTextView = findViewById(R.id.pay_desc_text);
    }

    public void updatePaymentView () {
        // Any failure is caught and only logged, such as a null current order. The view may then
        // be left partly updated.
        try {
            // Nothing is cached, so each call reflects whatever order is being served at that
            // moment.
            NOrderInfo.PaymentView paymentView = OrderServingClient.getCurrentServingOrder().payment_view;
            // A null or empty pay_text hides the whole view, including icon and description, even
            // when those fields have values.
            if (paymentView == null || TextUtils.isEmpty(paymentView.pay_text)) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            // Loading through the application context ties the Glide request to the application's
            // lifecycle instead of an activity's.
            Glide.with(DriverApplication.getInstance().getApplicationContext()).load(paymentView.pay_icon).into(paymentIconView);
            paymentTextView.setText(paymentView.pay_text);
            // Color.parseColor throws on a null or malformed value. A bad color is caught here, so
            // the rest of the update still runs.
            try {
                paymentTextView.setTextColor(Color.parseColor(paymentView.font_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Visibility is set on every call, in both branches, so a description from an earlier
            // order does not stay on screen when the new one has none.
            if (TextUtils.isEmpty(paymentView.pay_desc)) {
                payDescTextView.setVisibility(GONE);
            } else {
                payDescTextView.setVisibility(VISIBLE);
                payDescTextView.setText(paymentView.pay_desc);
                try {
                    payDescTextView.setTextColor(Color.parseColor(paymentView.pay_desc_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This runs on each update, after the server colors are applied, and binds both labels
            // to the same dark-mode text color resource.
            DarkModeManager.instance.bindAction(paymentTextView, new TextColor(paymentTextView, ContextCompat.getColor(getContext(), R.color.color_go_pick_dark_text)));
            DarkModeManager.instance.bindAction(payDescTextView, new TextColor(payDescTextView, ContextCompat.getColor(getContext(), R.color.color_go_pick_dark_text)));
            updateBackground(paymentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the layout's background when it is already a GradientDrawable, so an earlier corner
     * radius and color carry over. Otherwise it builds a new drawable. If parsing fails on a
     * reused drawable, it keeps its previous color.
     */
    private void updateBackground(NOrderInfo.PaymentView paymentView) {
        Drawable dra = paymentLayout.getBackground();
        GradientDrawable background;
        if (dra instanceof GradientDrawable) {
            background = (GradientDrawable) dra;
        } else {
            background = null;
        }

        if (background == null) {
            background = new GradientDrawable();
        }

        background.setCornerRadius(ScreenUtils.dpToPx(6.0F));
        try {
            // When paymentView is null, only the corner radius is applied.
            if (paymentView != null) {
                AssitHookUtil.setColor(background, Color.parseColor(paymentView.background_color));
            }
        } catch (Exception e){
            //must catch,get some color errors
        }
        // This is needed when a new drawable was created. For a reused one it sets back the same
        // object.
        paymentLayout.setBackground(background);
    }

}
