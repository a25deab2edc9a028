/*
 * Drives the staying-area selection screen: it wires the back, reset, help and confirm controls,
 * and trades EventBus events with the map side. It posts reset, confirm and heat-map-type events,
 * and receives map-ready, polygon, reset-visibility and selection events. The two heat-map
 * switches are mirrored in boolean fields that both switch listeners and onMapRead update. All
 * three then send that state out through dispatchHeatMapState. A polygon event chains a rules
 * dialog, then a select-area guide popup, then a heat-map guide popup. Subscription starts in
 * onCreate and ends in onDestroy.
 */
package com.didiglobal.driver.component.stayingarea;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.component.stayingarea.fence.FenceFlag;
import com.didiglobal.driver.component.stayingarea.fence.FenceLimit;
import com.didiglobal.driver.component.stayingarea.fence.FencePlaceholder;
import com.didiglobal.driver.component.stayingarea.fence.FencePolygon;
import com.didiglobal.driver.component.stayingarea.fence.FenceSelection;
import com.didiglobal.driver.component.stayingarea.fence.FenceStub;
import com.didiglobal.driver.component.stayingarea.fence.FenceTag;
import com.didiglobal.driver.component.stayingarea.model.SelectFenceInfo;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StayingAreaFragment extends Fragment {

    private View rootView;
    private Button confirmButton;
    private View confirmMask;
    private TextView selectedCountView;
    private ViewGroup selectedLayout;
    private ImageView resetButton;
    /**
     * Fade the reset button in and out. The show animator makes it VISIBLE when it starts and the
     * hide animator makes it GONE when it ends, so visibility always reflects where the last fade
     * ended.
     */
    private ValueAnimator resetShowAnimator;
    private ValueAnimator resetHideAnimator;
    /**
     * Its maximum height is capped at two fifths of the root height once layout is done;
     * onFenceChange compares against the same value to decide whether to show the scroll tip.
     */
    private MaxFrameLayout selectedPanel;

    /**
     * Copied from each FenceSelection. The confirm button is enabled only when the fence count
     * reaches it, and the mask toast quotes it.
     */
    private int minSelectCount;
    private View hotMapLayout;
    private CheckBox orderHeatMapSwitch;
    private CheckBox priceHeatMapSwitch;
    /**
     * These mirror the switches as fields so each listener can read the other switch's state
     * before deciding whether to clear it.
     */
    private boolean orderHeatMapChecked;
    private boolean priceHeatMapChecked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriber methods below use views found in onViewCreated; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staying_area, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        rootView = root;
        selectedPanel = root.findViewById(R.id.fl_selected_panel);
        // Posted so the root height is read after layout, when it is no longer 0. For example, a
        // 2000px root gives a maximum panel height of 800px.
        selectedPanel.post(new Runnable() {
            @Override
            public void run() {
                // 选中区域面板最大高度限制为根视图高度的2/5
                selectedPanel.setMaxHeight(root.getHeight() * 2 / 5);
            }
        });
        Button backButton = root.findViewById(R.id.back_button);
        // In right-to-left layouts a mirrored copy of the back arrow is used so it points the
        // right way.
        if (ResourceUtils.isRtl()) {
            backButton.setBackground(ResourceUtils.getMirroredDrawable(getContext(), R.drawable.staying_area_back));
        } else {
            backButton.setBackgroundResource(R.drawable.staying_area_back);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_return_top_ck", "return_top");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        resetButton = root.findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the reset event. The button's own visibility is driven by FenceFlag
                // events in setResetVisible, not by this click.
                EventBus.getDefault().post(new FencePlaceholder());
            }
        });
        // Fades from 0 to 1 over 200ms. Setting VISIBLE at start lets the fade be seen rather than
        // the button popping in.
        resetShowAnimator = ObjectAnimator.ofFloat(resetButton, "alpha", 0f, 1f);
        resetShowAnimator.setDuration(200);
        resetShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resetButton.setVisibility(View.VISIBLE);
            }
        });
        // GONE is applied only at the end so the 200ms fade-out finishes before the button leaves
        // the layout.
        resetHideAnimator = ObjectAnimator.ofFloat(resetButton, "alpha", 1f, 0f);
        resetHideAnimator.setDuration(200);
        resetHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetButton.setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.stayingarea_setting_iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_switch_page_use_interpretation_ck", "use_interpretation", Integer.valueOf(3));
                WebUtils.openWebView(getActivity(), StayingAreaManager.getInstance().getAreaTitle(), false);
            }
        });
        selectedCountView = root.findViewById(R.id.tv_selected_count);
        selectedLayout = root.findViewById(R.id.staying_area_selected_layout);
        confirmButton = root.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_start_btn_ck", "icon", Integer.valueOf(1));
                OmegaUtil.trackShow("ibt_gd_stayingarea_setting_page_manage_sw", "biz_card");
                // Builds a confirmation sheet each time. Only the confirm button posts FenceTag,
                // and cancel just dismisses. With cancelable off, the sheet can only be left
                // through one of these two buttons.
                final BottomPopupWindow bottomPopup = new BottomPopupWindow(getActivity());
                bottomPopup.setTitleText(true, getString(R.string.GDriver_Area_Confirm_open_HtIY), false);
                TextView contentText = new GlobalTextView(getActivity());
                contentText.setText(getString(R.string.GDriver_Area_When_opened_xvEj));
                contentText.setTextColor(getResources().getColor(R.color.gray));
                contentText.setTextSize(16);
                contentText.setPadding(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
                bottomPopup.setContentView(contentText);
                GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(getActivity());
                builder.setButton1Text2(getString(R.string.GDriver_Area_Confirmation_ejWq));
                builder.setButton1Listener2(view -> {
                    OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_manage_confirm_ck", "confirm_icon");
                    EventBus.getDefault().post(new FenceTag());
                    bottomPopup.dismiss();
                });
                builder.setButton2Text2(getString(R.string.cancel));
                builder.setButton2Listener2(view -> {
                    OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_manage_cancel_ck", "cancel_icon");
                    bottomPopup.dismiss();
                });
                builder.setUnionStyle(2);
                builder.setTextButtonStyle(2);
                bottomPopup.setButtonGroup(builder.build());
                bottomPopup.setCancelable(false);
                bottomPopup.show();
            }
        });

        // The mask is shown exactly when the confirm button is disabled (see onFenceChange), so
        // taps land here and the toast states how many areas are needed.
        confirmMask = root.findViewById(R.id.confirm_mask);
        confirmMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_start_btn_ck", "icon", Integer.valueOf(2));
                OmegaUtil.trackShow("ibt_gd_stayingarea_setting_page_abnormal_toast_sw", "abnormal_toast");
                ToastUtils.showInfo(getString(R.string.GDriver_Area2_You_need_VwIg, String.valueOf(minSelectCount)));
            }
        });

        hotMapLayout = root.findViewById(R.id.ll_hot_map);
        orderHeatMapSwitch = root.findViewById(R.id.cb_mix_order_heat_map_switch);
        orderHeatMapSwitch.setOnCheckedChangeListener(orderCheckListener);
        priceHeatMapSwitch = root.findViewById(R.id.cb_mix_price_heat_map_switch);
        priceHeatMapSwitch.setOnCheckedChangeListener(priceCheckListener);
        // The order map starts on. This first dispatch posts a FenceLimit but is not tracked,
        // because initialDispatch is still true.
        orderHeatMapChecked = true;
        dispatchHeatMapState();
    }

    /**
     * Held in fields so the same instances can be detached and reattached around programmatic
     * setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener orderCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            orderHeatMapChecked = isChecked;
            // 模式未激活时[订单]和[价格]不能同时打开，若同时打开则关闭[价格]
            if (!StayingAreaManager.getInstance().isModeActive() && orderHeatMapChecked && priceHeatMapChecked) {
                // Detaching first stops the programmatic uncheck from re-entering
                // priceCheckListener and dispatching twice. For example, with the mode inactive
                // and price on, turning order on clears price and dispatches once with order
                // alone.
                priceHeatMapSwitch.setOnCheckedChangeListener(null);
                priceHeatMapChecked = false;
                priceHeatMapSwitch.setChecked(false);
                priceHeatMapSwitch.setOnCheckedChangeListener(priceCheckListener);
            }
            dispatchHeatMapState();
        }
    };

    private CompoundButton.OnCheckedChangeListener priceCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            priceHeatMapChecked = isChecked;
            // 模式未激活时[订单]和[价格]不能同时打开，若同时打开则关闭[订单]
            if (!StayingAreaManager.getInstance().isModeActive() && orderHeatMapChecked && priceHeatMapChecked) {
                // Mirror of the order listener: with the mode inactive, turning price on clears
                // order without a second callback.
                orderHeatMapSwitch.setOnCheckedChangeListener(null);
                orderHeatMapChecked = false;
                orderHeatMapSwitch.setChecked(false);
                orderHeatMapSwitch.setOnCheckedChangeListener(orderCheckListener);
            }
            dispatchHeatMapState();
        }
    };

    // 首次分发热力图状态时不打点
    private boolean initialDispatch = true;

    /**
     * Turns the two flags and the mode state into a FenceLimit type and a tracking status. With
     * the mode inactive: order gives type 1 and status 1, price gives 0 and 2, neither gives -1
     * and 0; order wins if both are set. With the mode active: both give 6 and 3, order gives 4
     * and 1, price gives 2 and 2, neither gives -1 and 0.
     */
    private void dispatchHeatMapState() {
        int type;
        int status;
        if (!StayingAreaManager.getInstance().isModeActive()) {
            if (orderHeatMapChecked) {
                type = 1;
                status = 1;
            } else if (priceHeatMapChecked) {
                type = 0;
                status = 2;
            } else {
                type = -1;
                status = 0;
            }
        } else {
            if (orderHeatMapChecked && priceHeatMapChecked) {
                type = 6;
                status = 3;
            } else if (orderHeatMapChecked) {
                type = 4;
                status = 1;
            } else if (priceHeatMapChecked) {
                type = 2;
                status = 2;
            } else {
                type = -1;
                status = 0;
            }
        }
        // Only the first call skips tracking. The event is still posted on every call, including
        // this one.
        if (initialDispatch) {
            initialDispatch = false;
        } else {
            OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_heat_map_btn_ck", "icon", Integer.valueOf(status));
        }
        EventBus.getDefault().post(new FenceLimit(type));
    }

    /**
     * Forces the order switch on when a FenceStub arrives. With the mode inactive, it also clears
     * price to keep the two exclusive.
     */
    @Subscribe
    public void onMapRead(FenceStub stub) {
        // 地图加载成功后展示[订单热力图]
        orderHeatMapChecked = true;
        // Listener is detached so the forced check does not run orderCheckListener and dispatch an
        // extra time.
        orderHeatMapSwitch.setOnCheckedChangeListener(null);
        orderHeatMapSwitch.setChecked(true);
        orderHeatMapSwitch.setOnCheckedChangeListener(orderCheckListener);
        // 模式未激活时[订单]和[价格]不能同时打开，若同时打开则关闭[价格]
        if (!StayingAreaManager.getInstance().isModeActive() && priceHeatMapChecked) {
            priceHeatMapSwitch.setOnCheckedChangeListener(null);
            priceHeatMapChecked = false;
            priceHeatMapSwitch.setChecked(false);
            priceHeatMapSwitch.setOnCheckedChangeListener(priceCheckListener);
        }
        // The switches are set with their listeners detached, and the state is then dispatched. Because
        // initialDispatch is already cleared by then, this call is tracked.
        dispatchHeatMapState();
    }

    @Subscribe
    public void showRulesGuide(FencePolygon polygon) {
        // 规则引导
        if (polygon.usage == null) {
            return;
        }
        OmegaUtil.trackShow("ibt_gd_stayingarea_setting_page_usagerules_banner_sw", "biz_card");
        final BottomPopupWindow dialog = new BottomPopupWindow(getActivity());
        dialog.setTitleText(true, polygon.usage.title, false);
        LinearLayout ruleContainer = new LinearLayout(getActivity());
        ruleContainer.setOrientation(LinearLayout.VERTICAL);
        // One inflated row per rule string, in list order, stacked vertically.
        for (String rule : polygon.usage.rules) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_staying_area_rule, ruleContainer, false);
            TextView text = item.findViewById(R.id.title);
            text.setText(rule);
            ruleContainer.addView(item);
        }
        dialog.setContentView(ruleContainer);
        GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(getActivity());
        builder.setButton1Text2(polygon.usage.buttonTitle);
        builder.setButton1Listener2(v -> {
            OmegaUtil.trackClick("ibt_gd_stayingarea_setting_page_usagerules_banner_ck", "icon");
            dialog.dismiss();
        });
        builder.setUnionStyle(0);
        builder.setTextButtonStyle(2);
        dialog.setButtonGroup(builder.build());
        dialog.setCancelable(false);
        // Dismissing the rules dialog, which only its button does here, starts the select-area
        // guide, so the guides appear one after another.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSelectAreaGuide(polygon);
            }
        });
        dialog.show();
    }

    public void showSelectAreaGuide(FencePolygon polygon) {
        // 选择区域引导
        if (polygon.points != null && !polygon.points.isEmpty()) {
            // The target is the horizontal middle, and the vertical middle of the root height
            // minus 200dp. For example, a 1080x2000px root at 3x density gives (540, 700).
            PointF center = new PointF(((float) rootView.getWidth()) / 2,
                    ((float) rootView.getHeight() - ScreenUtils.dpToPx(200)) / 2);
            // Picks the polygon point nearest that target. Starting from the first point means
            // point is set even when no distance beats the initial maximum.
            double minDistance = Float.MAX_VALUE;
            PointF point = polygon.points.get(0);
            for (PointF it : polygon.points) {
                float x = Math.abs(it.x - center.x);
                float y = Math.abs(it.y - center.y);
                double distance = Math.sqrt(x * x + y * y);
                if (distance < minDistance) {
                    minDistance = distance;
                    point = it;
                }
            }
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_staying_area_select_area_guide, null);
            // Measured before the popup is built so the popup can take the content's own width and
            // height.
            measureView(contentView);
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            // Focusable, with a background set and outside touches enabled, so a tap outside can
            // dismiss the popup and start the next step.
            PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            // The guide is marked shown only after the heat-map guide, which opens from this
            // dismissal, is itself dismissed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 关闭选择区域引导后展示热力图引导
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_staying_area_hot_map_guide, null);
                    measureView(contentView);
                    int width = contentView.getMeasuredWidth();
                    int height = contentView.getMeasuredHeight();
                    PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
                    popupWindow.setContentView(contentView);
                    popupWindow.setBackgroundDrawable(new ColorDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 关闭热力图引导后标记引导已展示
                            StayingAreaManager.getInstance().markGuideShown();
                        }
                    });
                    int[] locations = new int[2];
                    hotMapLayout.getLocationInWindow(locations);
                    // Puts the popup's right edge 6dp past the center of hotMapLayout and its
                    // bottom at the layout's top. For example, a 200px-wide layout at (800, 1500),
                    // a 300x150 popup and 6dp = 18px give x = 618 and y = 1350.
                    int x = locations[0] + hotMapLayout.getWidth() / 2 - width + ScreenUtils.dpToPx(6);
                    int y = locations[1] - height;
                    popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START, x, y);
                    // Tapping the guide itself also dismisses it, which then marks the guide
                    // shown.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }
            });
            // Centers the popup over the chosen point with its bottom 12dp above it, using the
            // point's coordinates as window offsets. For example, point (500, 800), a 400x120
            // popup and 12dp = 36px give (300, 644).
            int x = (int) point.x - width / 2;
            int y = (int) point.y - height - ScreenUtils.dpToPx(12);
            popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.START, x, y);

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Subscribe
    public void setResetVisible(FenceFlag flag) {
        // The opposite fade is ended first. Ending the hide fade runs its end callback and sets
        // GONE, so the show check below then passes. Repeated flags while a fade runs, or when the
        // button is already in the target state, start nothing.
        if (flag.enabled) {
            if (resetHideAnimator.isRunning()) {
                resetHideAnimator.end();
            }
            if (!resetShowAnimator.isRunning() && resetButton.getVisibility() != View.VISIBLE) {
                resetShowAnimator.start();
            }
        } else {
            // Ending the show fade leaves the button VISIBLE at full alpha, so the hide fade can
            // then start from 1.
            if (resetShowAnimator.isRunning()) {
                resetShowAnimator.end();
            }
            if (!resetHideAnimator.isRunning() && resetButton.getVisibility() == View.VISIBLE) {
                resetHideAnimator.start();
            }
        }
    }

    @Subscribe
    public void onFenceChange(FenceSelection selection) {
        // 最小可选区域数量
        minSelectCount = selection.selectedCount;

        // The child count before clearing is kept so the later scroll happens only when the list
        // grew, for example from 3 to 4 fences.
        final int lastIndex = selectedLayout.getChildCount();
        selectedLayout.removeAllViews();

        // 选取区域数量发生变化时，动态调整 textview title的展示方式
        final String selectedCountStr = "(" + getString(R.string.GDriver_Area__amount_CwOL, selection.fences == null ? "0" : String.valueOf(selection.fences.size())) + ")";
        final String areaTitle = getString(R.string.GDriver_Area_Select_the_PJxZ);
        // 获取宽度
        float measureWidth = selectedCountView.getPaint().measureText(areaTitle);
        String newText;
        // If the title alone fits in the view's current width, the count goes on a second line;
        // otherwise it is appended on the same line. Before layout the width is 0, so the
        // single-line form is chosen.
        if (selectedCountView.getWidth() >= (int) measureWidth) {
            newText = areaTitle + "\n" + selectedCountStr;
        } else {
            newText = areaTitle + selectedCountStr;
        }
        selectedCountView.setText(newText);

        // One row per fence. The divider is shown on every row except the first, so rows are
        // separated but not topped with a line.
        final int fenceCount = selection.fences == null ? 0 : selection.fences.size();
        for (int index = 0; index < fenceCount; index++) {
            final SelectFenceInfo fence = selection.fences.get(index);
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.staying_area_selected_item, selectedLayout, false);
            TextView title = item.findViewById(R.id.tv_title);
            title.setText(fence.fenceDesc);
            if (index != 0) {
                item.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            selectedLayout.addView(item);
        }

        // Posted so the panel height and scroll extent reflect the rows just added. The tip shows
        // once the panel reaches its two-fifths cap.
        selectedLayout.post(new Runnable() {
            @Override
            public void run() {
                if (selectedPanel.getHeight() >= rootView.getHeight() * 2 / 5) {
                    // 选中面板达到最大高度时展示上滑提示
                    rootView.findViewById(R.id.iv_scroll_top_tip).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.iv_scroll_top_tip).setVisibility(View.GONE);
                }
                if (lastIndex < fenceCount) {
                    ((ScrollView) selectedLayout.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
        // Both lines use the same test, so the mask covers the button exactly while it is
        // disabled. For example, with a minimum of 2 and 1 fence, the button is disabled and the
        // mask is visible.
        confirmButton.setEnabled(fenceCount >= minSelectCount);
        confirmMask.setVisibility(fenceCount >= minSelectCount ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void measureView(View targetView) {
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets the
        // view report its wrap-content size without a real limit.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        targetView.measure(widthMeasureSpec, heightMeasureSpec);
    }

}
