/*
 * A process-wide singleton that coordinates floating windows. It keeps the user's floating-button
 * switch in memory and in SettingsStore, checks the overlay permission and guides the driver to
 * grant it, shows change-point notices, and lazily builds and caches one float window controller.
 * An Apollo switch decides which controller class is built, and each newly built controller is
 * shown at once. Notices take one of two paths chosen by an Apollo experiment: a tips view built
 * from FloatingConfig, or a custom card view with a 5-second duration.
 */
package com.didiglobal.driver.gsui.floating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.didichuxing.apollo.sdk.l;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.apollo.SafeApolloConfig;
import com.didiglobal.driver.gsui.floating.notic.card.FloatingNoticCardView;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.preference.SettingsStore;
import com.didiglobal.driver.apollo.ApolloSwitches;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;

/**
 * 悬浮窗全局管理类
 */
public class FloatingManager {

    /**
     * Created lazily in getInstance, which is synchronized, so concurrent first calls cannot build
     * two instances.
     */
    private static FloatingManager instance = null;
    /**
     * The cached controller. It stays null until getController or recreateController first builds
     * it.
     */
    private AbstractFloatWindowController viewController;
    /**
     * In-memory copy of the switch. It is loaded at construction and written through to
     * SettingsStore by setFloatingEnabled.
     */
    private boolean floatingEnabled = false;


    /**
     * 获取实例的时候加载设置
     */
    private FloatingManager() {
        // Loading here means isFloatingEnabled reflects the stored value from the first access; it
        // defaults to true when nothing is stored.
        loadSettings();
    }

    public static synchronized FloatingManager getInstance() {
        if (instance == null) {
            instance = new FloatingManager();
        }
        return instance;
    }


    /**
     * 从sp里读取悬浮按钮的开关设置
     */
    public void loadSettings() {
        this.floatingEnabled = SettingsStore.getInstance().getBoolean("SETTINGS_FLOATING_BUTTON", true);
    }

    /**
     * 6.0及以上机型、未授权悬浮窗权限时，按本地记录判断是否需要引导申请
     *
     * @return 是否需要申请悬浮窗权限
     */
    public static boolean shouldRequestOverlayPermission() {
        // All three conditions must hold: API 23 or higher, permission not yet granted, and the
        // local guide record says the guide is due. Short-circuiting means older devices return
        // false without checking the other two.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !hasOverlayPermission()
                && DriverPreferences.getInstance().isMainFloatViewGuideDue();
    }

    /**
     * 悬浮按钮是否开关
     */
    public boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    /**
     * 悬浮按钮的开关设置记录到sp中
     */
    public void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
        SettingsStore.getInstance().putBoolean("SETTINGS_FLOATING_BUTTON", this.floatingEnabled);
    }

    /**
     * 权限检测，用户是否授权悬浮窗权限
     *
     * @return 是否授权了悬浮窗权限
     */
    public static boolean hasOverlayPermission() {
        return DriverFloatViewManager.hasOverlayPermission(BaseApplication.getApplication());
    }

    /**
     * 展示界面前检查是否有具备展示悬浮窗的权限
     *
     * @return 是否展示悬浮窗
     */
    public boolean canShowFloatingWindow() {
        // Uses the manager's float-permission check, which is a different call from the overlay
        // check used by hasOverlayPermission and the guide methods.
        return DriverFloatViewManager.hasFloatPermission(BaseApplication.getApplication());
    }

    /**
     * 判断activity 是否被销毁
     *
     * @param activity
     * @return true:  activity存活    false : 被销毁了
     */
    public boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing();
        } else {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }

    /**
     * 悬浮窗权限引导
     */
    public void showOverlayPermissionGuide() {
        // Uses whichever activity is running now. If there is none, or it is finishing or
        // destroyed, no dialog is shown and the guide is not marked.
        final Activity activity = RawActivity.getRunningActivity();
        if (isActivityAlive(activity)) {
            FloatGuideDialog.Listener listener = new FloatGuideDialog.Listener() {
                @Override
                public void onConfirm(FloatGuideDialog dialog) {
                    try {
                        // Opens the overlay settings screen for this app's package with request
                        // code 4096. If no activity handles the intent, the exception is swallowed
                        // and the dialog still closes.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 4096);
                    } catch (ActivityNotFoundException e) {

                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A value of 1 records a confirm; onCancel records 0.
                    OmegaUtil.trackFloatPopClick(1);
                }

                @Override
                public void onCancel() {
                    OmegaUtil.trackFloatPopClick(0);
                }
            };

            // Marked before the dialog is shown, so the mark is recorded whether the driver
            // confirms or cancels.
            DriverPreferences.getInstance().markMainFloatViewGuide();
            FloatGuideDialog dialog = new FloatGuideDialog(activity);
            dialog.setListener(listener);
            dialog.show();
            OmegaUtil.trackFloatPopShow();
        }
    }

    /**
     * 悬浮窗权限引导
     */
    public FloatGuideDialog requestOverlayPermission(Activity activity, OnCancelListener listener) {
        // Returns null when permission is already granted or the activity is gone. Otherwise it
        // returns the dialog it just showed.
        if (!hasOverlayPermission()) {
            if (isActivityAlive(activity)) {
                OmegaUtil.trackGuidePageView();

                FloatGuideDialog.Listener guideDialogListener = new FloatGuideDialog.Listener() {
                    @Override
                    public void onConfirm(FloatGuideDialog dialog) {
                        try {
                            // Same settings intent and request code 4096 as the other guide, but
                            // launched from the activity passed in.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, 4096);
                        } catch (ActivityNotFoundException e) {

                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        OmegaUtil.trackGuidePageClick(true);
                    }

                    @Override
                    public void onCancel() {
                        // The caller's listener is optional and is notified only on cancel, never
                        // on confirm.
                        if (listener != null) {
                            listener.onCancel();
                        }
                        OmegaUtil.trackAuthSuccessClick(false, activity.getClass().getSimpleName());
                        OmegaUtil.trackGuidePageClick(false);
                    }
                };

                FloatGuideDialog dialog = new FloatGuideDialog(activity);
                dialog.setListener(guideDialogListener);
                dialog.show();

                // This flag is cleared every time the dialog is shown, whatever the driver then
                // chooses.
                SettingsStore.getInstance().putBoolean("FLOATING_BUTTON_SHOULD_SHOW_PERMISSION_DIALOG", false);

                return dialog;
            }
        }
        return null;
    }

    /**
     * 用悬浮窗展示改点（上车点、途经点、目的地）通知
     */
    public boolean showNotice(final String title, final String content, int type, String trackingTag) {
        Context context = BaseApplication.getApplication();
        // With the experiment on, types 10003, 10002 and 10001 pick the pickup, waypoint and
        // destination icons, and the tracking id equals the type. Any other type leaves the icon
        // null and the tracking id at 0.
        if (isNavDestFloatEnabled()) {
            Bitmap icon = null;
            int trackingId = 0;
            if (type == 10003) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_float_pickup);
                trackingId = 10003;
            } else if (type == 10002) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_float_waypoint);
                trackingId = 10002;
            } else if (type == 10001) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_float_dest);
                trackingId = 10001;
            }

            // Builds the large tips view with a 10000 ms countdown. The result of showTipsView is
            // returned to the caller.
            final FloatingConfig floatingConfig = new FloatingConfig.FloatingConfigBuilder()
                    .setTitleText(title)
                    .setTrackingId(trackingId)
                    .setContentText(content)
                    .setTitleIcon(icon)
                    .setViewType(FloatingConfig.MODE_MAX)
                    .setBackgroundColor(R.color.float_view_change_point_bg)
                    .setCountDownMillis(10000)
                    .setSecondBtnColor(R.color.colorPrimary)
                    .build();
            return showFloatingView(floatingConfig);
        } else {
            // Otherwise builds a card that counts down 5000 ms. The same duration is passed to the
            // manager, and bind chooses the card icon from the type.
            FloatingNoticCardView noticCardView = new FloatingNoticCardView(BaseApplication.getApplication());
            long durationMs = 5000L;
            noticCardView.bind(title, content, type, durationMs, trackingTag);

            return DriverFloatViewManager.getInstance(BaseApplication.getApplication()).showCustomView2(noticCardView, durationMs);
        }
    }

    public boolean showFloatingView(FloatingConfig floatingConfig) {
        return DriverFloatViewManager.getInstance(BaseApplication.getApplication()).showTipsView(floatingConfig);
    }

    /**
     * 是否打开目的地悬浮窗改版
     */
    private boolean isNavDestFloatEnabled() {
        // True only when the config exists, passes its c() check, and its group parameter equals
        // 1. A missing group defaults to 0, which yields false.
        l experiment = SafeApolloConfig.getPreferences().getConfig("map_nav_modify_dest_for_float", false);
        if (experiment == null || !experiment.c()) {
            return false;
        }

        int group = experiment.d().getParam("group", 0);
        if (group != 1) {
            return false;
        }

        return true;
    }

    public AbstractFloatWindowController getController() {

        // Returns the cached controller, or builds and shows one on the first call.
        return recreateController(false);
    }

    public AbstractFloatWindowController recreateController(boolean recreate) {
        // With recreate true, the old controller receives onResume before it is dropped; the
        // method then falls through to build a fresh one.
        if (recreate) {
            if (viewController != null) {
                viewController.onResume();
                viewController = null;
            }
        }
        if (viewController != null) {
            return viewController;
        }
        // When the Apollo switch is true, StartOffFloatControllerImpl is built; otherwise
        // ButtonFloatingController. The choice is logged.
        boolean isOptVersion = ApolloSwitches.getInstance11().isFloatingWindowOptimized();
        if (isOptVersion) {
            viewController = new StartOffFloatControllerImpl();
        } else {
            viewController = new ButtonFloatingController();
        }
        DriverLogger.getInstance().logFile("FloatingManager", "getFloatingViewController: is opt version "+isOptVersion);
        // Only newly built controllers are shown here. A cached controller is returned without
        // calling show again.
        viewController.show();
        return viewController;
    }

    /**
     * Callback for requestOverlayPermission, fired only when the guide dialog is cancelled.
     */
    public interface OnCancelListener {
        void onCancel();
    }
}
