/*
 * Shows a slide-up notice over the order-serving screen when the server asks for one for the
 * current order. requestTrigger posts the order id, passenger id and trigger time to a BFF
 * endpoint. A reply with errno 0 and trigger set makes showShockLayout inflate the notice into the
 * container and fill it. It then expands the notice after one second and, if autoPull is set,
 * collapses it ten seconds after that. The arrow icon toggles the panel, and the panel's slide
 * listener starts a hint animation that plays only while a stored flag is unset. Each delayed or
 * click-driven panel change first checks that the serving fragment is not detached.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.shock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.main.singlemap.OrderServingFragmentFinder;
import com.didi.nmodel.NAthenaTriggerResponse;
import com.didi.sdk.util.ThreadUtil;
import com.didi.ui.SlidingLayout;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class GoPickShockView {
    private ImageView arrowView;
    private Context context;
    private FrameLayout container;
    /**
     * Serving fragment looked up in the constructor; when it is null, requestTrigger sends
     * nothing.
     */
    private Fragment fragment;

    /**
     * Assigned only by showShockLayout; the runnables and listeners read this field rather than a
     * captured copy, so they act on the most recently shown panel.
     */
    private SlidingLayout slidingLayout;

    class TriggerResponseListener implements ResponseListener<NAthenaTriggerResponse> {
        TriggerResponseListener() {
        }

        @Override
        public void onSuccess(String s, NAthenaTriggerResponse response) {
            // Starts at -1 so a null response fails the errno test below, and short-circuiting
            // then keeps response.trigger from being read.
            int i = -1;
            if (response != null) {
                i = response.getErrno();
            }
            // The reply arrives asynchronously, so the panel is only built while the fragment is
            // still attached.
            if (!GoPickShockView.this.fragment.isDetached() && i == 0 && response.trigger) {
                GoPickShockView.this.showShockLayout(response, GoPickShockView.this.fragment);
            }
        }

        @Override
        public void onError(String s, NBaseResponse response) {
        }
    }

    /**
     * Posted 11 s after inflation when autoPull is set; the slide listener removes it once it
     * reports false.
     */
    class CollapseRunnable implements Runnable {
        private final Fragment fragment;

        CollapseRunnable(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (!this.fragment.isDetached()) {
                GoPickShockView.this.slidingLayout.collapse();
            }
        }
    }

    class ArrowClickListener implements View.OnClickListener {
        private final Fragment fragment;

        ArrowClickListener(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            if (!this.fragment.isDetached()) {
                if (GoPickShockView.this.slidingLayout.expanded) {
                    GoPickShockView.this.slidingLayout.collapse();
                } else {
                    GoPickShockView.this.slidingLayout.expand();
                }
            }
        }
    }

    class ExpandRunnable implements Runnable {
        private final Fragment fragment;

        ExpandRunnable(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (!this.fragment.isDetached()) {
                GoPickShockView.this.slidingLayout.expand();
            }
        }
    }

    /**
     * The context must be a FragmentActivity, because it is cast to one to find the serving
     * fragment.
     */
    public GoPickShockView(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.container = frameLayout;
        this.fragment = OrderServingFragmentFinder.getInstance().findOrderServingFragment((FragmentActivity) this.context);
    }

    /**
     * An exception or null from the order lookup, or a missing serving fragment, means no request
     * is sent and nothing is reported.
     */
    public void requestTrigger() {
        NOrderInfo orderInfo = null;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orderInfo != null && this.fragment != null) {
            BffCaller.getInstance().callWithParams("driver/dAthenaTrigger", new TriggerResponseListener(), new BffCaller.Param("orderId", orderInfo.mOrderId), new BffCaller.Param("passengerId", Long.valueOf(orderInfo.passenger_id)), new BffCaller.Param("triggerTime", Long.valueOf(TimeUtils.getNtpTimeMillis())));
        }
    }

    public void clearContainer() {
        if (this.container.getChildCount() > 0) {
            this.container.removeAllViews();
        }
    }

    private void showShockLayout(NAthenaTriggerResponse response, final Fragment fragment) {
        try {
            // attachToRoot is true, so the layout is added to the container directly and the panel
            // is then looked up inside the container.
            LayoutInflater.from(this.context).inflate(R.layout.gopick_shock_driver_layout, this.container, true);
            this.slidingLayout = (SlidingLayout) this.container.findViewById(R.id.gopick_shock_driver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when nothing has been inflated or the lookup failed; then no content, listeners or
        // timers are set up.
        if (this.slidingLayout != null) {
            bindContent(this.slidingLayout, response);
            this.arrowView = (ImageView) this.slidingLayout.findViewById(R.id.gopick_bottom_arrow_up);
            this.arrowView.setOnClickListener(new ArrowClickListener(fragment));
            final Runnable collapseRunnable = new CollapseRunnable(fragment);
            this.slidingLayout.setSlideListener(z -> {
                if (z) {
                    GoPickShockView.this.playShockAnimation();
                } else {
                    ThreadUtil.removeCallbacks(collapseRunnable);
                }
            });
            // Timeline with autoPull: expand at 1000 ms and collapse at 11000 ms, so the panel
            // stays open about 10 s unless the collapse is cancelled first.
            ThreadUtil.postDelayed(new ExpandRunnable(fragment), 1000);
            if (response.autoPull) {
                ThreadUtil.postDelayed(collapseRunnable, 11000);
            }
        }
    }

    /**
     * The flag is stored as 1 before animating, so later calls skip the hint for as long as the
     * preference is kept.
     */
    private void playShockAnimation() {
        // The hint animation is only played once
        if (ImConfigPreferences.getInstance().getInt("field_shock_animation", 0) <= 0) {
            ImConfigPreferences.getInstance().putInt("field_shock_animation", 1);
            // Keyframes 1, 0, 0, 1 become image alpha 0..255; for example, a value of 0.5 gives
            // 127.5, truncated to 127.
            final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f, 0.0f, 1.0f});
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    GoPickShockView.this.arrowView.setImageAlpha((int) (255.0f * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
                }
            });
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this.arrowView, "translationY", new float[]{0.0f, -30.0f, 30.0f, 0.0f});
            alphaAnimator.setDuration(1000);
            translationAnimator.setDuration(1000);
            alphaAnimator.start();
            translationAnimator.start();
            final ValueAnimator valueAnimator = alphaAnimator;
            final ObjectAnimator objectAnimator = translationAnimator;
            // Only the translation animator is listened to; both share duration and delay, so its
            // end restarts both together.
            translationAnimator.addListener(new AnimatorListenerAdapter() {
                private int repeatCount = 0;

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // repeatCount goes 0, 1, 2, giving two restarts and three plays: 1000 ms, then
                    // 500 ms delay plus 1000 ms twice, about 4000 ms in all.
                    if (this.repeatCount < 2) {
                        this.repeatCount++;
                        valueAnimator.setStartDelay(500);
                        objectAnimator.setStartDelay(500);
                        valueAnimator.start();
                        objectAnimator.start();
                    }
                }
            });
        }
    }

    /**
     * All seven views must exist in the inflated layout; the texts are copied straight from the
     * response, and the background image goes through ImageLoader.
     */
    private void bindContent(SlidingLayout slidingLayout, NAthenaTriggerResponse response) {
        ImageView titleBgView = (ImageView) slidingLayout.findViewById(R.id.shock_driver_title_bg);
        TextView title1View = (TextView) slidingLayout.findViewById(R.id.shock_driver_title1);
        TextView title2View = (TextView) slidingLayout.findViewById(R.id.shock_driver_title2);
        TextView content1View = (TextView) slidingLayout.findViewById(R.id.shock_driver_content1);
        TextView content2View = (TextView) slidingLayout.findViewById(R.id.shock_driver_content2);
        TextView content3View = (TextView) slidingLayout.findViewById(R.id.shock_driver_content3);
        TextView phoneView = (TextView) slidingLayout.findViewById(R.id.shock_driver_phone);
        ImageLoader.loadImage(this.context, titleBgView, response.backgroundPicture);
        title1View.setText(response.title1);
        title2View.setText(response.title2);
        content1View.setText(response.content1);
        content2View.setText(response.content2);
        content3View.setText(response.content3);
        phoneView.setText(response.contactPhone);
    }
}
