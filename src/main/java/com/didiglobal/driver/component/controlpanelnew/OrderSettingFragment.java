/*
 * Shows a full-screen dialog where the driver edits listen-mode settings. On creation it takes a
 * working copy from ListenModeManager.buildListenSettings, and each switch writes into that copy
 * and redraws only its own button. Saving compares the copy with a freshly built one. When they
 * differ, it submits through ListenModeManager behind a loading indicator; when they match, it
 * only plays the exit animation, which finishes the host activity. onCreate and onDetach set and
 * reset a requesting flag and PendingFlagFilter.pendingFlag around the screen's lifetime.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.view.SugSearchActivity;
import com.didi.sdk.tpush.screen.ScreenLockHelper;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.ui.DidiButton;
import com.didi.ui.DidiTextView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.model.LocationInfo2;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.collect.filter.PendingFlagFilter;
import com.didiglobal.driver.component.controlpanel.SimpleBottomDialog;
import com.didiglobal.driver.core.support.util.BitmapUtil2;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.listen.ListenModeInfo;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.order.setting.ListenModeManager;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.ui.slider.OnSlideSelectListener;
import com.didiglobal.driver.ui.slider.SlideSwitch2State;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.SugInfoHelper;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

/**
 * 监听设置
 */
public class OrderSettingFragment extends DialogFragment {

    /**
     * Page name passed to AnalyticsEvents.trackUnbroadcastPage in onCreate.
     */
    private String tag  = "OrderSettingFragment";

    private ImageView arrowUpIcon;
    private TextView ruleTipsText;
    private ImageView ruleTipsIcon;
    private DidiButton carpoolButton;
    private DidiTextView carpoolText;
    private DidiButton dmOrderButton;
    private DidiButton femaleOnlyButton;
    private DidiTextView femaleOnlyText;
    private TextView femaleOnlyTipsText;
    private TextView carpoolTipsText;

    private View restrictLayout;
    private DidiTextView restrictTitleText;
    private DidiTextView restrictDescText;
    private DidiButton restrictButton;
    private DidiTextView restrictLabelText;

    private View rootLayout;
    private TextView remainingNumText;
    private TextView saveButton;

    private ImageView backButton;

    private View listenModeView;
    private SlideSwitch2State modeSelector;

    private View syncDestinationFrame;
    private DidiTextView destinationAddressText;
    private View destinationDeleteView;
    private View destinationView;
    private View dmOrderView;
    private View fastOrderView;
    private DidiButton fastOrderButton;
    private View carpoolView, femaleModeView;
    private ViewGroup selectRootLayout;

    /**
     * Working copy that every switch, the destination search result and the delete button mutate.
     * It is assigned in populateViews, so it is null until onCreateView has run. saveSetting
     * compares it with a new build to decide whether to submit.
     */
    private ListenModeInfo  orderSetting;
    /**
     * Car-level items from OrderSetting, held only when renderCarLevels runs. Switch clicks mutate
     * these same objects, and saveSetting serialises them into carLevelJson. When no car levels
     * exist it stays null and carLevelJson keeps the value it was built with.
     */
    private NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> responses;
    /**
     * Seconds timestamp taken when the place search opens, reported with the search result in
     * onActivityResult; it is 0 before the first search.
     */
    private long searchStartTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DialogSlideAnim supplies the window style for this dialog fragment.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogSlideAnim);

        // Paired with resetOrderSettingState, which onDetach calls to set this back to false,
        // write pendingFlag 2 and upload again, so both halves must change together.
        ListenModeManager.getInstance().setRequesting(true);
        AnalyticsEvents.trackUnbroadcastPage(tag);

        PendingFlagFilter.pendingFlag = 1;
        CollectInfoManager.getInstance().instantUpload();
        final Activity activity = getActivity();

        // 非debug包时，检测到adb调试开关开启则弹框提示
        if (!DriverApplication.getInstance().isDebugBuild()) {
            // The ADB check runs only on non-debug builds and only while this toggle is not
            // allowed; it also needs a non-null activity to read the setting.
            if (Apollo.getToggle("global_driver_adb_detect_off").allow()) {
                // 屏蔽adb检查的能力
            } else {
                if (null != activity) {
                    // ADB_ENABLED defaults to 0 when the setting is missing, so only a positive
                    // value brings up the dialog.
                    boolean adb = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
                    if (adb) {
                        // 显示提示框
                        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
                        builder.setMessage(getString(R.string.dialog_close_adb_content))
                                .setPositiveText(getString(R.string.dialog_close_adb_set))
                                .setNegativeText(getString(R.string.dialog_close_adb_later))
                                .setDialogListener(new DialogActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        builder.dismiss();
                                        // Developer settings are tried first. If no activity
                                        // resolves them, the general settings screen is tried. If
                                        // neither resolves, nothing is started, and a failing
                                        // startActivity is ignored.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                        boolean isIntentAvailable = false;
                                        final PackageManager packageManager = activity.getPackageManager();
                                        if (intent.resolveActivityInfo(packageManager, 0) != null) {
                                            isIntentAvailable = true;
                                        }
                                        if (!isIntentAvailable) {
                                            intent = new Intent(Settings.ACTION_SETTINGS);
                                            if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                                                isIntentAvailable = true;
                                            }
                                        }
                                        if (isIntentAvailable) {
                                            try {
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                        builder.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_setting, container, false);
        // bindViews must run first, because populateViews writes into the view fields it fills.
        bindViews(rootView);
        populateViews(rootView);
        try{
            // Window flag errors are ignored so the inflated view is still returned.
            applyWindowFlags();
        }catch (Exception ignored) {
        }
        return rootView;
    }

    @Override
    public void onDetach() {
            super.onDetach();
        // Runs whether or not anything was saved, so leaving by back, save or any other route
        // always undoes the onCreate markers.
        resetOrderSettingState();
    }

    private void resetOrderSettingState() {
        ListenModeManager.getInstance().setRequesting(false);

        PendingFlagFilter.pendingFlag = 2;
        CollectInfoManager.getInstance().instantUpload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void bindViews(View rootView) {

        ruleTipsText = rootView.findViewById(R.id.tvRuleTips);
        arrowUpIcon = rootView.findViewById(R.id.ivArrowUp);
        // The rules tip and its arrow stay visible until the rules icon is first tapped, which
        // sets the showruledtips flag for later openings.
        if (!DriverPreferences.getEditor().isFlagSet("showruledtips")) {
            ruleTipsText.setVisibility(View.VISIBLE);
            arrowUpIcon.setVisibility(View.VISIBLE);
        }

        ruleTipsIcon = rootView.findViewById(R.id.ivRuleTips);
        // Many views share clickListener, which picks its action from the view id.
        ruleTipsIcon.setOnClickListener(clickListener);
        remainingNumText = rootView.findViewById(R.id.des_remaining_num);
        saveButton = rootView.findViewById(R.id.order_setting_save_setting);
        // The save button has its own listener, which records analytics before calling
        // saveSetting.
        saveButton.setOnClickListener(saveClickListener);

        rootLayout = rootView.findViewById(R.id.layout_order_setting);
        listenModeView = rootView.findViewById(R.id.order_listen_mode);
        modeSelector = rootView.findViewById(R.id.order_mode_2_selector);
        modeSelector.setOnSlideSelectListener(modeSwitchListener);

        fastOrderView = rootView.findViewById(R.id.fast_order_view);
        fastOrderButton = rootView.findViewById(R.id.fast_order_btn);

        syncDestinationFrame = rootView.findViewById(R.id.sync_real_destination_frame);
        destinationAddressText = rootView.findViewById(R.id.real_destination_address);
        destinationDeleteView = rootView.findViewById(R.id.real_destination_delete);
        destinationView = rootView.findViewById(R.id.real_destination);
        destinationView.setOnClickListener(clickListener);
        destinationDeleteView.setOnClickListener(clickListener);
        backButton = rootView.findViewById(R.id.order_setting_back);
        backButton.setOnClickListener(backClickListener);

        carpoolView = rootView.findViewById(R.id.carpool_view);
        carpoolText = rootView.findViewById(R.id.carpool_text);
        carpoolButton = rootView.findViewById(R.id.listen_carpool);
        carpoolTipsText = rootView.findViewById(R.id.carpool_guide_tips);

        //独立女师
        femaleModeView = rootView.findViewById(R.id.female_mode_view);
        femaleOnlyText = rootView.findViewById(R.id.female_only_text);
        femaleOnlyButton = rootView.findViewById(R.id.only_female_passenger_btn);
        femaleOnlyTipsText = rootView.findViewById(R.id.only_female_passenger_tips);

        dmOrderView = rootView.findViewById(R.id.dm_order_view);
        dmOrderButton = rootView.findViewById(R.id.dm_order_btn);

        selectRootLayout = rootView.findViewById(R.id.order_select_root);
        // Hidden by default; renderCarLevels shows it only when OrderSetting returns a non-empty
        // car level list.
        selectRootLayout.setVisibility(View.GONE);

        restrictLayout = rootView.findViewById(R.id.restrict_layout_view);
        restrictTitleText = rootView.findViewById(R.id.restrict_title);
        restrictDescText = rootView.findViewById(R.id.restrict_txt_desc);
        restrictButton = rootView.findViewById(R.id.restrict_btn);
        restrictLabelText = rootView.findViewById(R.id.restrict_txt_label);

        // The instruction entry opens a bottom sheet with the about text instead of changing any
        // setting.
        rootView.findViewById(R.id.setting_instruction).setOnClickListener(v -> showSuperCarAbout(v));
    }

    /**
     * Builds a SimpleBottomDialog whose single button only dismisses it.
     */
    private void showSuperCarAbout(View v) {
        SimpleBottomDialog dialog = new SimpleBottomDialog(getContext());
        dialog.setTitle(getResources().getString(R.string.super_car_about_entrance));
        dialog.setContent(getResources().getString(R.string.super_car_about_content));
        dialog.setButton(getResources().getString(R.string.i_konw), v1 -> dialog.dismiss());
        dialog.show();
    }

    private void populateViews(View rootView) {
        OrderSetting setting = OrderSetting.getInstance();
        // Each call builds a new ListenModeInfo; this instance becomes the working copy, and
        // saveSetting builds another to compare against.
        orderSetting = ListenModeManager.getInstance().buildListenSettings();

        updateListenModeVisibility();

        // destTimesFlag 0 selects index 1 and any other value index 0. modeSwitchListener maps
        // index 0 back to 1 and index 1 back to 0.
        modeSelector.setSelectedIndex(orderSetting.destTimesFlag == 0? 1: 0, false);
        remainingNumText.setText(getResources().getString(R.string.dest_remaining_num, OrderSetting.getInstance().getDestRemainingNum()));
        // With zero or fewer remaining uses, the row only gets a disabled look; its click handler
        // shows a toast instead of opening the search.
        if (OrderSetting.getInstance().getDestRemainingNum() <= 0) {
            destinationView.setBackgroundResource(R.drawable.text_view_disenabled);
        }
        updateDestinationVisibility();

        if (!setting.isOrderSetShowSp()) {
            carpoolView.setVisibility(View.GONE);
        } else {
            carpoolView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(setting.getOrderSetCarpoolText())) {
                carpoolText.setVisibility(View.VISIBLE);
                carpoolText.setText(setting.getOrderSetCarpoolText());
            } else {
                carpoolText.setVisibility(View.GONE);
            }
            carpoolButton.setOnClickListener(clickListener);
            // Only grabMode 1 draws the switch on. The click handler turns any value other than 1
            // into 1.
            int carpoolResId = orderSetting.grabMode == 1 ? R.drawable.switch_on_pinche: R.drawable.switch_off_pinche;
            carpoolButton.setBackgroundResource(carpoolResId);
        }

        // The guide tip depends only on its own text, so it can show even when the carpool row is
        // hidden; tapping it opens the guide URL in a web view.
        if (TextUtils.isEmpty(setting.getOrderSetCarpoolGuideTip())) {
            carpoolTipsText.setVisibility(View.GONE);
        } else {
            carpoolTipsText.setVisibility(View.VISIBLE);
            carpoolTipsText.setText(setting.getOrderSetCarpoolGuideTip());
            carpoolTipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtils.openWebView(getContext(), setting.getOrderSetCarpoolGuideUrl(), false);
                }
            });
        }

        dmOrderButton.setOnClickListener(clickListener);
        updateDmOrderVisibility();

        // Listeners are set before the visibility updates, so the buttons work whenever their rows
        // become visible.
        fastOrderButton.setOnClickListener(clickListener);
        updateFastOrderVisibility();

        //如果有车型切换接单的字段的话，就显示根布局
        if (null != setting.getCarLevelModeList() && setting.getCarLevelModeList().size() > 0) {
            // Car level rows exist only when the list is non-null and non-empty; otherwise
            // responses stays null.
            renderCarLevels(setting);
        }
        // Runs after orderSetting is assigned, because the restrict button reads showListenDest
        // from it.
        bindRestrictSwitch(setting, rootView);
        //独立女师
        if (setting.getFemaleCarLabelSwitch() != 1) {
            // The female-only row shows only for a label switch value of exactly 1. The button
            // draws on only when directFlag is 1.
            femaleModeView.setVisibility(View.GONE);
        } else {
            femaleModeView.setVisibility(View.VISIBLE);
            femaleOnlyText.setText(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Female_passengers_SnZX);
            int femaleOnlyResId = orderSetting.directFlag != 1? R.drawable.switch_off_pinche: R.drawable.switch_on_pinche;
            femaleOnlyButton.setBackgroundResource(femaleOnlyResId);
            femaleOnlyButton.setOnClickListener(clickListener);
            femaleOnlyTipsText.setText(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_passenger_face_eUTk);
        }
    }

    /**
     * Appends one inflated row per item into super_car_setting_item_group without clearing the
     * group first; it is called once from populateViews.
     */
    private void renderCarLevels(OrderSetting setting) {
        //首先将它的父布局显示出来
        selectRootLayout.setVisibility(View.VISIBLE);

        responses = setting.getCarLevelModeList();
        for (final NListenModeResponse.CarLevelModeItem response : responses) {
            //加载item view
            View selectItemView = LayoutInflater.from(getContext()).inflate(R.layout.super_car_select_item, null);

            //设置item view的样式
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ScreenUtils.dpToPx(30), 0, 0);
            selectItemView.setLayoutParams(params);

            //设置标题
            TextView title = selectItemView.findViewById(R.id.item_text);
            // The car description is formatted into the title string resource.
            title.setText(getResources().getString(R.string.super_car_xxx_select_item, response.mCarDesc));

            //设置描述
            final TextView tips = selectItemView.findViewById(R.id.item_desc);
            if (TextUtils.isEmpty(response.mSwitchDesc)) {
                tips.setVisibility(View.GONE);
            } else {
                tips.setVisibility(View.VISIBLE);
                tips.setText(response.mSwitchDesc);
            }

            //设置开关
            final DidiButton button = selectItemView.findViewById(R.id.item_switch);
            //这里更新按钮的默认状态
            if (response.mSwitch == 1) {
                button.setBackgroundResource(R.drawable.switch_on_pinche);
            } else if (response.mSwitch == 0){
                button.setBackgroundResource(R.drawable.switch_off_pinche);
            }
            //给按钮加点击事件，以方便更新按钮的UI
            button.setOnClickListener(view -> onCarLevelSwitchClick(response, button, view));

            ViewGroup root = selectRootLayout.findViewById(R.id.super_car_setting_item_group);
            root.addView(selectItemView);
        }
    }

    private void onCarLevelSwitchClick(final NListenModeResponse.CarLevelModeItem response,
            final DidiButton button, View view) {
        btnCommonFun(response, button);
    }

    /**
     * Flips mSwitch in place, for example 0 becomes 1 and draws switch_on_pinche. The item is the
     * same object held in responses, so saveSetting serialises the change into carLevelJson.
     */
    private void btnCommonFun(NListenModeResponse.CarLevelModeItem response, DidiButton button) {
        //切换开关状态并更新按钮UI
        if (response.mSwitch == 0) {
            response.mSwitch = 1;
            button.setBackgroundResource(R.drawable.switch_on_pinche);
        } else if (response.mSwitch == 1) {
            response.mSwitch = 0;
            button.setBackgroundResource(R.drawable.switch_off_pinche);
        }
    }

    /**
     * Does nothing unless ScreenLockHelper asks to show on the lock screen. In that case it adds
     * flags that show the dialog window over the keyguard and dismiss it, touching the window only
     * when a dialog exists.
     */
    private void applyWindowFlags(){
        if (!ScreenLockHelper.getInstance().isShowOnLockScreen()) {
            return;
        }
        if (getDialog() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            // Flags are applied again on pause as well as in onCreateView, and errors are ignored
            // here too.
            applyWindowFlags();
        }catch (Exception ignored) {
        }
    }

    /**
     * 设置有变化时提交，否则直接退出
     */
    private void saveSetting() {
        // Stops once the fragment is no longer attached, because the loading indicator and
        // animation below need its activity.
        if (!isAdded()) {
            return;
        }

        if (null != responses) {
            // Car-level edits reach the settings only through this JSON, so it is refreshed before
            // the comparison.
            orderSetting.carLevelJson = GsonProvider.getGson().toJson(responses);
        }

        if (orderSetting.isDifferentFrom(ListenModeManager.getInstance().buildListenSettings())) {
            // Submission starts before the loading indicator is shown. The indicator is dismissed
            // by the submit callbacks or by the car status listener when it does not submit.
            checkDriverCarAndSubmit();
            if (getActivity() != null) {
                LoadingManager.getInstance().showWithResId(getActivity(), false, 0);
            }
        } else {
            exitWithAnimation();
        }
    }

    private void checkDriverCarAndSubmit() {
        // When the driver is online, directFlag is 1 and the stored only-female value is not 1, a
        // one-shot listener is registered and then endOff(0) is called. On the first active change
        // the listener removes itself and submits only if active is true; otherwise it only
        // dismisses loading. In all other cases it submits at once.
        if (CarStatusManager2.getInstance().isOnline() && orderSetting.directFlag == 1
                && OrderSetting.getInstance().getOnlyFemalePassenger() != 1) {
            CarStatusManager.getInstance().addListener(new SwitchControllerService.StateListener() {
                @Override
                public void onActiveChanged(boolean active) {
                    CarStatusManager.getInstance().removeListener(this);
                    if (active) {
                        submitSetting();
                    } else if (getActivity() != null) {
                        LoadingManager.getInstance().dismiss();
                    }
                }

                @Override
                public void onEnabledChanged(boolean enable) {
                }
            });
            CarStatusManager.getInstance().endOff(0);
        } else {
            submitSetting();
        }
    }

    /**
     * Sends the working copy to ListenModeManager. Success dismisses loading and exits. Failure
     * only dismisses loading, leaving the screen and its edited copy open so saving can be tried
     * again.
     */
    private void submitSetting() {
        ListenModeManager.getInstance().setListenModeWithCallback(orderSetting, new ListenModeManager.ListenModeCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) {
                    LoadingManager.getInstance().dismiss();
                }
                exitWithAnimation();
            }

            @Override
            public void onFailure() {
                if (getActivity() != null) {
                    LoadingManager.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * Plays slider_from_right_top on the root layout and finishes the host activity when the
     * animation ends; it returns early when there is no activity.
     */
    private void exitWithAnimation() {
        if (getActivity() == null) {
            return;
        }
        Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slider_from_right_top);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootLayout.startAnimation(outAnim);
    }

    /**
     * The root is hidden first so the animated-out layout does not show again at its start
     * position before the activity closes.
     */
    private void finishActivity() {
        rootLayout.setVisibility(View.GONE);
        getActivity().finish();
    }

    /**
     * Shared handler for the rules icon, the destination row, its delete button and the carpool,
     * fast order, "1900" and female-only switches. Each switch case flips one field of
     * orderSetting and redraws only its own button; nothing is sent until save.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivRuleTips:
                    if (ruleTipsText.getVisibility() == View.VISIBLE) {
                        ruleTipsText.setVisibility(View.GONE);
                    }
                    if (arrowUpIcon.getVisibility() == View.VISIBLE) {
                        arrowUpIcon.setVisibility(View.GONE);
                    }
                    OmegaUtil.trackSetDestinationRulesClick();
                    // The flag is written before the activity check, so the tips stay hidden on
                    // later openings even if the help dialog cannot show.
                    DriverPreferences.getEditor().setFlag("showruledtips", true);
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // Order mode 1 shows the VIP rules text; any other mode shows the default
                        // text. Dialog errors are ignored.
                        if (OrderSetting.getInstance().getOrderMode() == 1) {
                            showHelpDialog(ResourcesHelper.getString(getActivity(), R.string.dest_help_title),
                                    ResourcesHelper.getString(getActivity(), R.string.desc_orderrule_desc_vip));
                        } else {
                            showHelpDialog(ResourcesHelper.getString(getActivity(), R.string.dest_help_title),
                                    ResourcesHelper.getString(getActivity(), R.string.desc_orderrule_desc));
                        }
                    } catch (Throwable e) {
                    }
                    break;
                case R.id.real_destination:
                    if (OrderSetting.getInstance().getDestRemainingNum() <= 0) {
                        ToastUtils.showInfoLong(R.string.dest_remaining_unavailable);
                        return;
                    }
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // In order mode 1, the explanation dialog shows once per IMEI-plus-user-id
                    // key, and its button starts the search. The key is written right after show.
                    // If building or showing throws, the search starts directly.
                    if (OrderSetting.getInstance().getOrderMode() == 1
                            && !OrderSetting.getInstance().isFlagSet(SystemUtil.getIMEI() + SessionInfo.getInstance().getUserId())) {
                        try {
                            new DialogDriver.Builder(getActivity())
                                    .setContentTitle(ResourcesHelper.getString(getActivity(), R.string.dest_explain_title))
                                    .setContent(ResourcesHelper.getString(getActivity(), R.string.dest_explain_content))
                                    .setContentGravity(Gravity.START)
                                    .setContentTitleGravity(Gravity.START)
                                    .setLeftButtonText(ResourcesHelper.getString(getActivity(), R.string.dest_explain_btn_text))
                                    .setImage(BitmapUtil2.roundBitmap(
                                            BitmapFactory.decodeResource(getResources(), R.drawable.dest_image),
                                            ScreenUtils.dpToPx(4), true))
                                    .setListener(new DialogDriver.ButtonListener() {
                                        @Override
                                        public void onFirstButtonClick(DialogView dialogView, View v) {
                                            super.onFirstButtonClick(dialogView, v);
                                            if (null != dialogView) {
                                                dialogView.dismissIfShowing();
                                            }
                                            startDestinationSearch();
                                        }
                                    })
                                    .build()
                                    .show(false);
                            OrderSetting.getInstance().setFlagSet(SystemUtil.getIMEI() + SessionInfo.getInstance().getUserId());
                        } catch (Throwable e) {
                            startDestinationSearch();
                        }
                    } else {
                        startDestinationSearch();
                    }
                    break;
                case R.id.real_destination_delete:
                    // Clears coordinates, address and subtitle. The blank subtitle is what
                    // updateDestinationText checks to show the arrow instead of an address.
                    orderSetting.longitude = 0;
                    orderSetting.latitude = 0;
                    orderSetting.listenDistance = "";
                    orderSetting.directInfoUrl = "";
                    updateDestinationText(orderSetting);
                    break;
                case R.id.listen_carpool:
                    // grabMode 1 becomes 0 and any other value becomes 1, with the matching
                    // drawable and tracking event.
                    if (orderSetting.grabMode == 1) {
                        orderSetting.grabMode = 0;
                        carpoolButton.setBackgroundResource(R.drawable.switch_off_pinche);
                        OmegaUtil.trackCarpoolSwitchClick("off");
                    } else {
                        orderSetting.grabMode = 1;
                        carpoolButton.setBackgroundResource(R.drawable.switch_on_pinche);
                        OmegaUtil.trackCarpoolSwitchClick("on");
                    }
                    break;
                case R.id.fast_order_btn:
                    // destEditNum is used as the fast order switch state: 1 is on and any other
                    // value is off, which this case turns on.
                    if (orderSetting.destEditNum == 1) {
                        orderSetting.destEditNum = 0;
                        fastOrderButton.setBackgroundResource(R.drawable.switch_off_pinche);
                        OmegaUtil.trackAutoCloseClick();
                    } else {
                        orderSetting.destEditNum = 1;
                        fastOrderButton.setBackgroundResource(R.drawable.switch_on_pinche);
                        OmegaUtil.trackAutoOpenClick();
                    }
                    break;
                case R.id.dm_order_btn:
                    // The switch state is only whether "1900" is present in orderSetting's ids, so
                    // toggling adds or removes that id.
                    if (isDmOrderEnabled()) {
                        orderSetting.removeId("1900");
                        dmOrderButton.setBackgroundResource(R.drawable.switch_off_pinche);
                    } else {
                        orderSetting.addId("1900");
                        dmOrderButton.setBackgroundResource(R.drawable.switch_on_pinche);
                    }
                    break;
                //独立女师模式
                case R.id.only_female_passenger_btn:
                    // directFlag 1 becomes 0 and any other value becomes 1.
                    // checkDriverCarAndSubmit later reads this value when deciding whether to call
                    // endOff before submitting.
                    if (orderSetting.directFlag == 1) {
                        orderSetting.directFlag = 0;
                        femaleOnlyButton.setBackgroundResource(R.drawable.switch_off_pinche);
                        OmegaUtil.trackMuhlerOff();
                    } else {
                        orderSetting.directFlag = 1;
                        femaleOnlyButton.setBackgroundResource(R.drawable.switch_on_pinche);
                        OmegaUtil.trackMuhlerOn();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Leaves without saving. Edits in orderSetting are simply dropped, since nothing was sent
     * before save.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracking is skipped when orderSetting was never built.
            if (null != orderSetting) {
                OmegaUtil.trackModeSetClose(orderSetting.destTimesFlag,
                        orderSetting.mode,
                        orderSetting.bookStartTime,
                        orderSetting.bookEndTime,
                        orderSetting.receiveLevelType + "",
                        orderSetting.carpoolTip,
                        orderSetting.destEditNum);
            }
            exitWithAnimation();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Receives the edited copy before saveSetting decides whether to submit.
            ListenModeManager.getInstance().checkListenModeChange(orderSetting);
            if (null != orderSetting) {
                OmegaUtil.trackModeSetSave(orderSetting.destTimesFlag,
                        orderSetting.mode,
                        orderSetting.bookStartTime,
                        orderSetting.bookEndTime,
                        orderSetting.receiveLevelType + "",
                        orderSetting.carpoolTip,
                        orderSetting.destEditNum);
                OmegaUtil.trackOrderModeSubmit(orderSetting.destTimesFlag,
                        orderSetting.mode,
                        orderSetting.directInfoUrl,
                        orderSetting.bookStartTime,
                        orderSetting.bookEndTime,
                        orderSetting.grabMode);
            }
            saveSetting();
        }
    };

    /**
     * Position 0 sets destTimesFlag 1 and position 1 sets 0; any other position changes nothing.
     * The destination row is refreshed in every case, because its visibility depends on the mode.
     */
    private OnSlideSelectListener modeSwitchListener = new OnSlideSelectListener() {
        @Override
        public void onSelected(int selectedPosition) {
            if (selectedPosition == 0) {
                orderSetting.destTimesFlag = 1;
                OmegaUtil.trackAssistModeClick();
            } else if (selectedPosition == 1) {
                orderSetting.destTimesFlag = 0;
                OmegaUtil.trackGrabModeClick();
            }
            updateDestinationVisibility();
        }
    };

    /**
     * Opens the place search with request code 118, which onActivityResult matches. Nothing
     * happens once the fragment is detached.
     */
    private void startDestinationSearch() {
        if (isDetached()) {
            return;
        }

        getString(R.string.mode_addvanced_setting_sync_real_destination);

        // The timestamp is taken after the search starts so trackDestinationSugClick can measure
        // time spent searching.
        SugSearchActivity.startForResult(this, SugInfoHelper.getInstance().buildSugDriverInfo((String) null), 118);
        // 数据埋点，记录跳转地址搜索时间及行为
        searchStartTime = TimeUtils.getCurrentTimeSeconds();
        OmegaUtil.trackModeSetDestinationClick();
        //用户点击真实目的地位置时上报埋点
        OmegaUtil.trackModeSetShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DriverLogger.getInstance().logPush("Sug finish with result code: " + resultCode);
        // Only RESULT_OK with request code 118 and non-null data is used. A POI that converts to
        // null is logged and dropped without changing the settings.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 118) {
            if (data == null) {
                DriverLogger.getInstance().logPush("Result data is null");
                return;
            }
            OmegaUtil.trackDestinationSugClick(searchStartTime);
            POI poi = (POI) data.getParcelableExtra("params_poi");

            LocationInfo2 info = SugInfoHelper.getInstance().convertPoi(poi);
            if (info == null) {
                DriverLogger.getInstance().logPush("POI is null");
                return;
            }
            // The subtitle is what the row displays and what marks a destination as set; the
            // address goes into listenDistance. As in ListenModeManager.buildListenSettings,
            // longitude holds the latitude and latitude the longitude.
            orderSetting.directInfoUrl = info.getSubtitle();
            orderSetting.listenDistance = info.getAddress();
            orderSetting.longitude = info.getLatitude();
            orderSetting.latitude = info.getLongitude();
            DriverLogger.getInstance().logPush("POI dest name: " + orderSetting.directInfoUrl);
            // Redraws the row so the new subtitle replaces the arrow and the delete button
            // appears.
            updateDestinationText(orderSetting);
        }
    }

    /**
     * Without a restrict switch from OrderSetting, the whole block is hidden. Otherwise its texts
     * come from the switch, and the button draws off only for showListenDest 0.
     */
    private void bindRestrictSwitch(OrderSetting setting, View rootView){
        final NListenModeResponse.RestrictSwitch restrictSwitch = setting.getRestrictSwitch();
        if (null == restrictSwitch) {
            restrictLayout.setVisibility(View.GONE);
        } else {
            restrictLayout.setVisibility(View.VISIBLE);
            restrictTitleText.setText(restrictSwitch.switch_title);
            restrictDescText.setText(restrictSwitch.switch_name);
            restrictLabelText.setText(restrictSwitch.help_text);

            if (orderSetting.showListenDest == 0) {
                restrictButton.setBackgroundResource(R.drawable.switch_off_pinche);
            } else {
                restrictButton.setBackgroundResource(R.drawable.switch_on_pinche);
            }

            // Both lambdas capture the same restrictSwitch, so the help link and popup texts match
            // the ones displayed.
            rootView.findViewById(R.id.restrict_tips_layout).setOnClickListener(view -> openRestrictHelp(restrictSwitch, view));
            restrictButton.setOnClickListener(view -> onRestrictSwitchClick(restrictSwitch, view));
        }
    }

    /**
     * The help link is tracked and opened only while the fragment still has a context.
     */
    private void openRestrictHelp(NListenModeResponse.RestrictSwitch restrictSwitch, View view) {
        Context context = getContext();
        if (null != context) {
            OmegaUtil.trackRestrictionInfoShow();
            WebUtils.openWebView(context, restrictSwitch.help_link, false);
        }
    }

    /**
     * Any showListenDest other than 1 becomes 1 and 1 becomes 0. The new state is tracked, then
     * the popup for that state is shown.
     */
    private void onRestrictSwitchClick(NListenModeResponse.RestrictSwitch restrictSwitch, View view) {
        if (orderSetting.showListenDest == 1) {
            orderSetting.showListenDest = 0;
            restrictButton.setBackgroundResource(R.drawable.switch_off_pinche);
        } else {
            orderSetting.showListenDest = 1;
            restrictButton.setBackgroundResource(R.drawable.switch_on_pinche);
        }
        //埋点 限制开关状态
        OmegaUtil.trackRestrictionSwitchClick(orderSetting.showListenDest);

        showRestrictPopup(orderSetting.showListenDest == 1, restrictSwitch);
    }

    /**
     * Chooses the switch-on or switch-off title, text and button from the server object. The
     * dialog is not cancelable, so only its buttons close it, and both only dismiss it without
     * reverting the switch.
     */
    private void showRestrictPopup(boolean isOpen, NListenModeResponse.RestrictSwitch restrictSwitch) {
        final Context context = getContext();
        if (null == context) {
            return;
        }

        final String title;
        final String content;
        final String button;
        if (isOpen) {
            title = restrictSwitch.pop_window_title_when_switch_on;
            content = restrictSwitch.pop_window_desc_when_switch_on;
            button = restrictSwitch.pop_window_button_when_switch_on;
        } else {
            title = restrictSwitch.pop_window_title_when_switch_off;
            content = restrictSwitch.pop_window_desc_when_switch_off;
            button = restrictSwitch.pop_window_button_when_switch_off;
        }

        CommonBottomDialog commonBottomDialog = new CommonBottomDialog(context);
        commonBottomDialog.setCancelable(false);
        commonBottomDialog.showContent(title, content, button, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 根据配置和国家控制听单模式切换的显示
     */
    private void updateListenModeVisibility() {
        // The mode selector shows only when the config allows it and the country is not australia;
        // container and selector are toggled together.
        boolean show = OrderSetting.getInstance().isOrderShowAssign();
        show = !CountryUtils.isCountry("australia") && show;
        listenModeView.setVisibility(show? View.VISIBLE: View.GONE);
        modeSelector.setVisibility(show? View.VISIBLE: View.GONE);
    }

    private void updateDmOrderVisibility() {
        // When shown, the button state comes from whether "1900" is present in orderSetting.
        if (OrderSetting.getInstance().shouldShowDm()) {
            int drawableId = isDmOrderEnabled() ? R.drawable.switch_on_pinche : R.drawable.switch_off_pinche;
            dmOrderButton.setBackgroundResource(drawableId);
            dmOrderView.setVisibility(View.VISIBLE);
        } else {
            dmOrderView.setVisibility(View.GONE);
        }
    }

    /**
     * The presence of "1900" in orderSetting is the whole state of this switch.
     */
    private boolean isDmOrderEnabled() {
        return orderSetting.containsId("1900");
    }

    /**
     * Always hidden in australia. Elsewhere it shows only when onlyFemalePassenger is 1 and mode
     * is not 2; for example, onlyFemalePassenger 1 with mode 2 hides it.
     */
    private void updateFastOrderVisibility() {
        if (CountryUtils.isCountry("australia")) {
            fastOrderView.setVisibility(View.GONE);
            return;
        }
        if (orderSetting.onlyFemalePassenger != 1 || orderSetting.mode == 2) {
            fastOrderView.setVisibility(View.GONE);
        } else {
            fastOrderView.setVisibility(View.VISIBLE);
            int drawableId = orderSetting.destEditNum == 1?
                    R.drawable.switch_on_pinche: R.drawable.switch_off_pinche;
            fastOrderButton.setBackgroundResource(drawableId);
        }
    }

    /**
     * With destTimesFlag 1, isOrderShowDest decides; with 0, isOrderCompetShowDest decides; any
     * other value hides the row. The text is refreshed only when the row is shown.
     */
    private void updateDestinationVisibility() {
        boolean shouldShow = (orderSetting.destTimesFlag == 1 && OrderSetting.getInstance().isOrderShowDest())
                || (orderSetting.destTimesFlag == 0 && OrderSetting.getInstance().isOrderCompetShowDest());

        if (shouldShow) {
            syncDestinationFrame.setVisibility(View.VISIBLE);
            updateDestinationText(orderSetting);
        } else {
            syncDestinationFrame.setVisibility(View.GONE);
        }
    }

    /**
     * A non-blank subtitle shows the text with the delete button and no arrow. A blank one clears
     * the text, hides delete and adds next_arrow as the end drawable, with bounds set to its
     * minimum size because setCompoundDrawablesRelative draws using those bounds.
     */
    private void updateDestinationText(ListenModeInfo setting) {
        if (!TextUtil.isBlank(setting.directInfoUrl)) {
            destinationAddressText.setText(setting.directInfoUrl);
            destinationAddressText.setCompoundDrawablesRelative(null, null, null, null);
            destinationDeleteView.setVisibility(View.VISIBLE);
        } else {
            destinationAddressText.setText(null);
            destinationDeleteView.setVisibility(View.GONE);
            // 使用默认箭头
            Drawable arrowRight = SystemUtil2.getDrawableCompat(R.drawable.next_arrow);
            arrowRight.setBounds(0, 0, arrowRight.getMinimumWidth(), arrowRight.getMinimumHeight());
            destinationAddressText.setCompoundDrawablesRelative(null, null, arrowRight, null);
        }
    }

    /**
     * Shows a title and text with a single button that dismisses the dialog. Any error while
     * building or showing it is ignored, so a failure here leaves the screen as it was.
     */
    private void showHelpDialog(String title, String content) {
        if (getActivity() == null) {
            return;
        }
        try {
            new DialogDriver.Builder(getActivity())
                    .setTitle(title)
                    .setContent(content)
                    .setContentGravity(Gravity.START)
                    .setLeftButtonText(ResourcesHelper.getString(getActivity(), R.string.i_konw))
                    .setListener(new DialogDriver.ButtonListener() {
                        @Override
                        public void onFirstButtonClick(DialogView dialogView, View v) {
                            super.onFirstButtonClick(dialogView, v);
                            if (null != dialogView) {
                                dialogView.dismissIfShowing();
                            }
                        }
                    })
                    .build()
                    .show(false);
        } catch (Throwable e){
        }
    }
}
