/*
 * A full-screen dialog that lets a driver review and change order-listening preferences, then send
 * them as one update. setupViewState takes a working copy of the settings from
 * ListenModeManager.buildListenSettings. Each switch writes only to that copy and redraws its own
 * drawable. Saving compares the copy with a freshly built one, and it sends a request only when
 * they differ. If female-only is being turned on while online, the driver is taken offline first.
 * A destination comes from SugSearchActivity, either through onActivityResult or through a static
 * result listener that opens a confirm popup. onCreate sets a requesting flag and pendingFlag 1,
 * and onDetach undoes both. Every close path finishes the host activity.
 */
package com.didiglobal.driver.component.controlpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sug.business.SugResultListener;
import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.business.data.SugResult;
import com.didi.map.sug.business.view.SugSearchActivity;
import com.didi.sdk.tpush.screen.ScreenLockHelper;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.ui.DidiButton;
import com.didi.ui.DidiTextView;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.model.LocationInfo2;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.collect.filter.PendingFlagFilter;
import com.didiglobal.driver.component.stayingarea.StayingAreaManager;
import com.didiglobal.driver.core.support.util.BitmapUtil2;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager;
import com.didiglobal.driver.listen.ListenModeInfo;
import com.didiglobal.driver.listen.NListenModeResponse;
import com.didiglobal.driver.nmodel.NSugDialogBottomResponse;
import com.didiglobal.driver.order.setting.ListenModeManager;
import com.didiglobal.driver.order.setting.OrderSetting;
import com.didiglobal.driver.ui.slider.OnSlideSelectListener;
import com.didiglobal.driver.ui.slider.SlideSwitch2State;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.SugInfoHelper;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.popup.CutInType;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButton;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

public class OrderSettingFragment extends DialogFragment {
    /**
     * Page name passed to trackUnbroadcastPage in onCreate.
     */
    private String TAG = "OrderSettingFragment";
    /**
     * Working copy that every switch edits and that saveSetting sends. It is assigned in
     * setupViewState, and the click listeners other than back read it without a null check, so
     * they need onCreateView to have run first.
     */
    private ListenModeInfo currentSetting;
    private View listenModeView;
    private View syncDestinationFrame;
    private View destinationDeleteView;
    private DidiTextView destinationAddressText;
    private View fastOrderView;
    private SlideSwitch2State modeSwitch;
    private View destinationView;
    private TextView remainingNumText;
    private ImageView backButton;
    private TextView saveButton;
    private View orderSettingLayout;
    private View carpoolView;
    private DidiTextView carpoolText;
    private DidiButton carpoolButton;
    private TextView carpoolGuideText;
    private View femaleModeView;
    private DidiTextView femaleOnlyText;
    private DidiButton femaleOnlyButton;
    private TextView femaleOnlyTipsText;
    private View dmOrderView;
    private DidiButton dmOrderButton;
    private DidiButton fastOrderButton;
    private ViewGroup selectRootView;

    private TextView ruleTipsText;
    private ImageView ruleTipsIcon;
    private ImageView arrowUpIcon;
    /**
     * Time in seconds when the destination search was launched. trackDestinationSugClick reports
     * it when a result comes back.
     */
    private long sugStartTime = 0L;
    /**
     * The sug confirm popup. fetchSugDialog checks isShowing on it so that a second response
     * doesn't stack a second popup.
     */
    private BottomPopupWindow popupDialog;
    private View restrictLayout;
    private DidiTextView restrictTitleText;
    private DidiTextView restrictDescText;
    private DidiButton restrictButton;
    private DidiTextView restrictLabelText;

    /**
     * The car-level items shown as switch rows, or null when populateCarLevels never ran.
     * toggleCarLevel writes mSwitch on these items, and saveAndExit serializes the whole list into
     * carLevelJson.
     */
    private NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> carLevelModes;

    /**
     * Closes without saving. The close is tracked with the edited values, and those edits are then
     * dropped when hideWithAnimation finishes the activity.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // receiveLevelType + "" passes the level to the tracker as text.
            if (currentSetting != null) {
                OmegaUtil.trackModeSetClose(
                        currentSetting.destTimesFlag,
                        currentSetting.mode,
                        currentSetting.bookStartTime,
                        currentSetting.bookEndTime,
                        currentSetting.receiveLevelType + "",
                        currentSetting.carpoolTip,
                        currentSetting.destEditNum);
            }
            hideWithAnimation();
        }
    };
    /**
     * Reached by a tap on save, and also through performClick after a destination is confirmed in
     * the sug popup.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs the change check on the edited copy before tracking, so it also runs when the
            // copy is null.
            ListenModeManager.getInstance().checkListenModeChange(currentSetting);
            if (currentSetting != null) {
                OmegaUtil.trackModeSetSave(
                        currentSetting.destTimesFlag,
                        currentSetting.mode,
                        currentSetting.bookStartTime,
                        currentSetting.bookEndTime,
                        currentSetting.receiveLevelType + "",
                        currentSetting.carpoolTip,
                        currentSetting.destEditNum);

                OmegaUtil.trackOrderModeSubmit(
                        currentSetting.destTimesFlag,
                        currentSetting.mode,
                        currentSetting.directInfoUrl,
                        currentSetting.bookStartTime,
                        currentSetting.bookEndTime,
                        currentSetting.grabMode);
            }
            // saveAndExit decides whether a request is needed at all.
            saveAndExit();
        }
    };
    /**
     * Position 0 of the slider means destTimesFlag 1 and position 1 means destTimesFlag 0. This is
     * the reverse of the mapping setupViewState uses to preselect the slider.
     */
    private OnSlideSelectListener modeSwitchListener = new OnSlideSelectListener() {
        @Override
        public void onSelected(int position) {
            if (position == 0) {
                currentSetting.destTimesFlag = 1;
                OmegaUtil.trackAssistModeClick();
            } else if (position == 1) {
                currentSetting.destTimesFlag = 0;
                OmegaUtil.trackGrabModeClick();
            }
            // Whether the destination frame shows depends on destTimesFlag, so it is recomputed
            // after each change.
            updateDestinationVisibility();
        }
    };
    /**
     * One listener for several controls, dispatched on the clicked view id. Each branch toggles
     * one field of currentSetting and sets the matching on or off drawable.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vId = view.getId();
            if (vId == R.id.ivRuleTips) {
                // The first tap on the rules icon hides the one-time tip and arrow for good. The
                // showruledtips flag set below stops bindViews from showing them again.
                if (ruleTipsText.getVisibility() == View.VISIBLE) {
                    ruleTipsText.setVisibility(View.GONE);
                }
                if (arrowUpIcon.getVisibility() == View.VISIBLE) {
                    arrowUpIcon.setVisibility(View.GONE);
                }
                OmegaUtil.trackSetDestinationRulesClick();
                DriverPreferences.getEditor().setFlag("showruledtips", true);
                if (getActivity() == null) {
                    return;
                }

                try {
                    // The rules text is chosen from the stored OrderSetting flag, not from
                    // currentSetting, so an unsaved slider change doesn't switch the text.
                    if (OrderSetting.getInstance().getDestTimesFlag() == 1) {
                        showInfoDialog(ResourcesHelper.getString(getActivity(), R.string.dest_help_title), ResourcesHelper.getString(getActivity(), R.string.desc_orderrule_desc_vip));
                    } else {
                        showInfoDialog(ResourcesHelper.getString(getActivity(), R.string.dest_help_title), ResourcesHelper.getString(getActivity(), R.string.desc_orderrule_desc));
                    }
                } catch (Throwable ignore) {
                }
            } else if (vId == R.id.real_destination) {
                // When staying-area fences exist, the driver confirms first. The confirm button
                // then calls openDestinationSearch.
                if (StayingAreaManager.getInstance().hasFences()) {
                    showStayingAreaConfirm();
                } else {
                    openDestinationSearch();
                }
            } else if (vId == R.id.real_destination_delete) {
                // Clearing directInfoUrl makes updateDestinationText show the empty state with an
                // arrow. The cleared coordinates are saved with the next save.
                currentSetting.longitude = 0;
                currentSetting.latitude = 0;
                currentSetting.listenDistance = "";
                currentSetting.directInfoUrl = "";
                updateDestinationText(currentSetting);
            } else if (vId == R.id.listen_carpool) {
                // The carpool switch stores its state in grabMode, where 1 draws on and any other
                // value draws off. A value other than 1 becomes 1 on the next tap.
                if (currentSetting.grabMode == 1) { // 抢单关闭
                    currentSetting.grabMode = 0;
                    carpoolButton.setBackgroundResource(R.drawable.switch_off_pinche);
                    OmegaUtil.trackCarpoolSwitchClick("off");
                } else { // 抢单开启
                    currentSetting.grabMode = 1;
                    carpoolButton.setBackgroundResource(R.drawable.switch_on_pinche);
                    OmegaUtil.trackCarpoolSwitchClick("on");
                }
            } else if (vId == R.id.fast_order_btn) {
                // The fast-order switch flips destEditNum between 1 and 0. For example, 1 becomes
                // 0 with the off drawable.
                if (currentSetting.destEditNum == 1) {
                    currentSetting.destEditNum = 0;
                    fastOrderButton.setBackgroundResource(R.drawable.switch_off_pinche);
                    OmegaUtil.trackAutoCloseClick();
                } else {
                    currentSetting.destEditNum = 1;
                    fastOrderButton.setBackgroundResource(R.drawable.switch_on_pinche);
                    OmegaUtil.trackAutoOpenClick();
                }
            } else if (vId == R.id.dm_order_btn) {
                // The DM switch has no flag of its own. It is on exactly when id "1900" is in
                // currentSetting's id collection, so toggling it adds or removes that id.
                if (isDmOrderOn()) {
                    currentSetting.removeId("1900");
                    dmOrderButton.setBackgroundResource(R.drawable.switch_off_pinche);
                } else {
                    currentSetting.addId("1900");
                    dmOrderButton.setBackgroundResource(R.drawable.switch_on_pinche);
                }
            } else if (vId == R.id.only_female_passenger_btn) {
                // Setting directFlag to 1 here can make checkFemaleAndSave take the driver offline
                // before saving.
                if (currentSetting.directFlag == 1) {
                    currentSetting.directFlag = 0;
                    femaleOnlyButton.setBackgroundResource(R.drawable.switch_off_pinche);
                    OmegaUtil.trackMuhlerOff();
                } else {
                    currentSetting.directFlag = 1;
                    femaleOnlyButton.setBackgroundResource(R.drawable.switch_on_pinche);
                    OmegaUtil.trackMuhlerOn();
                }
            }
        }
    };

    /**
     * Returns a new fragment each time without an arguments bundle, so all of its state comes from
     * the singletons read in setupViewState.
     */
    public static synchronized OrderSettingFragment newInstance() {
        return new OrderSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide animation style applies to the dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogSlideAnim);
        // Paired with releaseOrderState in onDetach, which resets requesting to false and
        // pendingFlag to 2.
        ListenModeManager.getInstance().setRequesting(true);
        AnalyticsEvents.trackUnbroadcastPage(TAG);
        PendingFlagFilter.pendingFlag = 1;
        CollectInfoManager.getInstance().instantUpload();

        final Activity activity = getActivity();
        // ADB detection runs unless the remote toggle turns it off. A missing setting defaults to
        // 0, which counts as off.
        if (!ApolloSdk.getToggle("global_driver_adb_detect_off", false).allow()) {
            if (activity != null) {
                boolean adbEnabled = Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
                if (adbEnabled) {
                    final CommonDialog.CommonDialogBuilder dialog = new CommonDialog.CommonDialogBuilder(activity);
                    dialog.setMessage(getString(R.string.dialog_close_adb_content))
                            .setPositiveText(getString(R.string.dialog_close_adb_set))
                            .setNegativeText(getString(R.string.dialog_close_adb_later))
                            .setDialogListener(new DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                    // This tries the developer-settings screen first. b is true
                                    // when no activity resolves the intent. In that case it falls
                                    // back to the general settings screen, and it starts an
                                    // activity only if one resolves. For example, a device with no
                                    // developer-settings screen opens general settings, and one
                                    // with neither opens nothing.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                    boolean b = !(intent.resolveActivityInfo(activity.getPackageManager(), 0) != null);
                                    if (b) {
                                        intent = new Intent(Settings.ACTION_SETTINGS);
                                        b = !(intent.resolveActivityInfo(activity.getPackageManager(), 0) != null);
                                    }

                                    if (!b) {
                                        try {
                                            // A failed launch is ignored, and the dialog has
                                            // already been dismissed.
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The views are bound before setupViewState because the state code writes to these fields.
        View rootView = layoutInflater.inflate(R.layout.order_setting, viewGroup, false);
        bindViews(rootView);
        setupViewState(rootView);
        try {
            // Failures while applying lock-screen window flags are ignored, so the view is still
            // returned.
            applyWindowFlags();
        } catch (Exception e) {
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The static sug listener set in launchSugSearch captures this fragment, so it is cleared
        // here together with the order flags.
        releaseOrderState();
        SugSearchActivity.setSugResultListener((SugResultListener) null);
    }

    private void releaseOrderState() {
        // Undoes onCreate: requesting goes back to false, pendingFlag moves from 1 to 2, and the
        // change is uploaded at once.
        ListenModeManager.getInstance().setRequesting(false);
        PendingFlagFilter.pendingFlag = 2;
        CollectInfoManager.getInstance().instantUpload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up every view and wires the listeners for the rule tips, save, slider, destination and
     * back. The carpool, DM, fast-order and female switches get their listeners in setupViewState.
     */
    private void bindViews(View rootView) {
        ruleTipsText = rootView.findViewById(R.id.tvRuleTips);
        arrowUpIcon = rootView.findViewById(R.id.ivArrowUp);
        // The rule tip and arrow stay visible until the first tap on the rules icon sets this
        // flag.
        boolean hasViewRuleTipsText = DriverPreferences.getEditor().isFlagSet("showruledtips");
        if (!hasViewRuleTipsText) {
            ruleTipsText.setVisibility(View.VISIBLE);
            arrowUpIcon.setVisibility(View.VISIBLE);
        }
        ruleTipsIcon = rootView.findViewById(R.id.ivRuleTips);
        ruleTipsIcon.setOnClickListener(viewClickListener);

        remainingNumText = rootView.findViewById(R.id.des_remaining_num);

        saveButton = rootView.findViewById(R.id.order_setting_save_setting);
        saveButton.setOnClickListener(saveClickListener);
        orderSettingLayout = rootView.findViewById(R.id.layout_order_setting);

        listenModeView = rootView.findViewById(R.id.order_listen_mode);
        modeSwitch = rootView.findViewById(R.id.order_mode_2_selector);
        modeSwitch.setOnSlideSelectListener(modeSwitchListener);

        fastOrderView = rootView.findViewById(R.id.fast_order_view);
        fastOrderButton = rootView.findViewById(R.id.fast_order_btn);

        syncDestinationFrame = rootView.findViewById(R.id.sync_real_destination_frame);
        destinationAddressText = rootView.findViewById(R.id.real_destination_address);
        destinationDeleteView = rootView.findViewById(R.id.real_destination_delete);
        destinationView = rootView.findViewById(R.id.real_destination);
        destinationView.setOnClickListener(viewClickListener);
        destinationDeleteView.setOnClickListener(viewClickListener);

        backButton = rootView.findViewById(R.id.order_setting_back);
        backButton.setOnClickListener(backClickListener);

        carpoolView = rootView.findViewById(R.id.carpool_view);
        carpoolText = rootView.findViewById(R.id.carpool_text);
        carpoolButton = rootView.findViewById(R.id.listen_carpool);
        carpoolGuideText = rootView.findViewById(R.id.carpool_guide_tips);

        femaleModeView = rootView.findViewById(R.id.female_mode_view);
        femaleOnlyText = rootView.findViewById(R.id.female_only_text);
        femaleOnlyButton = rootView.findViewById(R.id.only_female_passenger_btn);
        femaleOnlyTipsText = rootView.findViewById(R.id.only_female_passenger_tips);
        dmOrderView = rootView.findViewById(R.id.dm_order_view);
        dmOrderButton = rootView.findViewById(R.id.dm_order_btn);


        selectRootView = rootView.findViewById(R.id.order_select_root);
        // The car-level group stays hidden unless populateCarLevels finds at least one item.
        selectRootView.setVisibility(View.GONE);

        restrictLayout = rootView.findViewById(R.id.restrict_layout_view);
        restrictTitleText = rootView.findViewById(R.id.restrict_title);
        restrictDescText = rootView.findViewById(R.id.restrict_txt_desc);
        restrictButton = rootView.findViewById(R.id.restrict_btn);
        restrictLabelText = rootView.findViewById(R.id.restrict_txt_label);

        rootView.findViewById(R.id.setting_instruction).setOnClickListener(this::showSuperCarAbout);
    }

    private void showSuperCarAbout(View v) {
        // Shows a static about text whose single button only dismisses the dialog.
        final SimpleBottomDialog dialog = new SimpleBottomDialog(getContext());
        dialog.setTitle(getResources().getString(R.string.super_car_about_entrance));
        dialog.setContent(getResources().getString(R.string.super_car_about_content));
        dialog.setButton(getResources().getString(R.string.i_konw), v1 -> dismissDialog(dialog, v1));
        dialog.show();
    }

    private static void dismissDialog(SimpleBottomDialog dialog, View v) {
        dialog.dismiss();
    }

    private void setupViewState(View rootView) {
        final OrderSetting orderSetting = OrderSetting.getInstance();
        // currentSetting must be assigned before the update calls below, because every one of them
        // reads it.
        currentSetting = ListenModeManager.getInstance().buildListenSettings();

        updateListenModeVisibility();

        // A stored destTimesFlag of 0 selects position 1, and any other value selects position 0.
        // The false argument is passed along with the position.
        modeSwitch.setSelectedPosition(currentSetting.destTimesFlag == 0 ? 1 : 0, false);
        remainingNumText.setText(getResources().getString(
                R.string.dest_remaining_num,
                OrderSetting.getInstance().getDestRemainingNum()));
        // With no remaining destination edits the row looks disabled. openDestinationSearch checks
        // the same count again and shows a toast instead of opening.
        if (OrderSetting.getInstance().getDestRemainingNum() <= 0) {
            destinationView.setBackgroundResource(R.drawable.text_view_disenabled);
        }


        updateDestinationVisibility();
        boolean isMoreSettingShowSp = orderSetting.isOrderSetShowSp();
        // The carpool row and its click listener exist only when isOrderSetShowSp is true.
        // Otherwise grabMode is never changed here.
        if (!isMoreSettingShowSp) {
            carpoolView.setVisibility(View.GONE);
        } else {
            carpoolView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderSetting.getOrderSetCarpoolText())) {
                carpoolText.setVisibility(View.VISIBLE);
                carpoolText.setText(orderSetting.getOrderSetCarpoolText());
            } else {
                carpoolText.setVisibility(View.GONE);
            }

            carpoolButton.setOnClickListener(viewClickListener);
            int switchResource;
            if (currentSetting.grabMode == 1) { // 抢单开启
                switchResource = R.drawable.switch_on_pinche;
            } else {
                switchResource = R.drawable.switch_off_pinche;
            }
            carpoolButton.setBackgroundResource(switchResource);
        }

        // The guide tip is shown whenever its text is non-empty, even when the carpool row is
        // hidden. Its URL is read at click time.
        if (TextUtils.isEmpty(orderSetting.getOrderSetCarpoolGuideTip())) {
            carpoolGuideText.setVisibility(View.GONE);
        } else {
            carpoolGuideText.setVisibility(View.VISIBLE);
            carpoolGuideText.setText(orderSetting.getOrderSetCarpoolGuideTip());
            carpoolGuideText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtils.openWebView(getContext(), orderSetting.getOrderSetCarpoolGuideUrl(), false);
                }
            });
        }
        dmOrderButton.setOnClickListener(viewClickListener);
        updateDmOrderVisibility();

        fastOrderButton.setOnClickListener(viewClickListener);
        updateFastOrderVisibility();

        // With a null or empty list, carLevelModes stays null and saveAndExit adds no car-level
        // JSON.
        if (orderSetting.getCarLevelModeList() != null
                && orderSetting.getCarLevelModeList().size() > 0) {
            populateCarLevels(orderSetting);
        }

        showRestrictSwitch(orderSetting, rootView);

        // The female-only row appears only when the label switch is exactly 1. Its texts are fixed
        // resources, not server strings.
        if (orderSetting.getFemaleCarLabelSwitch() != 1) {
            femaleModeView.setVisibility(View.GONE);
        } else {
            femaleModeView.setVisibility(View.VISIBLE);
            femaleOnlyText.setText(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_Female_passengers_SnZX);
            int switchResource;
            if (currentSetting.directFlag == 1) {
                switchResource = R.drawable.switch_on_pinche;
            } else {
                switchResource = R.drawable.switch_off_pinche;
            }
            femaleOnlyButton.setBackgroundResource(switchResource);
            femaleOnlyButton.setOnClickListener(viewClickListener);
            femaleOnlyTipsText.setText(R.string.Global_Driver_Allow_female_DRV_to_only_pickup_female_PAX_passenger_face_eUTk);
        }
    }

    /**
     * Builds one row per car-level item in the group view. Each row gets a 30 dp top margin, the
     * formatted car description, an optional switch description and a switch bound to that item.
     */
    private void populateCarLevels(OrderSetting orderSetting) {
        selectRootView.setVisibility(View.VISIBLE);
        carLevelModes = orderSetting.getCarLevelModeList();
        for (NListenModeResponse.CarLevelModeItem beans : carLevelModes) {
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.super_car_select_item, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, ScreenUtils.dpToPx(30), 0, 0);
            itemView.setLayoutParams(p);
            final TextView textView = itemView.findViewById(R.id.item_text);
            textView.setText(getResources().getString(R.string.super_car_xxx_select_item, beans.mCarDesc));
            final TextView descView = itemView.findViewById(R.id.item_desc);
            // An empty switch description hides the second line instead of leaving a blank gap.
            if (TextUtils.isEmpty(beans.mSwitchDesc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(beans.mSwitchDesc);
            }
            final DidiButton switchButton = itemView.findViewById(R.id.item_switch);
            // mSwitch values other than 0 or 1 keep the layout's default background, and
            // toggleCarLevel ignores them too, so such a switch can't be changed.
            if (beans.mSwitch == 1) {
                switchButton.setBackgroundResource(R.drawable.switch_on_pinche);
            } else if (beans.mSwitch == 0) {
                switchButton.setBackgroundResource(R.drawable.switch_off_pinche);
            }
            // The lambda captures this item and its button, so each tap changes only its own row.
            switchButton.setOnClickListener(view -> onSwitchClick(beans, switchButton, view));
            final ViewGroup root = selectRootView.findViewById(R.id.super_car_setting_item_group);
            root.addView(itemView);
        }
    }

    private void onSwitchClick(NListenModeResponse.CarLevelModeItem beans, DidiButton switchButton, View view) {
        toggleCarLevel(beans, switchButton);
    }

    /**
     * Flips mSwitch between 0 and 1 and redraws. For example, an item with mSwitch 0 becomes 1
     * with the on drawable. The new value reaches the server only through carLevelJson on save.
     */
    private void toggleCarLevel(NListenModeResponse.CarLevelModeItem beans, DidiButton switchButton) {
        if (beans.mSwitch == 0) {
            beans.mSwitch = 1;
            switchButton.setBackgroundResource(R.drawable.switch_on_pinche);
        } else if (beans.mSwitch == 1) {
            beans.mSwitch = 0;
            switchButton.setBackgroundResource(R.drawable.switch_off_pinche);
        }
    }

    private void applyWindowFlags() {

        // The flags are added only when ScreenLockHelper reports that the app shows over the lock
        // screen. They let the dialog appear over the keyguard and dismiss it.
        if (!ScreenLockHelper.getInstance().isShowOnLockScreen()) {
            return;
        }

        if (getDialog() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Reapplied on pause as well, and any failure is ignored as in onCreateView.
            applyWindowFlags();
        } catch (Exception e) {
        }
    }

    /**
     * Handles a selection reported through the static sug listener. It fetches the popup texts
     * from the backend and shows the confirm popup on the search activity, which is still in
     * front, not on this fragment's activity.
     */
    private void fetchSugDialog(final SugResult sugResult) {
        requestSugDialog(new ResponseListener<NSugDialogBottomResponse>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                ToastUtils.showInfo(R.string.network_err);
            }

            @Override
            public void onSuccess(String s, final NSugDialogBottomResponse response) {
                // A null response or a non-zero errno gets the same network-error toast as a
                // transport error.
                if (response == null || response.getErrno() != 0) {
                    ToastUtils.showInfo(R.string.network_err);
                    return;
                }
                final Activity Activity = sugResult.activity;
                if (Activity != null) {
                    // When a popup is already on screen, this response is dropped so repeated
                    // selections don't stack popups.
                    if (popupDialog != null && popupDialog.isShowing()) {
                        return;
                    }
                    popupDialog = new BottomPopupWindow(Activity);
                    popupDialog.setCutInType(CutInType.SMOOTH_ALPHA);
                    // The popup can't be dismissed by tapping outside, so the driver must press
                    // confirm or cancel.
                    popupDialog.setCancelable(false);
                    View view = LayoutInflater.from(Activity).inflate(R.layout.sug_bottom_dialog, null);
                    popupDialog.setContentView(view);

                    GlobalTextView titleTv = view.findViewById(R.id.title_tv);
                    // Without a POI display name, the title keeps the layout's default text.
                    if (sugResult.poi != null && sugResult.poi.displayName != null) {
                        titleTv.setText(sugResult.poi.displayName);
                    }
                    GlobalTextView descTv = view.findViewById(R.id.desc_tv);
                    GlobalButton confirmBt = view.findViewById(R.id.confirm_bt);
                    confirmBt.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN);
                    confirmBt.setOnClickListener(v -> onConfirmClicked(Activity, sugResult, v));
                    GlobalButton cancelBt = view.findViewById(R.id.cancel_bt);
                    cancelBt.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB);
                    cancelBt.setOnClickListener(v -> onCancelClicked(v));
                    // With null data, both buttons keep their layout text and stay visible. A
                    // blank text in data hides its view instead.
                    if (response.data != null) {
                        if (!TextUtil.isBlank(response.data.mCommonText)) {
                            descTv.setText(response.data.mCommonText);
                        } else {
                            descTv.setVisibility(View.GONE);
                        }

                        if (!TextUtil.isBlank(response.data.mConfirmTitle)) {
                            confirmBt.setText(response.data.mConfirmTitle);
                        } else {
                            confirmBt.setVisibility(View.GONE);
                        }

                        if (!TextUtil.isBlank(response.data.mCancelTitle)) {
                            cancelBt.setText(response.data.mCancelTitle);
                        } else {
                            cancelBt.setVisibility(View.GONE);
                        }

                    }
                    DriverLogger.getInstance().logFile("showSugDialog activity="
                            + Activity.getLocalClassName());
                    try {
                        // show can throw once the search activity's window is gone. The exception
                        // is only printed, and no popup appears.
                        popupDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showInfo(R.string.network_err);
                    DriverLogger.getInstance().logFile("showSugDialog attach sugActivity is null");
                }
            }

            // Confirms the selection. It finishes the search activity, copies the POI into
            // currentSetting and then saves through the save button. If the activity is already
            // finishing, or the POI can't be converted, it returns before saving.
            private void onConfirmClicked(Activity activity, SugResult sugResult, View view) {
                popupDialog.dismiss();
                if (activity.isFinishing()) {
                    return;
                }
                activity.finish();
                if (sugResult.poi != null) {
                    LocationInfo2 locationInfo2 = SugInfoHelper.getInstance().convertPoi(sugResult.poi);
                    if (locationInfo2 == null) {
                        DriverLogger.getInstance().logPush("POI is null");
                        return;
                    }
                    // These are the same four assignments as in onActivityResult. See the comment
                    // there.
                    currentSetting.directInfoUrl = locationInfo2.getSubtitle();
                    currentSetting.listenDistance = locationInfo2.getAddress();
                    currentSetting.longitude = locationInfo2.getLatitude();
                    currentSetting.latitude = locationInfo2.getLongitude();

                    DriverLogger.getInstance().logPush("POI dest name: " + currentSetting.directInfoUrl);
                    updateDestinationText(currentSetting);
                }

                // When the result carries no POI, this still saves, with currentSetting as it was
                // before.
                saveButton.performClick();
            }

            private void onCancelClicked(View view) {
                // Cancel only closes the popup and leaves the search activity open for another
                // choice.
                popupDialog.dismiss();
            }
        });
    }

    private void requestSugDialog(ResponseListener<NSugDialogBottomResponse> listener) {
        // The popup content always comes from this one endpoint and doesn't depend on the chosen
        // POI.
        BffCaller.getInstance().callWithParams("driver-api/dDestOrderManage", listener);
    }

    private void saveAndExit() {
        // Returns when the fragment isn't attached. This can happen when save is reached through
        // performClick after the fragment is gone.
        if (!isAdded()) {
            return;
        }

        // The car-level edits are folded into currentSetting before the comparison, so a car-level
        // change alone still counts as a change.
        if (carLevelModes != null) {
            String jsonStr = GsonProvider.getGson().toJson(carLevelModes);
            currentSetting.carLevelJson = jsonStr;
            OmegaUtil.trackLevelModeSwitchClick(jsonStr);
        }

        // A fresh buildListenSettings serves as the baseline. If isDifferentFrom finds nothing
        // changed, no request is sent and the panel just closes, for example after a switch is
        // turned on and then off again.
        if (!currentSetting.isDifferentFrom(ListenModeManager.getInstance().buildListenSettings())) {
            hideWithAnimation();
            return;
        }

        checkFemaleAndSave();
        if (getActivity() != null) {
            // The loading indicator is dismissed by the callbacks in saveSetting or
            // checkFemaleAndSave.
            LoadingManager.getInstance().showWithResId(getActivity(), false, 0);
        }
    }

    private void checkFemaleAndSave() {
        // The setting is saved at once when the driver is offline, when female-only isn't being
        // set to 1, or when OrderSetting already has onlyFemalePassenger 1. Example: online,
        // directFlag 1 and stored 0 take the offline path below.
        if (!CarStatusManager2.getInstance().isOnline() || currentSetting.directFlag != 1
                || OrderSetting.getInstance().getOnlyFemalePassenger() == 1) {
            saveSetting();
            return;
        }

        // Save only after the driver has gone offline
        SwitchControllerService.StateListener listener = new SwitchControllerService.StateListener() {
            @Override
            public void onActiveChanged(boolean active) {
                // The listener removes itself on its first change, so it fires only once per save.
                SwitchController.getInstance().removeStateListener(this);
                if (active) {
                    saveSetting();
                } else if (getActivity() != null) {
                    // On this branch the loading indicator is dismissed and nothing is saved. The
                    // panel stays open.
                    LoadingManager.getInstance().dismiss();
                }
            }

            @Override
            public void onEnabledChanged(boolean enabled) {

            }
        };
        SwitchController.getInstance().addStateListener(listener);

        // Requests the status change that the listener above waits for.
        CarStatusManager.getInstance().endOff(0);
    }

    private void saveSetting() {
        // On success the loading indicator is dismissed and the panel closes. On failure only the
        // indicator is dismissed, so the panel stays open with the edits intact for another try.
        ListenModeManager.getInstance().setListenModeWithCallback(currentSetting, new ListenModeManager.ListenModeCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) {
                    LoadingManager.getInstance().dismiss();
                }
                hideWithAnimation();
            }

            @Override
            public void onFailure() {
                if (getActivity() != null) {
                    LoadingManager.getInstance().dismiss();
                }
            }
        });
    }

    private void hideWithAnimation() {
        // Back, an unchanged save and a successful save all close through here. Without an
        // activity, nothing is animated or finished.
        if (getActivity() == null) {
            return;
        }
        Animation animation =
                AnimationUtils.loadAnimation(getActivity(), R.anim.slider_from_right_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide-out animation ends.
                hidePanel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        orderSettingLayout.startAnimation(animation);
    }

    private void hidePanel() {
        orderSettingLayout.setVisibility(View.GONE);
        // The panel is closed by finishing the host activity, not by dismissing this dialog.
        getActivity().finish();
    }

    private void openDestinationSearch() {
        // The remaining-edit count is checked first. A count of zero or less shows a toast and
        // opens nothing.
        if (OrderSetting.getInstance().getDestRemainingNum() <= 0) {
            ToastUtils.showInfoLong(R.string.dest_remaining_unavailable);
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // In the mode with destTimesFlag 1, an explanation with an image is shown once per device
        // and user ID. Its button then opens the search.
        if (OrderSetting.getInstance().getDestTimesFlag() == 1 && !OrderSetting.getInstance().isFlagSet(SystemUtil.getIMEI()
                + SessionInfo.getInstance().getUserId())) {
            try {
                new DialogDriver.Builder(getActivity())
                        .setContentTitle(ResourcesHelper.getString(getActivity(), R.string.dest_explain_title))
                        .setContent(ResourcesHelper.getString(getActivity(), R.string.dest_explain_content))
                        .setContentGravity(3)
                        .setContentTitleGravity(3)
                        .setLeftButtonText(ResourcesHelper.getString(getActivity(), R.string.dest_explain_btn_text))
                        .setImage(BitmapUtil2.roundBitmap(BitmapFactory.decodeResource
                                (getResources(), R.drawable.dest_image), ScreenUtils.dpToPx(4), true))
                        .setListener(new DialogDriver.ButtonListener() {

                            @Override
                            public void onFirstButtonClick(DialogView dialog, View view) {
                                super.onFirstButtonClick(dialog, view);
                                if (dialog != null) {
                                    dialog.dismissIfShowing();
                                }
                                launchSugSearch();
                            }

                        }).build().show(false);
                // The explanation is marked as seen as soon as it is shown, before any button
                // press, so it doesn't come back even if closed another way.
                OrderSetting.getInstance().setFlagSet(SystemUtil.getIMEI() +
                        SessionInfo.getInstance().getUserId());
            } catch (Throwable e) {
                // If building or showing the explanation throws, the search opens directly.
                launchSugSearch();
            }
        } else {
            launchSugSearch();
        }
    }

    /**
     * Warns that a staying area is active before the destination search opens. Confirm calls
     * updateStayingArea and then openDestinationSearch, which runs its remaining-count check
     * again. Cancel only closes the popup.
     */
    private void showStayingAreaConfirm() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        OmegaUtil.trackShow("ibt_gd_stayingarea_stoparea_open_sw", "biz_card");
        final BottomPopupWindow popupWindow = new BottomPopupWindow(activity);
        popupWindow.setTitleText(true, getString(R.string.GDriver_Area_You_currently_OLHs), false);

        TextView textView = new GlobalTextView(activity);
        textView.setText(R.string.GDriver_Area_Continuing_to_KvzE);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(16f);
        textView.setPadding(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
        popupWindow.setContentView(textView);

        GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(activity);
        builder.setButton1Text2(getString(R.string.GDriver_Area_Continue_to_mrKG));
        builder.setButton1Listener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_stoparea_open_confirm_ck", "confirm_icon");
                OrderSettingManager.Companion.getInstance().updateStayingArea(null, null, null);
                popupWindow.dismiss();
                openDestinationSearch();
            }
        });
        builder.setButton2Text2(getString(R.string.cancel));
        builder.setButton2Listener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackClick("ibt_gd_stayingarea_stoparea_open_cancel_ck", "cancel_icon");
                popupWindow.dismiss();
            }
        });
        builder.setUnionStyle(2);
        builder.setTextButtonStyle(2);
        popupWindow.setButtonGroup(builder.build());
        // The popup doesn't close on an outside tap, so one of the two buttons decides.
        popupWindow.setCancelable(false);
        popupWindow.show();
    }

    private void launchSugSearch() {

        // Returns when the fragment is already detached, because startForResult needs this
        // fragment attached.
        if (isDetached()) {
            return;
        }
        final String title = getString(R.string.mode_addvanced_setting_sync_real_destination);
        SugDriverInfo sugDriverInfo
                = SugInfoHelper.getInstance().buildSugDriverInfo((String) null);
        // With the anticipatory switch on, a selection goes to onSugSelected and the confirm
        // popup. With it off, the listener is cleared and the result comes back through
        // onActivityResult with request code 118.
        if (ApolloSwitches.getInstance11().isAnticipatoryEnabled()) {
            SugSearchActivity.setSugResultListener(sugResult -> onSugSelected(sugResult));
        } else {
            SugSearchActivity.setSugResultListener((SugResultListener) null);
        }
        // Request code 118 must match the check in onActivityResult.
        SugSearchActivity.startForResult(OrderSettingFragment.this, sugDriverInfo, 118);
        sugStartTime = TimeUtils.getCurrentTimeSeconds();
        OmegaUtil.trackModeSetDestinationClick();
        OmegaUtil.trackModeSetShow();
    }

    private void onSugSelected(SugResult sugResult) {
        // A null selection is ignored, and the search activity stays open.
        if (sugResult != null) {
            fetchSugDialog(sugResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DriverLogger.getInstance().logPush("Sug finish with result code: " + resultCode);
        // Other request codes, and cancelled or failed results, are only logged by the line above.
        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            if (data == null) {
                DriverLogger.getInstance().logPush("Result data is null");
                return;
            }

            OmegaUtil.trackDestinationSugClick(sugStartTime);
            // The POI arrives in the params_poi extra. When convertPoi returns null, the log entry
            // is the only effect.
            POI poi = data.getParcelableExtra("params_poi");
            LocationInfo2 locationInfo2 = SugInfoHelper.getInstance().convertPoi(poi);
            if (locationInfo2 == null) {
                DriverLogger.getInstance().logPush("POI is null");
                return;
            }

            // The same four fields as in onConfirmClicked; keep both paths in step. directInfoUrl
            // holds the subtitle, and it is the text that updateDestinationText shows. As in
            // ListenModeManager.buildListenSettings, longitude holds the latitude and latitude the
            // longitude.
            currentSetting.directInfoUrl = locationInfo2.getSubtitle();
            currentSetting.listenDistance = locationInfo2.getAddress();
            currentSetting.longitude = locationInfo2.getLatitude();
            currentSetting.latitude = locationInfo2.getLongitude();

            DriverLogger.getInstance().logPush("POI dest name: " + currentSetting.directInfoUrl);
            // The destination is only staged here. It reaches the server when the driver presses
            // save.
            updateDestinationText(currentSetting);
        }

    }

    private void showRestrictSwitch(OrderSetting orderSetting, View rootView) {
        final NListenModeResponse.RestrictSwitch restrictSwitch = orderSetting.getRestrictSwitch();
        // Without a restrict switch from the server, the row stays hidden and showListenDest is
        // never changed here.
        if (restrictSwitch == null) {
            restrictLayout.setVisibility(View.GONE);
            return;
        }

        restrictLayout.setVisibility(View.VISIBLE);
        restrictTitleText.setText(restrictSwitch.switch_title);
        restrictDescText.setText(restrictSwitch.switch_name);
        restrictLabelText.setText(restrictSwitch.help_text);
        // A value of 0 draws off and any other value draws on. onRestrictClick treats only 1 as
        // on, so a stored 2 draws on and the first tap sets it to 1, which still draws on.
        if (currentSetting.showListenDest == 0) {
            restrictButton.setBackgroundResource(R.drawable.switch_off_pinche);
        } else {
            restrictButton.setBackgroundResource(R.drawable.switch_on_pinche);
        }

        // The help link is read from the switch object at tap time and opened in a web view.
        rootView.findViewById(R.id.restrict_tips_layout).setOnClickListener(view -> openRestrictHelp(restrictSwitch, view));
        restrictButton.setOnClickListener(view -> onRestrictClick(restrictSwitch, view));
    }

    private void openRestrictHelp(NListenModeResponse.RestrictSwitch restrictSwitch, View view) {
        final Context context = getContext();
        if (context != null) {
            OmegaUtil.trackRestrictionInfoShow();
            WebUtils.openWebView(context, restrictSwitch.help_link, false);
        }
    }

    private void onRestrictClick(NListenModeResponse.RestrictSwitch restrictSwitch, View view) {
        // Flips showListenDest between 1 and 0. The tracker and the popup then both get the new
        // value.
        if (currentSetting.showListenDest == 1) {
            currentSetting.showListenDest = 0;
            restrictButton.setBackgroundResource(R.drawable.switch_off_pinche);
        } else {
            currentSetting.showListenDest = 1;
            restrictButton.setBackgroundResource(R.drawable.switch_on_pinche);
        }

        OmegaUtil.trackRestrictionSwitchClick(currentSetting.showListenDest);
        showRestrictPopup(currentSetting.showListenDest == 1, restrictSwitch);
    }

    private void showRestrictPopup(boolean on, NListenModeResponse.RestrictSwitch restrictSwitch) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Title, description and button come from the on or off group of server strings, chosen by
        // the new state. For example, turning the switch on uses the three when_switch_on fields.
        final String popTitle = on ? restrictSwitch.pop_window_title_when_switch_on : restrictSwitch.pop_window_title_when_switch_off;
        final String popDesc = on ? restrictSwitch.pop_window_desc_when_switch_on : restrictSwitch.pop_window_desc_when_switch_off;
        final String popButton = on ? restrictSwitch.pop_window_button_when_switch_on : restrictSwitch.pop_window_button_when_switch_off;

        final CommonBottomDialog commonBottomDialog = new CommonBottomDialog(context);
        // The popup can't be closed by tapping outside. Both buttons only dismiss it and leave the
        // new switch value as it is.
        commonBottomDialog.setCancelable(false);
        commonBottomDialog.showContent(popTitle, popDesc, popButton, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog commonBottomDialog) {
                commonBottomDialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog commonBottomDialog) {
                commonBottomDialog.dismiss();
            }
        });
    }

    private void updateListenModeVisibility() {
        // The mode slider is hidden in Australia whatever the server flag says. Elsewhere it
        // follows isOrderShowAssign.
        boolean isOrderSetOrderAssignShow = OrderSetting.getInstance().isOrderShowAssign();
        boolean isRegionAU = CountryUtils.isCountry("australia");
        boolean showListenMode = !isRegionAU && isOrderSetOrderAssignShow;
        if (showListenMode) {
            listenModeView.setVisibility(View.VISIBLE);
            modeSwitch.setVisibility(View.VISIBLE);
        } else {
            listenModeView.setVisibility(View.GONE);
            modeSwitch.setVisibility(View.GONE);
        }
    }

    private void updateDmOrderVisibility() {
        // When DM isn't offered, the row is hidden, but any 1900 id already in currentSetting is
        // kept and saved unchanged.
        if (OrderSetting.getInstance().shouldShowDm()) {
            int switchResource = isDmOrderOn() ? R.drawable.switch_on_pinche : R.drawable.switch_off_pinche;
            dmOrderButton.setBackgroundResource(switchResource);
            dmOrderView.setVisibility(View.VISIBLE);
            return;
        }

        dmOrderView.setVisibility(View.GONE);
    }

    private boolean isDmOrderOn() {
        // Id 1900 is the only marker of the DM switch, and the click branch adds or removes it.
        return currentSetting.containsId("1900");
    }

    private void updateFastOrderVisibility() {
        // Fast order is hidden in Australia. Elsewhere it shows only when onlyFemalePassenger is 1
        // and mode isn't 2. It is evaluated once during setup and isn't redone after other
        // switches change.
        if (CountryUtils.isCountry("australia")) {
            fastOrderView.setVisibility(View.GONE);
            return;
        }

        // For example, onlyFemalePassenger 1 with mode 1 shows the row, while onlyFemalePassenger
        // 1 with mode 2 hides it.
        if (currentSetting.onlyFemalePassenger != 1 || currentSetting.mode == 2) {
            fastOrderView.setVisibility(View.GONE);
            return;
        } else {
            fastOrderView.setVisibility(View.VISIBLE);
            int switchResource = currentSetting.destEditNum == 1 ? R.drawable.switch_on_pinche
                    : R.drawable.switch_off_pinche;
            fastOrderButton.setBackgroundResource(switchResource);
        }
    }

    private void updateDestinationVisibility() {
        // The destination frame shows in mode 1 when isOrderShowDest is true, and in mode 0 when
        // isOrderCompetShowDest is true. Any other destTimesFlag value hides it.
        boolean showSyncRealDest =
                (currentSetting.destTimesFlag == 1 && OrderSetting.getInstance().isOrderShowDest())
                        || (currentSetting.destTimesFlag == 0 && OrderSetting.getInstance().isOrderCompetShowDest());
        if (showSyncRealDest) {
            syncDestinationFrame.setVisibility(View.VISIBLE);
            updateDestinationText(currentSetting);
        } else {
            syncDestinationFrame.setVisibility(View.GONE);
        }
    }

    private void updateDestinationText(ListenModeInfo listenModeInfo) {
        // A non-blank directInfoUrl is shown as the address, with the delete control and no arrow.
        // A blank one clears the text, hides delete and shows a trailing arrow.
        if (!TextUtil.isBlank(listenModeInfo.directInfoUrl)) {
            destinationAddressText.setText(listenModeInfo.directInfoUrl);
            destinationAddressText.setCompoundDrawablesRelative(null, null, null, null);

            destinationDeleteView.setVisibility(View.VISIBLE);
        } else {
            destinationAddressText.setText(null);
            destinationDeleteView.setVisibility(View.GONE);

            Drawable drawable = SystemUtil2.getDrawableCompat(R.drawable.next_arrow);
            // setCompoundDrawablesRelative draws with whatever bounds the drawable already has, so
            // they are set to its minimum size first. Without this the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            destinationAddressText.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    /**
     * 展示提示信息对话框
     *
     * @param boldTitle 对话框标题
     * @param content   对话框内容
     */
    private void showInfoDialog(String boldTitle, String content) {
        // Returns quietly when there is no activity. Any failure while building or showing the
        // dialog is swallowed, so the tap then has no visible effect.
        if (getActivity() == null) {
            return;
        }
        try {
            new DialogDriver.Builder(getActivity())
                    .setTitle(boldTitle)
                    .setContent(content)
                    .setContentGravity(3)
                    .setLeftButtonText(ResourcesHelper.getString(getActivity(), R.string.i_konw))
                    .setListener(new DialogDriver.ButtonListener() {
                        @Override
                        public void onFirstButtonClick(DialogView dialog, View view) {
                            super.onFirstButtonClick(dialog, view);
                            if (dialog != null) {
                                dialog.dismissIfShowing();
                            }
                        }
                    })
                    .build()
                    .show(false);
        } catch (Throwable ignore) {
        }
    }
}
