/*
 * Custom RelativeLayout that shows a receiver's avatar, name and role from an order's OrderInfo,
 * plus a call button. Nothing is inflated at construction; the first setReceiverInfo call with a
 * receiver inflates the layout into this view, looks up the child views, fills them and wires the
 * call button. A missing order or receiver hides the whole view instead. The public setters use
 * the child views that setReceiverInfo looks up.
 */
package com.didi.gsui.orderflow.orderrunning.traveldetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.util.OmegaEventTracker;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.util.TextUtil;

/**
 * 用于呈现被指派下单乘客信息的View
 */
public class TravelReceiverInfoView extends RelativeLayout {

    private TextView nickNameView; // 用户昵称
    private TextView roleNameView; // 用户身份
    private ImageView avatarView; // 用户头像
    private ImageView callButton; // 打电话

    public TravelReceiverInfoView(Context context) {
        super(context);
        initView(context);
    }

    public TravelReceiverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TravelReceiverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared setup run by all three constructors, passing this view as the parent to attachLayout.
     */
    private void initView(Context context) {
        ViewGroup parent = this;
        attachLayout(context, parent);
    }

    private void attachLayout(Context context, ViewGroup parent) {

    }

    /**
     * Hides the view when there is no order or receiver. callButton stays null until the first
     * successful call, so the layout is inflated into this view only once; later calls re-run
     * findViewById on the already attached children and just rebind the values and the click
     * listener.
     */
    public void setReceiverInfo(final NTripInfoResponse.OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.receiver == null) {
            setVisibility(GONE);
            return;
        }
        if (callButton == null) {
            inflate(getContext(), R.layout.travel_detail_receiver_info_v2, this);
        }
        callButton = findViewById(R.id.btn_call_phone);
        avatarView = findViewById(R.id.passenger_photo);
        nickNameView = findViewById(R.id.passenger_name_tv);
        roleNameView = findViewById(R.id.user_role_tv);
        // A blank avatar URL or name leaves the previous value in place, while a blank role hides
        // the role label.
        setAvatar(orderInfo.receiver.head_img);
        setNickName(orderInfo.receiver.name);
        setRoleName(orderInfo.receiver.receiver_role);
        // The listener captures this orderInfo, so a tap always uses the order from the latest
        // bind.
        callButton.setOnClickListener(v -> onCallClick(orderInfo, v));
        setVisibility(VISIBLE);
    }

    /**
     * Reports the click with the order looked up by its oid, then passes the receiver's phone to
     * AppInfoUtil.callPhone with the top activity; a null order, detail or receiver falls back to
     * an empty oid or phone.
     */
    private static void onCallClick(NTripInfoResponse.OrderInfo orderInfo, View v) {
        OmegaEventTracker.reportDeliveryPhoneClick(
                OrderServingClient.getOrderById(orderInfo != null && orderInfo.order_detail != null ? orderInfo.order_detail.oid : ""));
        AppInfoUtil.callPhone(BaseRawActivity.getTopActivity(),
                orderInfo != null && orderInfo.receiver != null ? orderInfo.receiver.phone : "");
    }

    /**
     * Skips blank URLs and keeps whatever image is shown; otherwise loads the URL with the default
     * passenger icon as placeholder.
     */
    public void setAvatar(String url) {
        if (TextUtil.isBlank(url)) {
            return;
        }
        ImageLoader.loadImageWithPlaceholder(getContext(), avatarView, url,
                R.drawable.icon_default_passenger_photo);
    }

    /**
     * Only a non-blank name makes the label visible; a blank name neither clears nor hides it.
     */
    public void setNickName(String nickName) {
        if (TextUtil.isBlank(nickName)) {
            return;
        }
        nickNameView.setVisibility(VISIBLE);
        nickNameView.setText(nickName);
    }

    /**
     * Unlike the name, a blank role hides the label.
     */
    public void setRoleName(String roleName) {
        if (TextUtil.isBlank(roleName)) {
            roleNameView.setVisibility(GONE);
            return;
        }
        roleNameView.setVisibility(VISIBLE);
        roleNameView.setText(roleName);
    }

}
