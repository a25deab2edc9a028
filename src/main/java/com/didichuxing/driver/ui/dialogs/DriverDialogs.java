/*
 * Builds bottom sheet dialogs through static factories, each starting from createBottomDialog with
 * a full-width, wrap-height, non-cancelable window anchored to the bottom. The factories fill
 * title and body text, hiding a view when its text is missing, and the control and pre-cancel
 * sheets add buttons at runtime from an operation list or fixed labels. Taps on those added
 * buttons dismiss the dialog, with btnType 6 in the serving-control sheet as the one exception,
 * and then pass a button code to the OperationClickListener. No factory calls show; the caller
 * gets the built dialog and decides when to display it.
 */
package com.didichuxing.driver.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.helper.OrderCallHelper;
import com.didichuxing.driver.model.DriverPreCancelTips;
import com.didichuxing.driver.model.Operation;
import com.didichuxing.driver.model.ServingAlertInfo;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DarkModeHelper;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

/**
 * 封装不同的底部弹窗
 */
@Deprecated
public class DriverDialogs {

    /**
     * Creates the Dialog, sets its content from layoutRes, sizes the window from layoutParams and
     * writes gravity into the window attributes. Every caller in this class passes MATCH_PARENT
     * width, WRAP_CONTENT height and Gravity.BOTTOM.
     */
    private static Dialog createBottomDialog(Context context, int style, boolean cancelable, int layoutRes, ViewGroup.LayoutParams layoutParams, int gravity) {
        final Dialog dialog = new Dialog(context, style);
        dialog.setCancelable(cancelable);
        final Window window = dialog.getWindow();
        window.setContentView(layoutRes);
        window.setLayout(layoutParams.width, layoutParams.height);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        return dialog;
    }

    /**
     * 抢单惩罚弹窗页
     *
     * @param showIcon 是否显示icon
     * @param title    窗口标题
     * @param desc     文案内容
     * @param score    展示的分数
     */
    public static Dialog showRapidOrderPunishDialog(Context context, boolean showIcon, String title,
                                                    String desc, String scoreTitle, int score) {
        // Not cancelable, so the confirm button is the only control inside the dialog that closes
        // it.
        final Dialog dialog = createBottomDialog(context, R.style.CustomDialog, false,
                R.layout.driver_sdk_dialog_rapidly_order_punish,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                Gravity.BOTTOM);

        final Window window = dialog.getWindow();
        final ImageView ivIcon = window.findViewById(R.id.iv_icon);
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        final TextView tvDesc = window.findViewById(R.id.tv_desc);
        final View llCr = window.findViewById(R.id.ll_cr);
        final Button btnOk = window.findViewById(R.id.btn_confirm);

        //set data
        tvTitle.setText(title);

        if (showIcon) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }


        // The score row appears only when scoreTitle has text; score is shown with a percent sign,
        // so 85 becomes 85%, and is ignored otherwise.
        if (TextUtils.isEmpty(scoreTitle)) {
            llCr.setVisibility(View.GONE);
        } else {
            llCr.setVisibility(View.VISIBLE);

            TextView tvCrTitle = llCr.findViewById(R.id.tv_cr_title);
            TextView tvCrScore = llCr.findViewById(R.id.tv_cr_score);

            tvCrTitle.setText(scoreTitle);
            tvCrScore.setText(score + "%");
        }

        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);

            tvDesc.setText(desc);
        }
        //set listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; this dialog reports nothing back to the caller.
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 托管服务控制弹窗page
     */
    public static Dialog showServingControlDialog(final Context context, final String eventParam, ServingAlertInfo controlInfo, OperationClickListener listener) {
        // controlInfo and its operations list must be non-null, since both are read without
        // checks.
        final Dialog dialog = createBottomDialog(context, R.style.CustomDialog, false,
                R.layout.driver_sdk_dialog_serving_control,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                Gravity.BOTTOM);

        final Window window = dialog.getWindow();
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        final TextView tvDesc = window.findViewById(R.id.tv_desc);
        final LinearLayout llOpReal = window.findViewById(R.id.ll_operation);
        View decorView = window.getDecorView();
        DarkModeHelper.applyToView(decorView);
        //set data
        if (TextUtil.isBlank(controlInfo.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(controlInfo.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(controlInfo.context)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(controlInfo.context);
        }
        //动态添加操作按钮
        for (final Operation operation : controlInfo.operations) {
            //创建文本
            TextView tvOp = new GlobalTextView(context);
            // Each operation becomes a full-width, 54 dp tall text button with a 10 dp top margin,
            // appended to ll_operation in list order.
            tvOp.setGravity(Gravity.CENTER);
            tvOp.setText(operation.title);

            LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(54.0F));
            llLayoutParams.setMargins(0, ScreenUtils.dpToPx(10.0F), 0, 0);
            tvOp.setLayoutParams(llLayoutParams);
            tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            //样式有三种
            int showType = operation.showType;
            // showType 1, 2 and 3 select the style; any other value leaves the 18 sp text with the
            // default background and color.
            switch (showType) {
                case 1:
                    tvOp.setBackgroundResource(R.drawable.driver_bg_button_common_first);
                    tvOp.setTextColor(context.getResources().getColor(R.color.driver_color_common_main_first));
                    break;
                case 2:
                    tvOp.setBackground(context.getResources().getDrawable(R.drawable.driver_sdk_bg_button_black_border));
                    tvOp.setTextColor(context.getResources().getColor(R.color.gray_d));
                    break;
                case 3:
                    // Overrides the 18 sp set above, so the borderless style uses smaller text.
                    tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvOp.setBackgroundColor(context.getResources().getColor(R.color.trans));
                    tvOp.setTextColor(context.getResources().getColor(R.color.gray_d));
                    break;
            }
            //设置点击事件
            tvOp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btnType 6 leaves the dialog open while still reaching the listener; every
                    // other type closes it first.
                    if (operation.btnType != 6) {
                        dialog.dismiss();
                    }
                    //埋点
                    switch (operation.btnType) {
                        // Only types 1 to 4 log an analytics event, each tagged with eventParam;
                        // other types log nothing.
                        case 2:
                            AnalyticsEvents.trackServiceControlPopup("gd_driverControl_popupCancel_ck", eventParam);
                            break;
                        case 1:
                            AnalyticsEvents.trackServiceControlPopup("gd_driverControl_popupConfirm_ck", eventParam);
                            break;
                        case 4:
                            AnalyticsEvents.trackServiceControlPopup("confirmation_of_ride_ended_too_late", eventParam);
                            break;
                        case 3:
                            AnalyticsEvents.trackServiceControlPopup("gd_drivercontrol_popup_ihadtocanceltrip_ck", eventParam);
                            break;
                    }
                    // The listener is optional; with a null one a tap only dismisses and logs.
                    if (listener != null) {
                        listener.onClick(operation.btnType);
                    }
                }
            });
            //加入到线性布局中去
            llOpReal.addView(tvOp);
        }

        return dialog;
    }

    /**
     * 预取消弹窗page
     */
    public static Dialog showPreCancelDialog(final Context context, DriverPreCancelTips preCancelTips, OperationClickListener listener) {
        // Default pre-cancel look: neither the compact button style nor the COVID layout.
        return buildPreCancelDialog(context, preCancelTips, false, false, listener);
    }

    /**
     * Same shell as the other sheets, with two switches: isCompactStyle restyles showType 1
     * buttons like showType 2, and isCOVID picks which cancel-rule area shows and whether an icon
     * may load. preCancelTips must not be null.
     */
    public static Dialog buildPreCancelDialog(final Context context, DriverPreCancelTips preCancelTips, boolean isCompactStyle,
                                              boolean isCOVID, OperationClickListener listener) {
        final Dialog dialog = createBottomDialog(context, R.style.CustomDialog, false,
                R.layout.driver_sdk_dialog_pre_cancel_order,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                Gravity.BOTTOM);

        final Window window = dialog.getWindow();
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        final TextView tvDesc = window.findViewById(R.id.tv_desc);
        final LinearLayout llOpReal = window.findViewById(R.id.ll_operation);

        //set data
        if (TextUtil.isBlank(preCancelTips.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(preCancelTips.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(preCancelTips.context)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(preCancelTips.context);
        }

        View cancel_rule_link_layout = window.findViewById(R.id.cancel_rule_link_layout);
        View old_layout = window.findViewById(R.id.old_layout);

        // The COVID variant hides old_layout and makes the whole cancel_rule_link_layout open the
        // rule page; without linkText that area keeps its layout text and gets no click handler.
        if (isCOVID) {
            old_layout.setVisibility(View.GONE);
            if (preCancelTips.linkText != null) {
                TextView tvCancelRule = window.findViewById(R.id.cancel_rule_txt);
                tvCancelRule.setText(preCancelTips.linkText.title);
                cancel_rule_link_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCallHelper.getInstance().openWebPage(context, preCancelTips.linkText.link);
                    }
                });
            }
            // The icon loads through Glide with the application context, so the request is not
            // bound to this dialog's context; a blank covid_icon leaves the image view as the
            // layout sets it.
            if (!TextUtil.isBlank(preCancelTips.covid_icon)) {
                ImageView imageView = window.findViewById(R.id.pre_cancel_img);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(DriverApplication.getInstance()).load(preCancelTips.covid_icon).into(imageView);
            }
        } else {
            // The standard variant hides the COVID link area and uses tv_cancel_rule as the
            // clickable link.
            cancel_rule_link_layout.setVisibility(View.GONE);
            if (preCancelTips.linkText != null) {
                TextView tvCancelRule = window.findViewById(R.id.tv_cancel_rule);
                tvCancelRule.setText(preCancelTips.linkText.title);
                tvCancelRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCallHelper.getInstance().openWebPage(context, preCancelTips.linkText.link);
                    }
                });
            }
        }

        //动态添加操作按钮
        if (preCancelTips.operations != null) {
            // A null operations list yields no buttons rather than failing.
            for (final Operation operation : preCancelTips.operations) {
                //创建文本
                GlobalTextView tvOp = new GlobalTextView(context);
                tvOp.setGravity(Gravity.CENTER);
                tvOp.setText(operation.title);

                // Width 0 with weight 1 makes the buttons share the row equally; with two buttons
                // each gets half the space left after margins.
                LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(54.0F));
                llLayoutParams.weight = 1f;
                tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                //样式有三种
                int showType = operation.showType;
                switch (showType) {
                    case 1:
                        if (isCompactStyle) {
                            tvOp.setFontStyle(32);
                            tvOp.setBackground(context.getResources().getDrawable(R.drawable.driver_sdk_bg_button_black_border));
                            tvOp.setTextColor(context.getResources().getColor(R.color.gray_e));
                            // The 10 dp right margin separates this button from the next one in
                            // the row.
                            llLayoutParams.setMargins(0, 0, ScreenUtils.dpToPx(10.0F), 0);
                        } else {
                            tvOp.setFontStyle(32);
                            tvOp.setBackgroundResource(R.drawable.driver_bg_button_common_first);
                            tvOp.setTextColor(context.getResources().getColor(R.color.driver_color_common_main_first));
                        }
                        break;
                    case 2:
                        tvOp.setFontStyle(32);
                        tvOp.setBackground(context.getResources().getDrawable(R.drawable.driver_sdk_bg_button_black_border));
                        tvOp.setTextColor(context.getResources().getColor(R.color.gray_e));
                        llLayoutParams.setMargins(0, 0, ScreenUtils.dpToPx(10.0F), 0);
                        break;
                    case 3:
                        tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tvOp.setBackgroundColor(context.getResources().getColor(R.color.trans));

                        // In the COVID variant the borderless button uses gray_d, otherwise
                        // gray_e.
                        if (isCOVID) {
                            tvOp.setTextColor(context.getResources().getColor(R.color.gray_d));
                        } else {
                            tvOp.setTextColor(context.getResources().getColor(R.color.gray_e));
                        }
                        break;
                }
                // Applied after the switch because some cases change the margins first.
                tvOp.setLayoutParams(llLayoutParams);
                //设置点击事件
                tvOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every pre-cancel button closes the dialog before the listener gets its
                        // btnType.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(operation.btnType);
                        }
                    }
                });
                //加入到线性布局中去
                llOpReal.addView(tvOp);
            }
        }

        // The punishment banner shows only when punishInfo is present; the dialog body turns
        // white, and showType 1 or 2 picks a grey or red banner background while other values keep
        // the layout's background.
        if (preCancelTips != null && preCancelTips.punishInfo != null) {
            ViewGroup layoutPunish = window.findViewById(R.id.layout_punish);
            View layoutDialog = window.findViewById(R.id.layout_dialog);
            layoutPunish.setVisibility(View.VISIBLE);
            TextView tvPunishTips = window.findViewById(R.id.tv_punish_tips);
            tvPunishTips.setText(preCancelTips.punishInfo.title);
            layoutDialog.setBackgroundColor(context.getResources().getColor(R.color.white));

            switch (preCancelTips.punishInfo.showType) {
                case 1:
                    layoutPunish.setBackgroundResource(R.drawable.driver_sdk_dialog_pre_cancel_grey_bg);
                    break;
                case 2:
                    layoutPunish.setBackgroundResource(R.drawable.driver_sdk_dialog_pre_cancel_red_bg);
                    break;
                default:
                    break;
            }
        }
        return dialog;
    }

    /**
     * Reuses the serving-control layout with at most two fixed buttons: confirm reports 1 and
     * cancel reports 2. An empty label leaves its button out, so with both labels empty the sheet
     * has no buttons.
     */
    public static Dialog showSimpleControlDialog(Context context, String title, String content,
                                                 String confirm, String cancel, OperationClickListener listener) {
        final Dialog dialog = createBottomDialog(context, R.style.CustomDialog, false,
                R.layout.driver_sdk_dialog_serving_control,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                Gravity.BOTTOM);

        final Window window = dialog.getWindow();
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        final TextView tvDesc = window.findViewById(R.id.tv_desc);
        final LinearLayout llOpReal = window.findViewById(R.id.ll_operation);
        View decorView = window.getDecorView();
        DarkModeHelper.applyToView(decorView);
        //set data
        if (TextUtil.isBlank(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(content);
        }
        // 确定按钮
        if (!TextUtils.isEmpty(confirm)) {
            TextView tvOp = new GlobalTextView(context);
            tvOp.setGravity(Gravity.CENTER);
            tvOp.setText(confirm);
            LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(54.0F));
            llLayoutParams.setMargins(0, ScreenUtils.dpToPx(10.0F), 0, 0);
            tvOp.setLayoutParams(llLayoutParams);
            tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Confirm is red with white text; the cancel button uses the bordered style instead.
            tvOp.setBackground(context.getResources().getDrawable(R.drawable.driver_sdk_bg_button_red));
            tvOp.setTextColor(context.getResources().getColor(R.color.white));
            //设置点击事件
            tvOp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(1);
                    }
                }
            });
            //加入到线性布局中去
            llOpReal.addView(tvOp);
        }
        // 取消按钮
        if (!TextUtils.isEmpty(cancel)) {
            // Added after confirm, so it follows it in ll_operation.
            TextView tvOp = new GlobalTextView(context);
            tvOp.setGravity(Gravity.CENTER);
            tvOp.setText(cancel);
            LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(54.0F));
            llLayoutParams.setMargins(0, ScreenUtils.dpToPx(10.0F), 0, 0);
            tvOp.setLayoutParams(llLayoutParams);
            tvOp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvOp.setBackground(context.getResources().getDrawable(R.drawable.driver_sdk_bg_button_black_border));
            tvOp.setTextColor(context.getResources().getColor(R.color.gray_d));
            //设置点击事件
            tvOp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(2);
                    }
                }
            });
            //加入到线性布局中去
            llOpReal.addView(tvOp);
        }
        return dialog;
    }

}
