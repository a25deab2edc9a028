/*
 * Manages three overlay windows through the WindowManager: a draggable floating icon, a delete
 * target shown while the icon is pressed, and one timed custom or tips view. showFloatView and
 * hideFloatView add and remove the icon and the delete target. Whether they may appear is decided
 * by shouldShowFloatView, which reads the FloatConfig, the permission checks, the logger switches
 * and the FloatShowState returned by getShowState. Touch callbacks from the icon move its layout
 * params and restyle the delete target; on release a PositionAnimator takes over, and its updates
 * come back through onPositionChanged. Custom views share one static main-thread Handler for their
 * timeouts, and while one is attached updateVisibility hides the icon, which returns when the view
 * is removed.
 */
package com.didiglobal.driverfloatingwindows;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driverfloatingwindows.animation.PositionAnimator;
import com.didiglobal.driverfloatingwindows.animation.PositionListener;
import com.didiglobal.driverfloatingwindows.config.FloatingConfig;
import com.didiglobal.driverfloatingwindows.customview.BaseCountDownView;
import com.didiglobal.driverfloatingwindows.customview.CommonTipsView;
import com.didiglobal.driverfloatingwindows.customview.CountDownCallback;
import com.didiglobal.driverfloatingwindows.floatview.DeleteFloatView;
import com.didiglobal.driverfloatingwindows.floatview.DriverFloatView;
import com.didiglobal.driverfloatingwindows.floatview.FloatTouchCallback;
import com.didiglobal.driverfloatingwindows.support.AppUtils;
import com.didiglobal.driverfloatingwindows.support.EventTracker;
import com.didiglobal.driverfloatingwindows.support.Logger2;
import com.didiglobal.driverfloatingwindows.support.OverlayPermission;
import com.didiglobal.driverfloatingwindows.log.ProxyLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮窗管理器
 */
public class DriverFloatViewManager implements FloatLifecycleListener, PositionListener, FloatTouchCallback {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DriverFloatViewManager instance;

    /**
     * Cached screen size in pixels; clampFloatPosition and animateToEdge refresh it before use, so
     * it follows rotation.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Always the application context, so the singleton does not hold on to an Activity.
     */
    private Context context;
    private WindowManager windowManager;

    //Float View
    private DriverFloatView floatView;
    /**
     * True between a successful addView and the matching removeView; it guards against adding the
     * same view twice or removing one that is not attached.
     */
    private boolean floatViewAdded;
    /**
     * Built in initFloatView; x and y are offsets from the screen centre because gravity is
     * NO_GRAVITY, which is why the clamp bounds are symmetric around zero.
     */
    private WindowManager.LayoutParams floatLayoutParams;

    /**
     * Created on the first drag release and reused; it reports each frame back to this manager as
     * a PositionListener.
     */
    private PositionAnimator floatAnimator;

    /**
     * Starts as a default FloatConfig, switched on, and can be replaced by setConfig; a null
     * config blocks both the icon and custom views.
     */
    private FloatConfig config;
    /**
     * Stays null until getShowState is first called, and shouldShowFloatView returns false while
     * it is null, so callers must fetch it before the icon can appear.
     */
    private FloatShowState showState;

    /**
     * Gaps kept between the icon and the screen edges, 6 dp sideways and 30 dp vertically, e.g. 18
     * px and 90 px at density 3.
     */
    private int horizontalMargin, verticalMargin;
    /**
     * Read back from the view after setSizePixel rather than taken from the config, so the clamp
     * uses the size the view actually keeps.
     */
    private int floatViewSize;

    //Delete View
    private DeleteFloatView deleteView;
    /**
     * Same role as floatViewAdded, for the delete target window.
     */
    private boolean deleteViewAdded;
    /**
     * Bottom-right window that stays attached while the icon is shown; it is made visible only by
     * changing its alpha and image size.
     */
    private WindowManager.LayoutParams deleteLayoutParams;

    /**
     * Set when a click launched the app, and consumed once by onFloatDismissed to report that
     * click.
     */
    private boolean launchedFromFloat = false;

    /**
     * Instances come only from getInstance, so the first caller's context fixes the application
     * context for the life of the process.
     */
    private DriverFloatViewManager(Context context) {
        this.context = context.getApplicationContext();
        if (this.context == null) {
            throw new NullPointerException("DriverFloatViewManager context is null!");
        }
        screenWidth = AppUtils.getScreenWidth(this.context);
        screenHeight = AppUtils.getScreenHeight(this.context);
        horizontalMargin = AppUtils.dpToPx(this.context, 6);
        verticalMargin = AppUtils.dpToPx(this.context, 30);

        config = new FloatConfig();

        // Offset for TOP-gravity custom views is one sixth of the screen height, e.g. 390 px on a
        // 2340 px screen.
        topOffset = AppUtils.getScreenHeight(this.context) / 6;
        xOffset = 0;
    }

    /**
     * The context is only used on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static DriverFloatViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DriverFloatViewManager.class) {
                if (instance == null) {
                    instance = new DriverFloatViewManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 配置悬浮窗
     */
    public void setConfig(FloatConfig config) {
        // Takes effect the next time visibility is evaluated; images and size are copied into the
        // icon only by initFloatView, which runs only while floatView is null.
        Logger2.log("config from outside, config = " + config.toString());
        this.config = config;
    }

    /**
     * 显示悬浮窗（满足条件才能显示的）
     */
    private void updateVisibility() {
        // Central toggle used after config, dialog or custom-view changes; hiding the icon also
        // removes the delete target.
        if (shouldShowFloatView()) {
            showFloatView();
        } else {
            hideFloatView();
        }
    }

    private boolean shouldShowFloatView() {
        if (config == null) {
            Logger2.log("Config = null");
            return false;
        }
        Logger2.log("Config = " + config.toString() + "，" + "FloatViewService.getInstance().isShowFloatIcon() = "
                + ProxyLogger.getInstance().isEnabled());
        // Every condition must hold: Android 6.0 or later, float permission, config switched on,
        // logger enabled, a show state with no dialog showing, and no custom view attached; the
        // last one keeps the icon and a custom view from being shown together.
        return isMarshmallowOrLater()
                && hasFloatPermission(context)
                && config.isOn()
                && ProxyLogger.getInstance().isEnabled()
                && showState != null
                && !showState.isDialogShowing()
                && !customViewAdded;
    }

    /**
     * Fetched once so that every add, update and remove goes through the same WindowManager.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private void initFloatView() {
        if (config == null) {
            Logger2.log("config is null");
            return;
        }
        if (floatView == null) {
            floatView = new DriverFloatView(context);
        }
        // Copies image resource ids and the size from the config into the view; the size the view
        // keeps is read back afterwards.
        floatView.setNormalFloatImage(config.getNormalImage());
        floatView.setFloatImageUnableRes(config.getUnableImage());
        floatView.setPressedFloatImage(config.getPressedImage());
        floatView.setSizePixel(config.getSizePixel());
        floatViewSize = floatView.getSizePixel();
        floatView.setTouchCallback(this);

        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 on; earlier releases use
        // TYPE_SYSTEM_ALERT.
        floatLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so touches outside the icon and all key input keep
        // going to whatever app is underneath.
        floatLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        floatLayoutParams.format = PixelFormat.RGBA_8888;
        floatLayoutParams.gravity = Gravity.NO_GRAVITY;
        // Places the icon at the right edge: half the screen width minus half the icon minus the
        // margin, the same x bound that clampFloatPosition enforces.
        floatLayoutParams.x = AppUtils.getScreenWidth(context) / 2 - floatViewSize / 2 - horizontalMargin;
        floatLayoutParams.y = AppUtils.getScreenWidth(context) / 6;
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // New params mean the view is not yet attached under them.
        floatViewAdded = false;
    }

    /**
     * The enable checker is optional; without one the icon keeps its current enabled state.
     */
    private void updateFloatEnable() {
        if (floatView != null && config != null) {
            FloatConfig.EnableChecker checker = config.getEnableChecker();
            if (checker != null) {
                floatView.setFloatViewEnable(checker.isEnable());
            }
        }
    }

    private void initDeleteView() {
        if (config == null) {
            Logger2.log("config is null");
            return;
        }
        if (deleteView == null) {
            deleteView = new DeleteFloatView(context);
        }

        deleteLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            deleteLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        deleteLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        deleteLayoutParams.format = PixelFormat.RGBA_8888;
        // Anchored bottom-right with zero alpha, so the window exists but stays invisible until
        // onPressStart.
        deleteLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        deleteLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        deleteLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        deleteLayoutParams.alpha = 0.0f;
        deleteViewAdded = false;
    }

    /**
     * Returns true when the icon is attached now or already was, and false when the context, the
     * show conditions or the overlay permission rule it out.
     */
    public boolean showFloatView() {
        if (context == null) {
            return false;
        }
        if (!shouldShowFloatView()) {
            return false;
        }
        // The delete target is attached first, so it is already in place when a press on the icon
        // needs it.
        showDeleteView(); // 显示删除
        if (floatView == null) {
            initFloatView();
        }
        // Re-evaluated on every show, so a changed checker result reaches the icon.
        updateFloatEnable();
        if (OverlayPermission.hasOverlayPermission(context)) {
            if (!floatViewAdded && floatView != null && floatLayoutParams != null) {
                getWindowManager().addView(floatView, floatLayoutParams);
                floatViewAdded = true;
            }
            return true;
        }
        Logger2.log("No float view permission");
        return false;
    }

    /**
     * 隐藏所有有关悬浮窗口
     */
    public void hideAllViews() {
        hideFloatView();
        hideDeleteView();
    }

    public void setFloatViewEnable(boolean enable) {
        if (floatView == null) {
            return;
        }
        floatView.setFloatViewEnable(enable);
    }

    public boolean showDeleteView() {
        if (context == null) {
            return false;
        }
        if (deleteView == null) {
            initDeleteView();
        }
        // 是否有浮标权限
        if (OverlayPermission.hasOverlayPermission(context)) {
            if (!deleteViewAdded && deleteView != null && deleteLayoutParams != null) {
                getWindowManager().addView(deleteView, deleteLayoutParams);
                deleteViewAdded = true;
            }
            return true;
        }
        Logger2.log("No float view permission");
        return false;
    }

    /**
     * Clears the flag before removeView, and hides the delete target as well, even when the icon
     * was not attached.
     */
    public void hideFloatView() {
        if (floatViewAdded) {
            floatViewAdded = false;
            if (floatView != null) {
                getWindowManager().removeView(floatView);
            }
        }
        hideDeleteView();
    }

    public void hideDeleteView() {
        if (deleteViewAdded) {
            deleteViewAdded = false;
            if (deleteView != null) {
                getWindowManager().removeView(deleteView);
            }
        }
    }

    @Override
    public void onDrag(int offsetX, int offsetY) {
        // Drag deltas accumulate in the layout params and are clamped before the window moves,
        // e.g. x 400 plus a drag of 100 gives 500, which the clamp pulls back to the right bound.
        if (floatLayoutParams != null) {
            floatLayoutParams.x += offsetX;
            floatLayoutParams.y += offsetY;
            clampFloatPosition();
            // updateViewLayout throws for a view that is not attached, so in that case the new
            // position is only stored in the params.
            if (floatView != null && floatViewAdded) {
                getWindowManager().updateViewLayout(floatView, floatLayoutParams);
            }
        }
    }

    /**
     * Re-reads the screen size each time, so a rotation or resize is taken into account. Take a
     * 1080 x 2340 screen, a 120 px icon and margins of 18 px and 90 px. Then x stays within
     * -462..462 and y within -1020..1020.
     */
    private void clampFloatPosition() {
        screenWidth = AppUtils.getScreenWidth(context);
        screenHeight = AppUtils.getScreenHeight(context);
        if (floatLayoutParams != null) {
            // Right bound: measured from the centre, the icon's centre may move at most half a
            // screen minus half its size minus the margin.
            if (floatLayoutParams.x > screenWidth / 2 - floatViewSize / 2 - horizontalMargin) {
                floatLayoutParams.x = screenWidth / 2 - floatViewSize / 2 - horizontalMargin;
            }
            if (floatLayoutParams.x < -screenWidth / 2 + floatViewSize / 2 + horizontalMargin) {
                floatLayoutParams.x = -screenWidth / 2 + floatViewSize / 2 + horizontalMargin;
            }
            if (floatLayoutParams.y > screenHeight / 2 - floatViewSize / 2 - verticalMargin) {
                floatLayoutParams.y = screenHeight / 2 - floatViewSize / 2 - verticalMargin;
            }
            if (floatLayoutParams.y < -screenHeight / 2 + floatViewSize / 2 + verticalMargin) {
                floatLayoutParams.y = -screenHeight / 2 + floatViewSize / 2 + verticalMargin;
            }
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Positions from the animator are absolute but still clamped, so an animation target
        // outside the bounds ends at the edge.
        if (floatLayoutParams != null) {
            floatLayoutParams.x = x;
            floatLayoutParams.y = y;
            clampFloatPosition();
            if (floatView != null && floatViewAdded) {
                getWindowManager().updateViewLayout(floatView, floatLayoutParams);
            }
        }
    }

    @Override
    public void onClick() {
        Logger2.log("float clicked");
        // A tap brings the app's launcher activity to the front.
        launchLauncherActivity();
    }

    @Override
    public void onPressStart() {
        if (deleteView != null && deleteViewAdded) {
            // Grows the target to 100 dp and makes it opaque while a press is in progress.
            int size = AppUtils.dpToPx(context, 100);
            deleteView.setImageSize(size, size);
            deleteLayoutParams.alpha = 1.0f;
            getWindowManager().updateViewLayout(deleteView, deleteLayoutParams);
        }
    }

    @Override
    public void onTouchUp() {
        if (deleteView != null && deleteViewAdded) {
            // Shrinks it to 1 x 1 px with zero alpha instead of removing the window, so the next
            // press only needs a layout update.
            deleteView.setImageSize(1, 1);
            deleteLayoutParams.alpha = 0.0f;
            getWindowManager().updateViewLayout(deleteView, deleteLayoutParams);
        }
    }

    @Override
    public void onPressStateChanged(boolean isSelected) {
        if (deleteView != null && deleteView.getImageView() != null && config != null) {
            // Switches between the config's red and blue close images; the config falls back to
            // built-in drawables when none were set.
            if (isSelected) {
                deleteView.getImageView().setBackgroundResource(config.getCloseRedImage());
            } else {
                deleteView.getImageView().setBackgroundResource(config.getCloseBlueImage());
            }
        }
    }

    @Override
    public void onLongPressRelease(boolean disabled) {
        // A false value records a close event carrying the log file name, a timestamp and the log
        // directory.
        if (!disabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_phone", ProxyLogger.getInstance().getLogFileName());
            params.put("close_time", System.currentTimeMillis());
            params.put("orderid", ProxyLogger.getInstance().getLogDirectory());
            EventTracker.trackEvent("com_map_close_sus_win_ck_global", params);
        }

        if (config != null) {
            // Stores disabled as the config's on flag, so a false value switches the icon off and
            // updateVisibility then removes the icon and the delete target.
            config.setOn(disabled);
            updateVisibility();
        }
    }

    @Override
    public void onTouchFinished() {
        animateToEdge();
    }

    /**
     * Uses the current screen width and passes plus and minus half of it to the animator, together
     * with the icon's present position.
     */
    private void animateToEdge() {
        if (floatLayoutParams == null) return;
        screenWidth = AppUtils.getScreenWidth(context);
        if (floatAnimator == null) {
            floatAnimator = new PositionAnimator();
            floatAnimator.setPositionListener(this);
        }
        floatAnimator.animateTo(
                screenWidth / 2,
                -screenWidth / 2,
                floatLayoutParams.x,
                floatLayoutParams.y
        );
        floatAnimator.start();
    }

    public void launchLauncherActivity() {
        // Looks up the launcher activities declared in this app's own package and starts the first
        // one returned; when there is none, nothing happens.
        PackageManager packageManager = context.getPackageManager();
        Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        queryIntent.setPackage(context.getPackageName());
        List<ResolveInfo> infos = packageManager.queryIntentActivities(queryIntent, 0);
        if (infos != null && infos.size() > 0) {
            ResolveInfo launchResolveInfo = infos.get(0);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(launchResolveInfo.activityInfo.packageName, launchResolveInfo.activityInfo.name);
            // NEW_TASK is required when starting an activity from the application context rather
            // than from an Activity.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                int flags = 0;
                // FLAG_IMMUTABLE exists from Android 6.0, so on older releases the PendingIntent
                // is created with no flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    flags = PendingIntent.FLAG_IMMUTABLE;
                }
                // Starting through a PendingIntent is tried first; any exception falls back to a
                // direct startActivity with the same intent.
                PendingIntent pendingIntent = AssitHookUtil.getPendingIntent_Activity(context, 0, intent, flags);
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
            // Set on both the PendingIntent path and the fallback path.
            launchedFromFloat = true;
            Logger2.log("float view start CATEGORY_LAUNCHER");
        }
    }

    /**
     * Creates the show state on first use and registers this manager as its lifecycle listener,
     * which routes onFloatDismissed and onFloatRestored back here.
     */
    public FloatShowState getShowState() {
        if (showState == null) {
            showState = new FloatShowState();
            showState.setListener(this);
        }
        return showState;
    }

    @Override
    public void onFloatDismissed() {
        // Dismissal removes the icon, the delete target and any custom view.
        hideFloatView();
        hideCustomView2();

        // Reports the click once per launch and then clears the flag; type is "1" when console
        // logging is on, otherwise "0".
        if (launchedFromFloat) {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_phone", ProxyLogger.getInstance().getLogFileName());
            params.put("click_time", System.currentTimeMillis());
            params.put("orderid", ProxyLogger.getInstance().getLogDirectory());
            params.put("type", ProxyLogger.getInstance().isConsoleEnabled() ? "1" : "0");
            EventTracker.trackEvent("com_map_sus_win_ck_global", params);
            launchedFromFloat = false;
        }
    }

    @Override
    public void onFloatRestored() {
        // Re-shows the icon and puts the delete target back in its hidden 1 x 1 state.
        showFloatView();
        onTouchUp();
    }

    public static boolean hasOverlayPermission(Context context) {
        return OverlayPermission.hasOverlayPermission(context);
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean hasFloatPermission(Context context) {
        return OverlayPermission.canShowFloatWindow(context);
    }

    /**
     * Both show checks require Android 6.0 (API 23) or later.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    ///////////////////////////////////////////  Custom View  ////////////////////////

    private boolean customViewAdded;
    /**
     * The one custom or tips view currently attached; null when none is.
     */
    private View customView;

    /**
     * Shared by every custom and tips view; created once and reconfigured by getCustomLayoutParams
     * before each add.
     */
    private WindowManager.LayoutParams customLayoutParams;
    /**
     * Used only for TOP gravity.
     */
    private int topOffset;

    private int xOffset;

    /**
     * 竖向的重力状态
     * default is {@link Gravity#BOTTOM}
     */
    private int customViewGravity = Gravity.BOTTOM;

    // 弹窗控件宽度
    private int customViewWidth = WindowManager.LayoutParams.MATCH_PARENT;

    // 弹窗控件高度
    private int customViewHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * Config of the attached custom view, compared in showTipsView to decide whether a new tips
     * view may replace it.
     */
    private FloatingConfig customViewConfig;

    /**
     * Unlike the icon check, ignores config.isOn and customViewAdded; callers check for an
     * attached view themselves. Passing true skips the dialog check.
     */
    private boolean shouldShowCustomView(boolean skipDialogShowCheck) {
        if (config == null) {
            Logger2.log("shouldShowCustomFloatView() config = null");
            return false;
        }
        Logger2.log("Config = " + config.toString());
        return isMarshmallowOrLater()
                && hasFloatPermission(context)
                && ProxyLogger.getInstance().isCustomViewEnabled()
                && showState != null
                && (skipDialogShowCheck || !showState.isDialogShowing());
    }

    private WindowManager.LayoutParams getCustomLayoutParams() {
        if (customLayoutParams == null) {
            customLayoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                customLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                customLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            customLayoutParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            customLayoutParams.format = PixelFormat.RGBA_8888;
        }
        // Gravity, size and offsets are rewritten on every call because the same params object
        // serves every custom view.
        customLayoutParams.gravity = customViewGravity;
        customLayoutParams.width = customViewWidth;
        customLayoutParams.height = customViewHeight;

        // TOP views sit at xOffset and topOffset and use the DropUpDown animation; any other
        // gravity gets zero offsets and DropDownUp.
        if (customViewGravity == Gravity.TOP) {
            customLayoutParams.x = xOffset;
            customLayoutParams.y = topOffset;
            customLayoutParams.windowAnimations = R.style.DropUpDown;
        } else {
            // BOTTOM 共用一个 Layout Params
            customLayoutParams.windowAnimations = R.style.DropDownUp;
            customLayoutParams.x = 0;
            customLayoutParams.y = 0;
        }

        return customLayoutParams;
    }

    public void setCustomViewGravity(int gravity) {
        // Read by the next getCustomLayoutParams call; it does not move a view that is already
        // attached.
        customViewGravity = gravity;
    }

    /**
     * @param showTimeMills 展示时间，单位：毫秒
     * @return 展示弹窗(流程)是否成功
     */
    public boolean showCustomView2(View view, long showTimeMills) {
        // Same as showCustomViewWithPermission with the dialog check kept.
        return showCustomViewWithPermission(view, showTimeMills, false);
    }

    /**
     * @param showTimeMillis     展示时间，单位：毫秒
     * @param skipDialogShowCheck 是否跳过 showState 对话框显示状态的检查
     */
    public boolean showCustomViewWithPermission(View view, long showTimeMillis, boolean skipDialogShowCheck) {
        // Fails when the show conditions fail, a custom view is already attached, the view is null
        // or the time is not positive; an attached view is never replaced here.
        if (!shouldShowCustomView(skipDialogShowCheck)) {
            Logger2.log("showCustomView() shouldShowCustomFloatView = false");
            return false;
        }
        if (customViewAdded || view == null || showTimeMillis <= 0) {
            Logger2.log("showCustomView() isCustomFloatViewAdded || customView == null || showTimeMillis <= 0");
            return false;
        }
        if (OverlayPermission.hasOverlayPermission(context)) {
            customViewAdded = true;
            customView = view;
            // Count-down views keep the current gravity; any other view is forced to BOTTOM.
            if (customView instanceof BaseCountDownView) {
                BaseCountDownView baseCountDownView = (BaseCountDownView)customView;
                baseCountDownView.startCountDown();
                // Seconds come from integer division, e.g. 2500 ms becomes 2 s.
                baseCountDownView.setCountDownSeconds((int) (showTimeMillis / 1000));
            } else {
                setCustomViewGravity(Gravity.BOTTOM);
            }
            getWindowManager().addView(view, getCustomLayoutParams());

            // Clears any pending timeout on the shared static handler, so a callback meant for an
            // earlier view cannot fire against this one.
            mainHandler.removeCallbacksAndMessages(null); // 先 remove ！！！
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On timeout only a count-down view's callback is told to close; the view
                    // itself is removed only when something calls hideCustomView2.
                    if (customView instanceof BaseCountDownView) {
                        CountDownCallback callback = ((BaseCountDownView) customView).getCallback();
                        if (callback != null) {
                            callback.onClose(2, 0);
                        }
                    }
                }
            }, showTimeMillis);
            // With customViewAdded now true, this hides the floating icon.
            updateVisibility();

            //构造一个类型为 MIN_TYPE 的Config
            customViewConfig  = new FloatingConfig.FloatingConfigBuilder().setViewType(FloatingConfig.MODE_MIN).build();
            return true;
        }
        return false;
    }

    /**
     * Static and bound to the main looper, so timeouts run on the UI thread and
     * removeCallbacksAndMessages(null) cancels the timeout of whichever view posted last.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean showTipsView(final FloatingConfig config) {
        if (!shouldShowCustomView(false)) {
            Logger2.log("showCustomView() shouldShowCustomFloatView = false");
            return false;
        }
        // A tips view needs a positive count-down and a non-empty title.
        if (config == null || config.countDownMillis <= 0 || TextUtils.isEmpty(config.titleText) ) {
            Logger2.log("showCustomView() config == null || showTimeMillis <= 0 || config.title == null ");
            return false;
        }
        if (customViewAdded && customViewConfig != null) {
            // 展示弹窗时，检查现存View类型，新的类型数字不小于已存在的才可以替换
            int types = customViewConfig.viewType;
            // A new tips view replaces the attached one only when its type is not smaller, e.g. an
            // attached type 2 blocks a new type 1 but yields to another type 2.
            if (types > config.viewType) {
                return false;
            }

            // Removing the old view first frees the shared layout params and the handler for the
            // new one.
            hideCustomView2();
        }
        boolean flag = false;
        if (OverlayPermission.hasOverlayPermission(this.context)) {
            flag = true;
            customViewAdded = true;
            // Tips views always use TOP gravity, so they appear at topOffset and drop in from
            // above.
            customView = new CommonTipsView(context, config);
            setCustomViewGravity(Gravity.TOP);
            ((BaseCountDownView) customView).startCountDown();
            ((BaseCountDownView) customView).setCountDownSeconds((int) (config.countDownMillis / 1000));
            getWindowManager().addView(customView, getCustomLayoutParams());


            mainHandler.removeCallbacksAndMessages(null); // 先 remove ！！！
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On timeout the listener receives onWindowMoved(2, 0) and then the view is
                    // removed.
                    if (null != config && null != config.actionListener) {
                        config.actionListener.onWindowMoved(2, 0);
                    }
                    hideCustomView2();
                }
            }, config.countDownMillis);

            updateVisibility();
            // Logs a display event with the config's tracking id once the view is attached.
            EventTracker.trackCardDisplay(config.trackingId);

            customViewConfig = config;
        }
        return flag;
    }

    /**
     * 隐藏弹窗
     */
    public boolean hideCustomView2() {
        // Returns false when nothing is attached; otherwise cancels the pending timeout, removes
        // the view and lets updateVisibility bring the icon back.
        if (!customViewAdded || customView == null) {
            Logger2.log("hideCustomView() !isCustomFloatViewAdded || mCustomView == null");
            return false;
        }
        mainHandler.removeCallbacksAndMessages(null);
        customViewAdded = false;
        getWindowManager().removeView(customView);
        customView = null;
        updateVisibility();
        return true;
    }

    /**
     * True from a successful show until hideCustomView2.
     */
    public boolean isCustomViewShowing() {
        return customViewAdded;
    }
}
