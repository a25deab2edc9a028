/*
 * Applies a pushed payment-method change to the order in service and, at the pick-up stage,
 * announces it with an overlay. handleIntent first parses the push model and the matching serving
 * order into fields. It then copies the payment fields into the order manager's records, refreshes
 * the captured pick-up controller, and picks a foreground in-app view or a background banner,
 * loading the icon asynchronously with Glide. Each getInstance call makes a new handler, and
 * fields persist between calls on one instance until reset clears them.
 */
package com.didi.gsui.main.singlemap.orderserving.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickFragmentV2;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.ViewController2;
import com.didi.protobuf.model.PaymentMethodChangedModel;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;

/**
 * @描述 改单流水数据解析类
 **/
public class PaymentChangedHandler {

    /**
     * Pick-up page controller whose refreshPayMethod runs after the order is updated at display
     * status 4.
     */
    private BaseViewController travelCallback;
    private PaymentMethodChangedModel paymentModel;
    /**
     * Serving order the push was matched against; once the change is applied it is replaced by the
     * order manager's current order.
     */
    private NOrderInfo orderInfo;

    public static PaymentChangedHandler getInstance() {
        return new PaymentChangedHandler();
    }

    private PaymentChangedHandler() {

    }

    public void handleIntent(Intent intent, GoPickFragmentV2 goPickFragmentV2) {
        if (!parsePaymentData(intent, goPickFragmentV2)) {
            return;
        }
        applyPaymentChange();
    }

    /**
     * Returns false and logs when the model is missing, has no payment text or there is no serving
     * order, and also when the model's order id differs from the serving order's. Any exception,
     * such as an extra of another type, also yields false.
     */
    private boolean parsePaymentData(Intent intent, GoPickFragmentV2 goPickFragmentV2) {
        if (intent == null) {
            return false;
        }
        try {
            paymentModel = (PaymentMethodChangedModel) intent.getSerializableExtra("extra_push_data");
            orderInfo = OrderServingClient.getCurrentServingOrder();
            if (paymentModel == null || !paymentModel.hasPaymentText() || orderInfo == null) {  // paymentModel/orderInfo 为空

                DriverLogger.getInstance().logFile2("PMCM data is empty " );
                return false;
            }

            if (!paymentModel.oid.equals(orderInfo.mOrderId)) {  // paymentModel和currentServingOrder的id不一致，该消息属于其它行程，直接丢弃
                DriverLogger.getInstance().logFile2("PMCM data is changed " );
                return false;
            }

            // The presenter is captured only while the pick-up page is visible and its controller
            // is an BaseViewController. Otherwise travelCallback keeps its previous value.
            if (goPickFragmentV2 != null && goPickFragmentV2.isVisible()) {
                ViewController2 viewController2 = goPickFragmentV2.getViewController();

                if (viewController2 instanceof BaseViewController) {
                    travelCallback = (BaseViewController) viewController2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void applyPaymentChange() {
        // Reads the order manager's current order, which may be a different object from the one
        // the push was matched against, so the stored order under the matched id is updated as
        // well.
        NOrderInfo currentServingOrder = OrderManager.getInstance().getCurrentOrder();
        PaymentMethodChangedModel model = paymentModel;
        if (currentServingOrder != null && model != null) {
            currentServingOrder.payment_view = model.payment_view;
            currentServingOrder.mPayTypeChangeMsg = model.payTypeChangeMsg;
            currentServingOrder.mIsOfflinePay = model.isOfflinePay;
            NOrderInfo localOrder = OrderManager.getInstance().getOrder(orderInfo.mOrderId);

            if (localOrder != null && localOrder.mOrderId.equals(orderInfo.mOrderId)) {
                localOrder.payment_view = model.payment_view;
                localOrder.mPayTypeChangeMsg = model.payTypeChangeMsg;
                localOrder.mIsOfflinePay = model.isOfflinePay;
            }
            // The payment fields are written before the status check, so a push outside status 4
            // still updates both orders but shows nothing.
            orderInfo = currentServingOrder;

            if (orderInfo.getDisplayStatus() != 4) {  // 仅在显示状态为4时继续处理
                return;
            }

            if (travelCallback != null) {
                travelCallback.refreshPayMethod();
            }
            showPaymentIcon();
        }
    }

    /**
     * 显示改单图标
     * 前台显示：页面内悬浮视图
     * 后台显示：悬浮窗横幅
     */
    private void showPaymentIcon() {
        if (paymentModel == null) {
            return;
        }
        // Without overlay permission nothing is shown, although the order data has already been
        // updated.
        if (!DriverFloatViewManager.hasOverlayPermission(DriverApplication.getInstance())) {
            return;
        }

        // A paused activity stack is treated as the background case, which uses the configurable
        // outer icon and a banner. Otherwise the inner icon and the in-app view are used.
        if (ActivityStackManager.getInstance().isPaused()) {
            // 后台场景下载灵活配置型icon
            String url = paymentModel.outIconUrl;
            loadIconAndShow(url, true);
        } else {
            // 前台场景默认下载图标
            String url = paymentModel.inIconUrl;
            loadIconAndShow(url, false);
        }
    }

    private void loadIconAndShow(String url, final boolean isOutIcon) {
        // An empty or null URL skips loading and goes straight to the default drawable.
        if (TextUtils.isEmpty(url)) {
            showFloatWindow(null, isOutIcon);
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(DriverApplication.getInstance())
                                                  .asBitmap()
                                                  .load(url);
            if (isOutIcon) {
                // 后台需要统一为24dp大小
                int size = com.garvidor.didi.util.ScreenUtils.dpToPx(24f);
                builder = builder.override(size, size);
            }

            // Both success and failure end in showFloatWindow, so a failed download still shows
            // the message with the default icon.
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    showFloatWindow(bitmap, isOutIcon);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    showFloatWindow(null, isOutIcon);
                }
            });
        }
    }

    private void showFloatWindow(Bitmap bitmap, boolean isOutIcon) {
        final DriverFloatViewManager manager = DriverFloatViewManager.getInstance(DriverApplication.getInstance());
        if (bitmap == null) {  // 用默认资源
            // Each mode has its own default drawable, matching the inner and outer icon URLs.
            int defaultRes = isOutIcon ? R.drawable.driver_payment_out_icon : R.drawable.driver_payment_in_icon;
            bitmap = BitmapFactory.decodeResource(DriverApplication.getInstance().getResources(), defaultRes);
        }
        if (!isOutIcon) {
            // 前台使用PaymentChangedFloatView显示
            final PaymentChangedFloatView floatView = new PaymentChangedFloatView(DriverApplication.getInstance());
            // Closing the view and the countdown reaching its end both hide it through the same
            // manager.
            floatView.bind(paymentModel, bitmap, new PaymentChangedFloatView.PaymentChangedListener() {
                @Override
                public void onCloseClicked() {
                    manager.hideCustomView2();
                }

                @Override
                public void onCountdownFinished() {
                    manager.hideCustomView2();
                }
            });
            manager.showCustomViewWithPermission(floatView,
                1, true);
        } else {
            // 后台使用悬浮窗横幅显示
            FloatingConfig config = new FloatingConfig.FloatingConfigBuilder()
                    .setTitleText(paymentModel.title) // 标题文字
                    .setTrackingId(10011)
                    .setContentText(paymentModel.subtitle) // 内容文字
                    .setTitleIcon(bitmap)
                    .setViewType(FloatingConfig.MODE_MAX)  // 横幅最大
                    .setBackgroundColor(R.color.float_view_change_point_bg)  // 背景颜色
                    .setCountDownMillis(paymentModel.back_time * 1000)  // 显示时长 ms
                    .build();
            // The banner lasts back_time seconds, converted to milliseconds, so a back_time of 5
            // gives 5000 ms. Its title, subtitle and icon come from the same model as the
            // foreground view.
            manager.showTipsView(config);
        }
    }

    /**
     * Drops the captured controller, model and order so that a reused instance holds no page or
     * push from an earlier intent.
     */
    public void reset() {
        travelCallback = null;
        paymentModel = null;
        orderInfo = null;
    }
}
