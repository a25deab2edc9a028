/*
 * LinearLayout card showing the receiver's photo, name and a call button. Every constructor
 * inflates the same layout, finds the three child views, registers dark-mode overrides and wires
 * the call button to presenter.callReceiver. The constructor that takes a container inflates into
 * that container and looks the children up there. The other constructors use the view itself.
 */
package com.didi.gsui.orderflow.common.component.b2creceiverinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.gsui.orderflow.common.component.b2creceiverinfo.presenter.B2cReceiverInfoPresenter;
import com.didi.ui.DidiTextView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.util.ScreenUtils;

import java.util.Arrays;

public class B2cReceiverInfoView extends LinearLayout implements B2cReceiverInfoContract {
    private B2cReceiverInfoPresenter presenter;
    private ImageView callButton;
    private ImageView photoView;
    private DidiTextView nameView;

    public B2cReceiverInfoView(Context context) {
        super(context);
        initView(context);
    }

    public B2cReceiverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public B2cReceiverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public B2cReceiverInfoView(Context context, ViewGroup container, String tag) {
        super(context);
        // A null container falls back to this view. Otherwise the layout's children are attached
        // to the container, not to this view, and findViewById searches the container.
        inflateLayout(context, container == null ? this : container);
    }

    private void initView(Context context) {
        inflateLayout(context, this);
    }

    private void inflateLayout(Context context, ViewGroup container) {
        inflate(context, R.layout.layout_gopick_b2c_receiver_info, container);
        setId(R.id.b2c_receiver_info_view);
        // Full width with a fixed height of 60dp, converted to pixels.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(60.0F)));
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);

        callButton = container.findViewById(R.id.btn_call_phone);
        photoView = container.findViewById(R.id.passenger_photo);
        nameView = container.findViewById(R.id.passenger_name_tv);
        // Pairs the name's text colour with white and the call button with its dark icon, and
        // registers both as one combined action for this view with DarkModeManager.
        DarkModeManager.instance.register(this, DarkModeManager.combine(Arrays.asList(new DarkModeManager.ViewAction[]{
                new TextColor(nameView, getResources().getColor(R.color.white)),
                new ImageDrawable(callButton, getResources().getDrawable(R.drawable.icon_delivery_phone_dark_nor))
        })));

        bindClicks();
    }

    private void bindClicks() {
        callButton.setOnClickListener(this::onCallClicked);
    }

    private void onCallClicked(View view) {
        // The presenter field is set only through setPresenter, so a click before that call finds
        // it null.
        presenter.callReceiver();
    }

    @Override
    public void setPresenter(B2cReceiverInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPassengerPhoto(boolean hideAvatar, String avatarUrl) {
        // Visibility is applied before the blank check, so hideAvatar takes effect even when the
        // URL is blank. A blank URL leaves the current image unchanged.
        photoView.setVisibility(hideAvatar ? View.GONE : View.VISIBLE);
        if (TextUtil.isBlank(avatarUrl)) {
            return;
        }
        ImageLoader.loadImageWithPlaceholder(getContext(), photoView, avatarUrl, R.drawable.icon_default_passenger_photo);
    }

    @Override
    public void setNickName(String name) {
        // A blank name leaves the name view's text and visibility as they were.
        if (TextUtil.isBlank(name)) {
            return;
        }
        nameView.setVisibility(VISIBLE);
        nameView.setText(name);
    }

    @Override
    public View getView() {
        // Returns this view, which in the container constructor is not the parent of the inflated
        // children.
        return this;
    }
}
