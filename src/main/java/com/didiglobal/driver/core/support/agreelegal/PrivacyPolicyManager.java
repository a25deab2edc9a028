/*
 * Shows two kinds of legal prompt on the top activity: a bottom popup about a privacy-policy
 * update, and a terms dialog built from a CheckTerms object. The privacy path fetches notice data
 * from a backend endpoint and compares its law id and version with the values stored in
 * ImConfigPreferences. It then either shows the popup or, if that same version was already
 * confirmed on this device, resends the agreement without any UI. Confirming stores the flag,
 * posts the agreement and closes the popup, while requestInFlight keeps at most one agreement
 * request open. The terms path posts one of two confirm requests, chosen by a server switch, and
 * closes the dialog only on a successful reply.
 */
package com.didiglobal.driver.core.support.agreelegal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.gsui.main.request.TermsRequest;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.online.CheckTerms;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

/**
 * 隐私政策更新提醒 管理类
 */
public class PrivacyPolicyManager {

    /**
     * The privacy popup most recently created. Its isShowing state is the guard that stops a
     * second popup from stacking on top, and submitAgreement dismisses it.
     */
    private BottomPopupWindow popupDialog;

    /**
     * The terms dialog most recently built. It is guarded the same way in showTermsDialog and
     * dismissed from the button callbacks.
     */
    private DialogDriver termsDialog;

    /**
     * The lazily created shared instance. It is volatile so that a thread reading it outside the
     * lock sees the fully constructed object.
     */
    private static volatile PrivacyPolicyManager instance;

    /**
     * Set before an agreement request is posted and cleared in both callbacks. While it is set,
     * further confirm taps or a silent resend are dropped. Nothing else clears it, so a call that
     * never answers keeps it set.
     */
    private boolean requestInFlight = false;

    /**
     * Returns the single shared manager and creates it on the first call.
     */
    public static synchronized PrivacyPolicyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示隐私政策更新提醒弹框
     */
    public void showPrivacyPolicyDialog() {
        // Returns before any network request while a popup is already visible, so repeated calls
        // don't trigger another fetch.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        // This activity is captured by the callback below and may have finished by the time the
        // reply arrives, so showPolicyDialog checks it again.
        Activity activity = BaseRawActivity.getTopActivity();
        if (activity == null || isActivityUnavailable(activity)) {
            return;
        }
        // Fetches the current legal notice, sending the app's version code as appID. Errors are
        // ignored, so no popup appears in that case.
        BffCaller.getInstance().callWithParams("pmc/getLegalNoticeV3",
                new ResponseListener<PrivacyPolicyDialogInfo>() {
                    @Override
                    public void onSuccess(String requestTag, PrivacyPolicyDialogInfo response) {
                        // A null response, a non-zero errno or data that fails isValid is dropped
                        // silently.
                        if (response == null || response.getErrno() != 0 || !response.isValid()) {
                            return;
                        }
                        showPolicyDialog(activity, response.data);
                    }

                    @Override
                    public void onError(String tag, NBaseResponse response) {
                    }
                }, new BffCaller.Param("appID", AppInfo2.getInstance().getVersionCode()));
    }

    private void showPolicyDialog(Activity activity, PrivacyPolicyDialogInfo.Data data) {
        // Checked again because another fetch may have shown a popup while this one was in flight.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        if (activity == null || isActivityUnavailable(activity)) {
            return;
        }
        // The law id and version last seen on this device. Comparing them with the server's
        // decides whether this is a new policy.
        String lawId = ImConfigPreferences.getInstance().getAgreeLegalLawId();
        String lawVersion = ImConfigPreferences.getInstance().getAgreeLegalLawVersion();
        // Example: stored "A"/"2" and server "A"/"3" differ in version, so the new pair is saved,
        // the confirmed flag is reset to false and the popup is shown. Empty stored values also
        // take this path.
        if (lawId.isEmpty() || !lawId.equals(data.lawId)
                || lawVersion.isEmpty() || !lawVersion.equals(data.lawVersion)) {
            ImConfigPreferences.getInstance().setAgreeLegalLawId(data.lawId);
            ImConfigPreferences.getInstance().setAgreeLegalLawVersion(data.lawVersion);
            ImConfigPreferences.getInstance().setLawConfirmed(false);
        } else {
            // If the id and version match but the user never confirmed, the code falls through and
            // the popup is shown again.
            boolean confirmed = ImConfigPreferences.getInstance().isLawConfirmed();
            if (confirmed) {
                // 已经点过确定按钮，直接skip showing PopupDialog，发送确认给服务端.
                submitAgreement(activity, data, true);
                return;
            }
        }
        // Any Throwable while building or showing is swallowed, leaving no popup. popupDialog may
        // then hold an instance that never showed, which the isShowing guards treat as no popup.
        try {
            popupDialog = new BottomPopupWindow(activity);
            popupDialog.setTitleText(true, data.title, false);
            // content
            GlobalTextView content = new GlobalTextView(activity);
            content.setGravity(Gravity.START);
            content.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            content.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            content.setText(data.content);
            // 16dp horizontal padding on each side; no vertical padding.
            content.setPadding(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
            popupDialog.setContentView(content);
            // custom view
            ConstraintLayout customView = new ConstraintLayout(activity);
            // 隐私政策链接
            GlobalTextView linkText = new GlobalTextView(activity);
            linkText.setMaxLines(1);
            linkText.setText(data.linkText);
            // The fixed ids are needed because ConstraintSet connects views by id. Without them,
            // the constraints below would not attach to these views.
            linkText.setId(R.id.privacy_policy_dialog_link);
            linkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            linkText.setTextColor(getLinkColor());
            linkText.setOnClickListener(view -> onLinkClick(data, view));
            // The link keeps its natural size; its position comes entirely from the ConstraintSet
            // below.
            customView.addView(linkText, new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            // 右三角
            ImageView arrow = new ImageView(activity);
            arrow.setId(R.id.privacy_policy_dialog_arrow);
            arrow.setImageResource(R.drawable.global_driver_arrow);
            arrow.setColorFilter(getLinkColor());
            // A 12dp square arrow, tinted with the same color as the link text.
            customView.addView(arrow, new ConstraintLayout.LayoutParams(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12)));
            // 弹框按钮
            GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(activity);
            // This is the only button. Because the popup is made non-cancelable below, pressing it
            // is the only way the user can close it.
            builder.withButton1(data.popButton, view -> onConfirmClick(activity, data, view));
            builder.withUnionStyle(0);
            GlobalButtonGroup buttons = builder.build();
            buttons.setId(R.id.privacy_policy_dialog_button);
            // MATCH_CONSTRAINT width makes the button group stretch between the parent start and
            // end constraints set below.
            customView.addView(buttons, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            ConstraintSet set = new ConstraintSet();
            // clone copies the children's current layout params, so the connections below are
            // added to them and written back by applyTo.
            set.clone(customView);
            // The link sits 16dp from the parent's start and top edges.
            set.connect(linkText.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ScreenUtils.dpToPx(16));
            set.connect(linkText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ScreenUtils.dpToPx(16));
            // The arrow sits 2dp after the link. Tying its top and bottom to the link's centers it
            // vertically on the text.
            set.connect(arrow.getId(), ConstraintSet.START, linkText.getId(), ConstraintSet.END, ScreenUtils.dpToPx(2));
            set.connect(arrow.getId(), ConstraintSet.TOP, linkText.getId(), ConstraintSet.TOP);
            set.connect(arrow.getId(), ConstraintSet.BOTTOM, linkText.getId(), ConstraintSet.BOTTOM);
            // The buttons sit directly below the link and span the full width.
            set.connect(buttons.getId(), ConstraintSet.TOP, linkText.getId(), ConstraintSet.BOTTOM);
            set.connect(buttons.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(buttons.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo(customView);
            popupDialog.setBottomCustomView(customView, false, null);
            // Back press and outside taps cannot close it; submitAgreement does so once it has
            // posted a request.
            popupDialog.setCancelable(false);
            popupDialog.show();
        } catch (Throwable ignore) {
        }
    }

    private static void onLinkClick(PrivacyPolicyDialogInfo.Data data, View v) {
        // Opens the link on the application's current activity, which need not be the one the
        // popup is attached to.
        WebUtils.openWebView(DriverApplication.getInstance().getCurrentActivity(), data.linkUrl, false);
    }

    private void onConfirmClick(Activity activity, PrivacyPolicyDialogInfo.Data data, View v) {
        // Saved before the request is sent. If the request fails, the next showPolicyDialog call
        // with the same id and version resends silently instead of showing the popup.
        ImConfigPreferences.getInstance().setLawConfirmed(true);
        submitAgreement(activity, data, false);
        OmegaSDKAdapter.trackEvent("ibt_law_update_dialog_confirm_ck");
    }

    private int getLinkColor() {
        // Reads the color as a string resource and parses it. A value Color.parseColor cannot
        // parse throws, and inside showPolicyDialog that means no popup.
        return Color.parseColor(TextUtil.getString(R.string.driver_color_common_main_fifth));
    }

    /**
     * silent is true for the automatic resend and suppresses toasts. The analytics events are
     * tracked in both modes.
     */
    private void submitAgreement(Activity activity, PrivacyPolicyDialogInfo.Data data, boolean silent) {
        if (activity == null || isActivityUnavailable(activity)) {
            return;
        }
        // Returning here also skips the popup dismissal at the end of this method.
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;

        // Posts the agreement with appID, law_id and law_version taken from the notice that was
        // shown.
        BffCaller.getInstance().callWithParams("pmc/setLegalNoticeV3",
                new ResponseListener() {
                    @Override
                    public void onSuccess(String type, Object responseObj) {
                        // The raw listener receives an Object, which is cast to read the errno and
                        // message.
                        NBaseResponse response = (NBaseResponse) responseObj;
                        // A null response is reported like a network error: a toast unless silent,
                        // and a failure event.
                        if (response == null) {
                            if (!silent) {
                                ToastUtils.showInfo(TextUtil.getString(R.string.driver_sdk_network_error));
                            }
                            OmegaSDKAdapter.trackEvent("ibt_law_update_dialog_confirm_callback_failed_st");
                        } else if (response == null || response.getErrno() != 0) {
                            if (!silent) {
                                ToastUtils.showInfo(response.getErrmsg());
                            }
                            OmegaSDKAdapter.trackEvent("ibt_law_update_dialog_confirm_callback_failed_st");
                        } else {
                            OmegaSDKAdapter.trackEvent("ibt_law_update_dialog_confirm_callback_success_st");
                        }
                        // Cleared on every success branch, so a later confirm or resend can post
                        // again.
                        requestInFlight = false;
                    }

                    @Override
                    public void onError(String type, NBaseResponse response) {
                        if (!silent) {
                            ToastUtils.showInfo(TextUtil.getString(R.string.driver_sdk_network_error));
                        }
                        OmegaSDKAdapter.trackEvent("ibt_law_update_dialog_confirm_callback_failed_st");
                        // Also cleared on transport errors, so the user can tap confirm again.
                        requestInFlight = false;
                    }
                }, new BffCaller.Param("appID", AppInfo2.getInstance().getVersionCode()),
                        new BffCaller.Param("law_id", data.lawId),
                        new BffCaller.Param("law_version", data.lawVersion));
        // The popup is closed as soon as the request is posted, without waiting for the reply. The
        // stored confirmed flag lets a later call resend if this request fails.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * The activity captured when the terms dialog was shown. The success handlers check it before
     * dismissing the dialog.
     */
    private Activity currentActivity;

    /**
     * 显示terms协议弹窗
     */
    public void showTermsDialog(CheckTerms terms) {
        // Returns while a terms dialog is already visible, so a second one is not built.
        if (termsDialog != null && termsDialog.isShowing()) {
            return;
        }
        // The builder below asks for the top activity again, rather than using this stored value.
        currentActivity = BaseRawActivity.getTopActivity();
        if (currentActivity == null || isActivityUnavailable(currentActivity)) {
            return;
        }
        try {
            // The checkbox starts checked unless undefault_check is 1. Blank button titles fall
            // back to the localized agree and disagree strings.
            termsDialog = new DialogDriver.Builder(BaseRawActivity.getTopActivity())
                    .setTitle(terms.title)
                    .setContent(terms.message)
                    .setChecked(terms.undefault_check != 1)
                    .setCheckboxText(terms.check_message)
                    .setLeftButtonText(!TextUtil.isBlank(terms.buttonSureTitle) ? terms.buttonSureTitle : TextUtil.getString(R.string.GDriver_toast_Agree_sUdR))
                    .setRightButtonText(!TextUtil.isBlank(terms.buttonCancelTitle) ? terms.buttonCancelTitle : TextUtil.getString(R.string.GDriver_toast_Disagree_bXtH))
                    .setListener(new DialogDriver.ButtonListener() {
                        @Override
                        public void onFirstButtonClick(DialogView dialog, View buttonView) {
                            super.onFirstButtonClick(dialog, buttonView);
                            OmegaEventReporter.reportTermChangeDialogConfirm();
                            // A value of 1 uses submitTermsOfService with confirm_scene; any other
                            // value uses submitLegalConfirm. Both branches handle the reply the
                            // same way.
                            if (terms.switch_new_confirm == 1) {
                                new TermsRequest().submitTermsOfService(terms.confirm_scene, new ResponseListener() {
                                    @Override
                                    public void onSuccess(String type, Object responseObj) {
                                        handleResponse(type, (NBaseResponse) responseObj);
                                    }

                                    @Override
                                    public void onError(String type, NBaseResponse response) {
                                        // On a transport error the dialog stays open, so the user
                                        // can press agree again.
                                        com.didiglobal.driver.common.toast.ToastUtils.showLongToast(TextUtil.getString(R.string.driver_sdk_network_error));
                                    }

                                    private void handleResponse(String type, NBaseResponse response) {
                                        // Only errno 0 with the captured activity still usable
                                        // dismisses the dialog and resets SwitchController. Any
                                        // other reply toasts the server message, or an empty
                                        // string for null.
                                        if (response != null && response.getErrno() == 0) {
                                            if (currentActivity != null && !isActivityUnavailable(currentActivity)) {
                                                termsDialog.dismiss();
                                                SwitchController.getInstance().reset();
                                            }
                                        } else {
                                            com.didiglobal.driver.common.toast.ToastUtils.showLongToast(response != null ? response.getErrmsg() : "");
                                        }
                                    }
                                });
                            } else {
                                new TermsRequest().submitLegalConfirm(new ResponseListener() {
                                    @Override
                                    public void onSuccess(String type, Object responseObj) {
                                        handleResponse(type, (NBaseResponse) responseObj);
                                    }

                                    @Override
                                    public void onError(String type, NBaseResponse response) {
                                        com.didiglobal.driver.common.toast.ToastUtils.showLongToast(TextUtil.getString(R.string.driver_sdk_network_error));
                                    }

                                    private void handleResponse(String type, NBaseResponse response) {
                                        if (response != null && response.getErrno() == 0) {
                                            if (currentActivity != null && !isActivityUnavailable(currentActivity)) {
                                                termsDialog.dismiss();
                                                SwitchController.getInstance().reset();
                                            }
                                        } else {
                                            com.didiglobal.driver.common.toast.ToastUtils.showLongToast(response != null ? response.getErrmsg() : "");
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSecondButtonClick(DialogView dialog, View buttonView) {
                            super.onSecondButtonClick(dialog, buttonView);
                            OmegaEventReporter.reportTermChangeDialogClose();
                            // In brazil, declining only shows a warning toast formatted with "99",
                            // and the dialog stays open. In other countries, declining closes it.
                            if (CountryUtils.isCountry("brazil")) {
                                ToastUtils.showWithIcon(TextUtil.getFormattedString(R.string.GDriver_toast_Click_OK_lVsv, "99"), R.drawable.dialog_warning_icon);
                            } else {
                                termsDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRadioTextClick(DialogView dialog, View view) {
                            super.onRadioTextClick(dialog, view);
                            OmegaEventReporter.reportTermChangeDialogTermClick();
                            // Tapping the checkbox text opens terms.url on the current activity.
                            WebUtils.openWebView(DriverApplication.getInstance().getCurrentActivity(), terms.url, false);
                        }
                    })
                    .build();
            // The show event is tracked just before the dialog is displayed. If building throws,
            // neither happens.
            OmegaEventReporter.reportTermChangeDialogShow();
            termsDialog.show(false);
        } catch (Throwable ignore) {
        }
    }

    public boolean isActivityUnavailable(final Activity activity) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
        // isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        } else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }
}
