/*
 * Runs a step-by-step runtime permission flow for foreground location, background location (API 29
 * and up) and phone state, and ends by calling PermissionListener2.onGranted or onDenied. The
 * constructor registers six RequestMultiplePermissions launchers. Each launcher's callback goes
 * through PermissionResultCallback and passes an all-granted flag or the raw map to a handler, and
 * that handler picks the next request, dialog or end state. requestPermissions starts the flow. On
 * Q and above it asks for location first, then background location through a rationale dialog,
 * then phone. Below Q it asks for location and phone together. The popups and dialogs that send
 * the user to system settings are kept in fields, so the host's onResume can see that the user
 * came back with the permissions and continue the chain.
 */
package com.didiglobal.driver.core.support.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.LocalizedResources;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one host activity and lasts for that activity's life, because its launchers
 * are bound to it at construction.
 */
public class DriverPermissionManager {

    /**
     * 定位、电话
     */
    private ActivityResultLauncher<String[]> locationPhoneLauncher;
    /**
     * 精确定位
     */
    private ActivityResultLauncher<String[]> fineLocationLauncher;
    /**
     * 定位
     */
    private ActivityResultLauncher<String[]> locationLauncher;
    /**
     * 后台定位
     */
    private ActivityResultLauncher<String[]> backgroundLauncher;
    /**
     * 定位、后台
     */
    private ActivityResultLauncher<String[]> locationBackgroundLauncher;
    /**
     * 电话
     */
    private ActivityResultLauncher<String[]> phoneLauncher;

    /**
     * Receives the outcome of the whole flow; notifySuccess checks it for null before calling
     * onGranted.
     */
    private PermissionListener2 listener;
    /**
     * Used for permission checks, rationale checks and opening settings; most dialogs are instead
     * attached to BaseRawActivity.getTopActivity().
     */
    private Activity activity;
    /**
     * Kept so onResume can dismiss it and report success once the user returns from settings with
     * location and phone granted.
     */
    private CommonDialog locationSettingsDialog;
    /**
     * Set by showSettingsPopup; also used to stop a second copy from being built while one is
     * showing.
     */
    private BottomPopupWindow brandPopup;
    /**
     * Shared by showOptimizePopup and showPermissionPopup, so onResume handles either one the same
     * way: it dismisses the popup and continues once location is granted.
     */
    private BottomPopupWindow optimizePopup;
    /**
     * Replaced each time the background rationale dialog is shown; onResume reads it to continue
     * after a trip to settings.
     */
    private CommonBottomDialog backgroundDialog;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so this object
     * has to be built early, for example in onCreate. Creating it later throws from the androidx
     * registry.
     */
    public DriverPermissionManager(FragmentActivity fragmentActivity, PermissionListener2 listener) {
        this.activity = fragmentActivity;
        this.listener = listener;

        // 初始化权限请求回调
        locationPhoneLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Below Q this launcher is the only request, so one full grant ends the
                        // flow; any denial goes straight to the settings popup with no retry.
                        if (isResult) {
                            notifySuccess();
                        } else {
                            showSettingsPopup();
                        }
                    }
                });
        fineLocationLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Second try for precise location only, launched when approximate location
                        // was granted on Android 12 and up, or from the optimize popup.
                        handleFineLocationResult(isResult);
                    }
                });
        locationLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Foreground-only request, used on R and above and when the rationale
                        // dialog is confirmed.
                        checkLocationRequest(isResult);
                    }
                });
        backgroundLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Although named for background location, its result only goes on to the
                        // phone or location checks in handleLocationResult.
                        handleLocationResult(isResult);
                    }
                });
        locationBackgroundLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Needs the raw map rather than the combined flag, because foreground and
                        // background answers lead to different next steps.
                        handleBackgroundPermissionsResult(permissions);
                    }
                });
        phoneLauncher = fragmentActivity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback() {
                    @Override
                    void onResult(Map<String, Boolean> permissions, boolean isResult) {
                        // Carries the phone-state result, despite the handler's name.
                        handleBackgroundResult(isResult);
                    }
                });
    }

    /**
     * Example: on API 30 this returns fine, coarse, background, READ_PHONE_STATE and
     * READ_PHONE_NUMBERS (five entries); on API 25 only fine, coarse and READ_PHONE_STATE.
     */
    private static List<String> allPermissions() {
        List<String> allPermissions = new ArrayList<>();
        allPermissions.addAll(locationBackgroundPermissions());
        allPermissions.addAll(phonePermissions());
        return allPermissions;
    }

    /**
     * Each helper builds a new ArrayList, so appending to the list returned by locationPermissions
     * changes no other caller's list.
     */
    private static List<String> locationPhonePermissions() {
        List<String> locationPermissions = locationPermissions();
        locationPermissions.addAll(phonePermissions());
        return locationPermissions;
    }

    private static List<String> locationBackgroundPermissions() {
        List<String> allPermissions = locationPermissions();
        allPermissions.addAll(backgroundPermissions());
        return allPermissions;
    }

    /**
     * 定位权限
     */
    private static List<String> locationPermissions() {
        List<String> locationPermissions = new ArrayList<>();
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return locationPermissions;
    }

    private static List<String> backgroundPermissions() {
        List<String> backgroundPermissions = new ArrayList<>();
        // ACCESS_BACKGROUND_LOCATION only exists from API 29, so below Q this list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return backgroundPermissions;
    }

    /**
     * 电话权限
     */
    private static List<String> phonePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_NUMBERS was added in API 26, so older devices request READ_PHONE_STATE alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        return permissions;
    }

    /**
     * A null or empty denied array from PermissionUtils counts as granted; the other is*Granted
     * checks below follow the same rule.
     */
    private boolean isLocationAndBackgroundGranted() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationBackgroundPermissions());
        return deniedPermissions == null || deniedPermissions.length <= 0;
    }

    /**
     * Static so the static showBackgroundLocationDialog can use it without an instance.
     */
    private static boolean checkBackgroundGranted(Context context) {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(context, backgroundPermissions());
        return deniedPermissions == null || deniedPermissions.length <= 0;
    }

    private boolean isLocationGranted() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationPermissions());
        return deniedPermissions == null || deniedPermissions.length <= 0;
    }

    private boolean isPhoneGranted() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, phonePermissions());
        return deniedPermissions == null || deniedPermissions.length <= 0;
    }

    private boolean hasLocationAndPhoneGranted() {
        return isLocationAndPhoneGranted(activity);
    }

    /**
     * 位置和电话权限
     */
    public static boolean isLocationAndPhoneGranted(Activity activity) {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationPhonePermissions());
        return deniedPermissions == null || deniedPermissions.length <= 0;
    }

    /**
     * Returns true when a system prompt or dialog was started, and false when nothing was missing,
     * in which case onGranted has already fired synchronously. Example: on API 30 with all
     * location granted but phone denied, it calls requestPhone and returns true.
     */
    public boolean requestPermissions() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, allPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!isLocationAndBackgroundGranted()) {
                    requestLocationAndBackground();
                } else {
                    requestPhone();
                }
                return true;
            } else {
                return requestLocationAndPhone();
            }
        } else {
            notifySuccess();
            return false;
        }
    }

    /**
     * 请求定位和电话权限
     */
    private boolean requestLocationAndPhone() {
        // One system prompt for both groups; the answer returns through locationPhoneLauncher.
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationPhonePermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            locationPhoneLauncher.launch(deniedPermissions);
            return true;
        }
        return false;
    }

    /**
     * From R, background location cannot be asked for in the same request as foreground location,
     * so foreground goes first and background follows through the rationale dialog. On Q both may
     * go in one request.
     */
    private boolean requestLocationAndBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean foreground = requestLocation();
            if (!foreground) {
                // 分开申请，前台定位已授予时，再弹窗申请后台定位
                if (checkBackgroundGranted(activity)) {
                    // 前后台权限已授权，直接进后续流程
                    handleLocationResult(true);
                } else {
                    showBackgroundRationaleDialog();
                }
            }
            // Returns true even when no prompt appears, because the else branch above always
            // starts a dialog or calls handleLocationResult.
            return true;
        } else {
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationBackgroundPermissions());
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                // Example: denied = [ACCESS_BACKGROUND_LOCATION] shows the explanation dialog
                // first; denied = [fine, coarse, background] sends all three in one request.
                if (deniedPermissions.length == 1 && Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(deniedPermissions[0])) {
                    showBackgroundRationaleDialog();
                } else {
                    locationBackgroundLauncher.launch(deniedPermissions);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when fine and coarse are both already granted, so the caller can go straight
     * to the background step.
     */
    private boolean requestLocation() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            locationLauncher.launch(deniedPermissions);
            return true;
        }
        return false;
    }

    /**
     * Launches nothing when background is already granted or below Q, so in those cases no
     * callback follows.
     */
    private void requestBackground() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, backgroundPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            backgroundLauncher.launch(deniedPermissions);
        }
    }

    /**
     * Launches nothing when phone is already granted, so callers check isPhoneGranted first or
     * accept that no callback comes.
     */
    private void requestPhone() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, phonePermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            phoneLauncher.launch(deniedPermissions);
        }
    }

    /**
     * 电话权限的返回
     */
    private void handleBackgroundResult(boolean result) {
        // 电话权限全部授予且定位权限已授予，才进入
        if (result && isLocationGranted()) {
            notifySuccess();
        } else {
            // Any phone denial, or location missing at this point, sends the user to the settings
            // popup instead of asking again.
            showSettingsPopup();
        }
    }

    /**
     * A missing background key counts as granted, as does a missing or null foreground value.
     * Example: {fine:true, coarse:true, background:false} gives foreGranted=true and
     * backGranted=false, so the rationale dialog is shown. {fine:false, coarse:true,
     * background:false} gives both false, so the settings guide is shown.
     */
    private void handleBackgroundPermissionsResult(Map<String, Boolean> result) {
        Boolean backLocation = result.get(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        boolean backGranted = backLocation == null || backLocation;
        boolean foreGranted = true;
        for (String key : result.keySet()) {
            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(key)) {
                continue;
            }
            Boolean value = result.get(key);
            if (value != null && !value) {
                foreGranted = false;
                break;
            }
        }
        if (foreGranted && !backGranted) {
            // 前台已授予、后台未授予，弹窗申请后台定位
            showBackgroundRationaleDialog();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Example: {fine:false, coarse:false, background:true} still moves on to phone,
            // because either grant is enough here.
            if (foreGranted || backGranted) {
                // 授予其中一个申请电话
                if (!isPhoneGranted()) {
                    requestPhone();
                } else {
                    notifySuccess();
                }
            } else {
                // 都拒绝了，引导去设置
                showSettingsGuide();
            }
        } else {
            // Below Q the phone step runs first, and success then also needs the foreground grant.
            if (!isPhoneGranted()) {
                requestPhone();
            } else if (foreGranted) {
                notifySuccess();
            } else {
                showSettingsGuide();
            }
        }
    }

    /**
     * The final method used to report success.
     */
    final void notifySuccess() {
        if (listener != null) {
            listener.onGranted();
        }
    }

    /**
     * Handles locationLauncher results. On a full grant it continues with background, then phone,
     * then success, in that order.
     */
    private void checkLocationRequest(boolean result) {
        if (result) {
            // 前台
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showBackgroundRationaleDialog();
            } else if (!isPhoneGranted()) {
                requestPhone();
            } else {
                notifySuccess();
            }
        } else {
            // Android 12 lets the user give only approximate location. Then denied holds just
            // ACCESS_FINE_LOCATION, a single entry, and that permission alone is asked for again
            // through fineLocationLauncher.
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, locationPermissions());
            // for android12
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 仅剩一个定位权限未授予时，再次申请
                if (deniedPermissions != null && deniedPermissions.length == 1) {
                    fineLocationLauncher.launch(deniedPermissions);
                    return;
                }
            }
            // 请求权限失败
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // 未点击不再提醒，引导用户授权
                showRationaleDialog(deniedPermissions);
            } else {
                // 引导去设置页开启定位权限
                showPermissionPopup();
            }
        }
    }

    /**
     * On a grant it goes straight to the background dialog. That dialog's confirm button skips the
     * request when background is already granted.
     */
    private void handleFineLocationResult(boolean result) {
        if (result) {
            showBackgroundRationaleDialog();
        } else {
            // 精确定位失败，去大模糊弹窗
            showOptimizePopup();
        }
    }

    /**
     * Checks phone before location, so a missing phone grant is requested even when location was
     * lost meanwhile.
     */
    final void handleLocationResult(boolean result) {
        if (!isPhoneGranted()) {
            requestPhone();
        } else if (isLocationGranted()) {
            notifySuccess();
        } else {
            showSettingsGuide();
        }
    }

    /**
     * Skipped when there is no live top activity. Confirm sends the same denied array through
     * locationLauncher, so the answer comes back to checkLocationRequest. Cancel only dismisses
     * the dialog and calls no listener method.
     */
    private void showRationaleDialog(final String[] permissions) {
        BaseRawActivity topActivity = BaseRawActivity.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        CommonBottomDialog rationaleDialog = new CommonBottomDialog(topActivity);
        rationaleDialog.setCancelable(false);
        rationaleDialog.showContent(
                LocalizedResources.INSTANCE.getLocalizedString(R.string.Global_Driver_anzhuo_10_location_Permission_location_kiJK),
                LocalizedResources.INSTANCE.getLocalizedString(R.string.GDriver_permission_Otherwise_it_IZGV),
                LocalizedResources.INSTANCE.getLocalizedString(R.string.Global_Driver_anzhuo_10_location_know_srcZ),
                new CommonBottomDialog.BottomDialogCallback() {
                    @Override
                    public void onConfirmClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                        if (permissions != null && permissions.length > 0) {
                            locationLauncher.launch(permissions);
                        }
                    }

                    @Override
                    public void onCancelClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                    }
                });
        // Reported on each show.
        OmegaEventReporter.reportBackLocationGuideShow();
    }

    /**
     * Explains why precise location is needed after the user kept only approximate location. The
     * popup is stored so onResume can continue once location is granted in settings.
     */
    private void showOptimizePopup() {
        BaseRawActivity topActivity = BaseRawActivity.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        optimizePopup = new BottomPopupWindow(topActivity);
        String appName = SystemUtil2.getAppName();
        String title = TextUtil.getFormattedString(R.string.GDriver_optimize__MuQt, appName);
        String msg = TextUtil.getFormattedString(R.string.GDriver_optimize__Fjqg, appName);
        optimizePopup.setTitleText(true, title, false);
        FrameLayout contentLayout = new FrameLayout(topActivity);
        GlobalTextView contentText = new GlobalTextView(topActivity);
        contentText.setText(msg);
        contentText.setTextColor(ContextCompat.getColor(topActivity, R.color.color_666666));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // ScreenUtils converts 16 dp to pixels for the side padding, which matches the 16 sp text
        // size.
        int dp16 = ScreenUtils.dpToPx(16);
        contentText.setPadding(dp16, 0, dp16, 0);
        contentLayout.addView(contentText, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optimizePopup.setContentView(contentLayout);

        GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(topActivity);
        builder.withButton1(TextUtil.getString(R.string.GDriver_optimize__TTMH), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the system will still prompt, dismiss and ask for fine location again.
                // Otherwise open settings and keep the popup showing so onResume can spot the
                // change.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    optimizePopup.dismiss();
                    fineLocationLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    openAppSettings(activity);
                }
            }
        });
        builder.withButton2(TextUtil.getString(R.string.GDriver_optimize__URMR), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optimizePopup.dismiss();
                // One of the exits where the flow ends as denied.
                listener.onDenied();
            }
        });
        builder.withUnionStyle(2);
        optimizePopup.setCancelable(false);
        optimizePopup.setButtonGroup(builder.build());
        optimizePopup.show();
    }

    /**
     * Built on the main-thread helper after a 300 ms delay and attached to the top activity at
     * that moment. It is skipped if none is live.
     */
    private void showBackgroundRationaleDialog() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRawActivity topActivity = BaseRawActivity.getTopActivity();
                if (topActivity == null || topActivity.isFinishing()) {
                    return;
                }
                backgroundDialog = new CommonBottomDialog(topActivity);
                backgroundDialog.setCancelable(false);
                backgroundDialog.showContent(
                        LocalizedResources.INSTANCE.getLocalizedString(R.string.Global_Driver_anzhuo_10_location_Permission_location_kiJK),
                        LocalizedResources.INSTANCE.getLocalizedString(R.string.GDriver_permission_Otherwise_it_IZGV),
                        LocalizedResources.INSTANCE.getLocalizedString(R.string.Global_Driver_anzhuo_10_location_Open_cWFU),
                        LocalizedResources.INSTANCE.getLocalizedString(R.string.Global_Driver_anzhuo_10_location_Cancel_aqJV),
                        new CommonBottomDialog.BottomDialogCallback() {
                            @Override
                            public void onConfirmClick(CommonBottomDialog dialog) {
                                // When background is already granted, for example after a trip to
                                // settings, confirm moves on to phone without another prompt.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        && DriverPermissionManager.isBackgroundGranted(activity)) {
                                    dialog.dismiss();
                                    if (!isPhoneGranted()) {
                                        requestPhone();
                                    } else {
                                        notifySuccess();
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        dialog.dismiss();
                                        requestBackground();
                                    } else {
                                        // On Q, a false rationale means the system will no longer
                                        // prompt. Settings open and the dialog stays visible, and
                                        // onResume dismisses it once location and background are
                                        // both granted.
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                            // 请求权限
                                            dialog.dismiss();
                                            backgroundLauncher.launch(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                                        } else {
                                            // 未点击不再提醒，引导去设置页手动操作
                                            openAppSettings(activity);
                                        }
                                    }
                                }
                                // The "splash" tag is reported for every confirm click, whichever
                                // branch ran.
                                OmegaEventReporter.reportBackLocationSettingClick("splash", "confirm");
                            }

                            @Override
                            public void onCancelClick(CommonBottomDialog dialog) {
                                // Declining background location does not stop the flow; it moves
                                // on to phone, or to success.
                                dialog.dismiss();
                                if (!isPhoneGranted()) {
                                    requestPhone();
                                } else {
                                    notifySuccess();
                                }
                                OmegaEventReporter.reportBackLocationSettingClick("splash", "cancel");
                            }
                        });
                // Reported each time the dialog is actually shown, so early returns above report
                // nothing.
                OmegaEventReporter.reportBackLocationSettingShow("splash");
            }
        }, 300);
    }


    /**
     * The host must forward its onResume here. The branches are checked in a fixed order, and only
     * the first matching visible dialog is handled per resume. The settings dialog and the brand
     * popup need both location and phone; the optimize popup needs location only; the background
     * dialog needs location and background.
     */
    public void onResume() {
        if (locationSettingsDialog != null && locationSettingsDialog.isShowing() && hasLocationAndPhoneGranted()) {
            locationSettingsDialog.dismiss();
            notifySuccess();
        } else if (brandPopup != null && brandPopup.isShowing() && hasLocationAndPhoneGranted()) {
            brandPopup.dismiss();
            notifySuccess();
        } else if (optimizePopup != null && optimizePopup.isShowing()) {
            if (isLocationGranted()) {
                optimizePopup.dismiss();
                resumeAfterSettings();
            }
        } else if (backgroundDialog != null && backgroundDialog.isShowing()) {
            if (isLocationAndBackgroundGranted()) {
                backgroundDialog.dismiss();
                // 前后台授予
                if (!isPhoneGranted()) {
                    requestPhone();
                } else {
                    notifySuccess();
                }
            }
        }
    }

    /**
     * Used after settings granted location, to finish the chain in order: background dialog, then
     * phone request, then success.
     */
    private void resumeAfterSettings() {
        if (!checkBackgroundGranted(activity)) {
            showBackgroundRationaleDialog();
        } else if (!isPhoneGranted()) {
            requestPhone();
        } else {
            notifySuccess();
        }

    }

    /**
     * The check is strictly greater than Q, so API 29 (Q itself) gets showPermissionPopup and API
     * 30 gets the CommonDialog.
     */
    private void showSettingsGuide() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            showLocationSettingsDialog();
        } else {
            showPermissionPopup();
        }
    }

    /**
     * Built on the activity field after 300 ms. Confirm opens settings without dismissing, so
     * onResume can close it once location and phone are granted; cancel ends the flow as denied.
     */
    private void showLocationSettingsDialog() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationSettingsDialog = new CommonDialog.CommonDialogBuilder(activity)
                        .setTitle(activity.getResources().getString(R.string.GDriver_permission_Location_permission_rFoS))
                        .setMessage(activity.getResources().getString(R.string.GDriver_permission_Unable_to_gIEW))
                        .setPositiveText(activity.getResources().getString(R.string.GDriver_permission_Go_Settings_wbxG))
                        .setCancelable2(false)
                        .setDialogListener(new DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                openAppSettings(activity);
                            }

                            @Override
                            public void onCancel() {
                                locationSettingsDialog.dismiss();
                                listener.onDenied();
                            }
                        })
                        .show();
            }
        }, 300);
    }

    /**
     * Reuses the optimizePopup field, so onResume treats it like the optimize popup: once location
     * is granted it dismisses it and calls resumeAfterSettings. An exception while building or
     * showing it is swallowed, and nothing is shown.
     */
    private void showPermissionPopup() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (optimizePopup != null && optimizePopup.isShowing()) {
                    return;
                }
                Activity topActivity = BaseRawActivity.getTopActivity();
                if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                    return;
                }
                try {
                    optimizePopup = new BottomPopupWindow(topActivity);
                    optimizePopup.setCancelable(false);
                    String appName = SystemUtil2.getAppName();
                    String title = TextUtil.getFormattedString(R.string.GDriver_popups__brand_kVsf, appName, appName);
                    optimizePopup.setTitleText(true, title, false);

                    GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(topActivity);
                    builder.withButton1(TextUtil.getString(R.string.GDriver_popups_Go_to_rcmW), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings(activity);
                        }
                    });
                    builder.withButton2(TextUtil.getString(R.string.GDriver_popups_Leave_and_WeVl), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optimizePopup.dismiss();
                            listener.onDenied();
                        }
                    });
                    builder.withUnionStyle(2);
                    optimizePopup.setButtonGroup(builder.build());
                    optimizePopup.show();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }, 300);
    }

    /**
     * 引导去设置页开启权限
     */
    public void showSettingsPopup() {
        // Runs 300 ms later. It returns early while a brand popup is already showing, so repeated
        // denials do not stack popups.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (brandPopup != null && brandPopup.isShowing()) {
                    return;
                }

                Activity topActivity = BaseRawActivity.getTopActivity();
                if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                    return;
                }
                try {
                    brandPopup = new BottomPopupWindow(topActivity);
                    brandPopup.setCancelable(false);

                    brandPopup.setTitleText(true, TextUtil.getFormattedString(R.string.GDriver_popups__brand_dPbx, SystemUtil2.getAppName(), SystemUtil2.getAppName()), false);

                    GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(topActivity);
                    builder.withButton1(TextUtil.getString(R.string.GDriver_popups_Go_to_rcmW), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings(activity);
                        }
                    });
                    builder.withButton2(TextUtil.getString(R.string.GDriver_popups_Leave_and_WeVl), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            brandPopup.dismiss();
                            listener.onDenied();
                        }
                    });
                    builder.withUnionStyle(2);
                    brandPopup.setButtonGroup(builder.build());
                    brandPopup.show();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }, 300);
    }

    /**
     * First opens this package's app details screen. If that start throws, for example
     * ActivityNotFoundException, it falls back to the general settings screen, and if that also
     * fails nothing happens.
     */
    private static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);

        } catch (Exception exception) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception ex) {
                //no operation
            }
        }
    }

    /**
     * onGranted comes only from notifySuccess; onDenied comes when the user picks the leave button
     * or cancels the location settings dialog.
     */
    public interface PermissionListener2 {

        void onGranted();

        void onDenied();
    }

    /**
     * 权限检测结果的回调
     */
    abstract class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {

        /**
         * Every launcher in this class uses a subclass, so results always pass through
         * dispatchResult.
         */
        @Override
        public void onActivityResult(Map<String, Boolean> permissions) {
            dispatchResult(permissions);
        }

        /**
         * Example: {fine:true, coarse:false} gives false at the first false value. An empty map
         * also gives false, because of the size check below.
         */
        public final void dispatchResult(Map<String, Boolean> permissions) {
            // 是否全部允许
            boolean isResult = true;
            for (Boolean b : permissions.values()) {
                if (!b) {       // 如果有没允许的
                    isResult = false;
                    break;
                }
            }

            // Non-short-circuit & is fine here because both sides are plain booleans with no side
            // effects.
            boolean allow = isResult & (permissions.values().size() > 0);

            onResult(permissions, allow);
        }

        /**
         * result
         *
         * @param permissions key：权限名称；value : true：允许授权；false: 拒绝授权
         * @param isResult    是否全部允许
         */
        abstract void onResult(Map<String, Boolean> permissions, boolean isResult);

    }

    /**
     * Static entry for screens without a manager. It returns true only on Q and above with a
     * non-null context, background location missing, a live top activity and
     * needsStartOffInterruptTip() true, and in that case shows the dialog. In every other case it
     * returns false so the caller can go on.
     */
    public static boolean showBackgroundLocationDialog(final Activity context, final CommonBottomDialog.BottomDialogCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context != null) {
            if (!checkBackgroundGranted(context)) {
                // Records the missing background grant even when the dialog is then not shown.
                OmegaEventReporter.reportBackLocationGrant(false);
                final BaseRawActivity topActivity = BaseRawActivity.getTopActivity();
                if (topActivity != null && !topActivity.isFinishing()) {
                    if (ImConfigPreferences.getInstance().needsStartOffInterruptTip()) {
                        final CommonBottomDialog dialog = new CommonBottomDialog(topActivity);
                        dialog.setCancelable(false);
                        dialog.showContent(
                                TextUtil.getStringFrom(context, R.string.Global_Driver_anzhuo_10_location_Permission_location_kiJK),
                                TextUtil.getStringFrom(context, R.string.GDriver_permission_Otherwise_it_IZGV),
                                TextUtil.getStringFrom(context, R.string.Global_Driver_anzhuo_10_location_Open_cWFU),
                                TextUtil.getStringFrom(context, R.string.Global_Driver_anzhuo_10_location_Cancel_aqJV),
                                new CommonBottomDialog.BottomDialogCallback() {
                                    @Override
                                    public void onConfirmClick(CommonBottomDialog dialog) {
                                        // When background is already granted, confirm calls the
                                        // caller's onCancelClick as the signal to go on.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isBackgroundGranted(context)) {
                                            dialog.dismiss();
                                            callback.onCancelClick(dialog);
                                        } else {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                                // 请求权限
                                                dialog.dismiss();
                                                // This request goes through PermissionUtils with
                                                // request code 19998, so its answer reaches none of
                                                // this class's launchers.
                                                PermissionUtils.requestPermissions(context, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 19998);
                                            } else {
                                                // 未点击不再提醒，引导去设置页手动操作
                                                openAppSettings(context);
                                            }
                                        }
                                        OmegaEventReporter.reportBackLocationSettingClick("home", "confirm");
                                    }

                                    @Override
                                    public void onCancelClick(CommonBottomDialog dialog) {
                                        dialog.dismiss();
                                        callback.onCancelClick(dialog);
                                        OmegaEventReporter.reportBackLocationSettingClick("home", "cancel");
                                    }
                                });
                        OmegaEventReporter.reportBackLocationSettingShow("home");
                        // Records that the tip was shown today in ImConfigPreferences, after the
                        // dialog is shown.
                        ImConfigPreferences.getInstance().recordStartOffInterruptToday();
                        return true;
                    }
                }
            } else {
                // Records the granted state; no dialog, and the method returns false.
                OmegaEventReporter.reportBackLocationGrant(true);
            }
        }

        return false;
    }

    /**
     * Package-private alias of checkBackgroundGranted, used by the confirm handlers of both
     * background dialogs.
     */
    static boolean isBackgroundGranted(Context context) {
        return checkBackgroundGranted(context);
    }
}
