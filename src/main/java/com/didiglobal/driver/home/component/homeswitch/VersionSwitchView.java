/*
 * Builds the side button for switching home versions and its confirmation popup. The constructor
 * sets everything up only when HomeRevisionHelper.isNewHomeOnly() holds; then a click logs a
 * tracking event and opens showSwitchDialog. The dialog's confirm button calls the owning
 * VersionSwitchPresenter, and a flag shared by both buttons and the dismiss listener tells a
 * button close apart from any other dismissal. Dark mode is handled by registering revert/apply
 * actions with DarkModeManager for the button and for the dialog text.
 */
package com.didiglobal.driver.home.component.homeswitch;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.guide.GuideTipsManager;
import com.didiglobal.driver.home.presenter.PresenterOwner;
import com.didiglobal.driver.home.style.ViewElevation;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.global.didi.elvish.CurrencyFormatter;
import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.TimeStyle;
import com.garvidor.didi.util.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * 切换版本的view，点击后弹窗
 *
 */
public class VersionSwitchView extends LinearLayout implements PresenterOwner<VersionSwitchPresenter> {
    public VersionSwitchView(Context context) {
        super(context);

        // When the check fails the constructor stops here, leaving an empty layout with no
        // listener, dark-mode action, guide tip or exposure event.
        if (!HomeRevisionHelper.isNewHomeOnly())
            return;

        // Inflates the layout into this view; it must run before findViewById, which only searches
        // this view's children.
        ViewFactoryWrapper.getInstance().createView(getContext(), this, R.layout.component_home_switch_version);
        final ImageView switchButton = findViewById(R.id.btn_version_switch);

        //Ui行为绑定
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeOmegaUtil.trackSwitchVersionIconClick();
                showSwitchDialog();
            }
        });
        // Gives the button a 10dp elevation with the side-tool shadow colour.
        ViewElevation.applyElevation(switchButton, ScreenUtils.dpToPx(10), getContext().getColor(R.color.slide_tool_shadow));
        //黑夜模式适配

        DarkModeManager.instance.registerView(this, new DarkModeManager.ViewAction() {
            @Override
            public void revert() {
                switchButton.setImageResource(R.drawable.ic_home_switch);
                switchButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.side_tool_bg));
            }

            @Override
            public void apply() {
                switchButton.setImageResource(R.drawable.ic_home_switch_dark);
                switchButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.side_tool_dark_bg));
            }
        });
        //添加新手提示的节点
        GuideTipsManager.TipsInfo tipsInfo = new GuideTipsManager.TipsInfo(1, "switch_version", new WeakReference<>(switchButton), TextUtil.getString(R.string.GDriver_homepage_OSxy_ZELM));
        GuideTipsManager.getInstance().offerTips(tipsInfo);
        GuideTipsManager.getInstance().updateTypeState(1);
        HomeOmegaUtil.trackSwitchVersionIconExposure();
    }

    /**
     * 切换版本的弹窗
     */
    public void showSwitchDialog() {
        Context context = getContext();
        // The string resource takes the expiry timestamp as a format argument, rendered as a
        // day-month-year date with no time part.
        String msgTip = context.getString(R.string.GDriver_homepage_ciBn_Czlc, CurrencyFormatter.DistanceFormatter.getInstance().formatDateTime(HomeRevisionHelper.getExpiredTimestamp(), DateStyle.DATE_DD_MM_YYYY, TimeStyle.NONE, true));
        // The popup's style follows the dark-mode state at creation; only the text view below is
        // registered for later mode changes.
        BottomPopupWindow window = new BottomPopupWindow(context, DarkModeManager.instance.isDarkMode());
        window.setTitleText(true, context.getString(R.string.GDriver_homepage_hnhY_fITo), true);

        TextView textView = new GlobalTextView(context);
        textView.setText(msgTip);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(17);
        int padding = ScreenUtils.dpToPx(16);
        textView.setPadding(padding, padding, padding, padding);
        window.setContentView(textView);
        DarkModeManager.instance.registerView(textView, new DarkModeManager.ViewAction() {
            @Override
            public void revert() {
                textView.setTextColor(context.getColor(R.color.gray));
            }

            @Override
            public void apply() {
                textView.setTextColor(context.getColor(R.color.white));
            }
        });
        // A one-element array so the anonymous listeners can change a flag that a captured local
        // could not; both buttons set it before calling dismiss, so it is already true when the
        // dismiss listener checks it.
        final boolean[] clicked = {false};
        GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(context);
        builder.setButton1Text2(context.getString(R.string.GDriver_homepage_WgbM_fzBE));
        builder.setButton1Listener2(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
                HomeOmegaUtil.trackSwitchToOldDrawerCancelClick(); //点击取消埋点
                window.dismiss();
            }
        });
        builder.setButton2Text2(context.getString(R.string.GDriver_homepage_ztAi_xxga));
        // The confirm button logs its event, asks the presenter to switch versions, then closes
        // the popup.
        builder.setButton2Listener2(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
                HomeOmegaUtil.trackSwitchToOldDrawerConfirmClick();  //点击确定埋点
                getPresenter().switchVersion();
                window.dismiss();
            }
        });
        builder.setUnionStyle(1);
        builder.setTextButtonStyle(2);
        window.setButtonGroup(builder.build());
        window.setCancelable(false);
        window.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal not caused by either button is logged as a close.
                if(!clicked[0]){
                    HomeOmegaUtil.trackSwitchToOldDrawerCloseClick(); //未点击按钮而关闭弹窗的埋点
                }
            }
        });
        window.show();
        // The exposure event is logged after show.
        HomeOmegaUtil.trackSwitchToOldDrawerExposure();
    }

}
