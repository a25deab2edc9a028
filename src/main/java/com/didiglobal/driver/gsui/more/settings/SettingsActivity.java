/*
 * Shows the settings menu from a SettingsResponse, plus a floating-button switch and a logout
 * action. onCreate attaches SettingsMenuPresenter and builds the views; initFloatingSwitch then
 * asks the presenter to load the settings. showSettings turns each menu entry into a row whose
 * click opens either a native page or a web view. The switch keeps FloatingManager's enabled flag
 * in line with overlay permission, and onActivityResult updates it for request code 4096.
 * onDestroy detaches the presenter and disposes the red-dot watchers.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.map.maprouter.sdk.navi.NavManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.router.Router;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.apollo.SafeApolloConfig;
import com.didiglobal.driver.core.support.manager.ViewVisibilityController;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.more.settings.model.SettingsResponse;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsActivity extends RawActivity implements SettingsView {

    /**
     * Points to the most recent instance; that instance's onDestroy() sets it to null. getActivity() reads it when
     * requesting overlay permission.
     */
    private static SoftReference<SettingsActivity> activityRef;

    private SettingsMenuPresenter presenter;
    private SwitchCompat floatingSwitch;
    private LinearLayout itemContainer;
    private View logoutButton;
    /**
     * pageType value that opens the entry's url through Router; any other value opens it in a web
     * view.
     */
    private final String enabledType = "1";
    /**
     * Menu entries whose type equals this are skipped, as are entries with a null type.
     */
    private final String hiddenType = "3";
    /**
     * redFlag value that shows the red dot, but only when the guide has not yet been shown and
     * entranceType is "navigation".
     */
    private final String redFlagType = "1";
    /**
     * Disposables returned by hideWhenDetached for red dots; onDestroy disposes and removes each
     * one.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);

        // Stored before anything can request overlay permission, which reads it back through
        // getActivity.
        activityRef = new SoftReference<>(this);
        presenter = new SettingsMenuPresenter();
        presenter.attachView(this);

        initViews();
        OmegaUtil.trackSettingsShow();
        initFloatingSwitch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OmegaUtil.trackSettingsStart();
    }

    private void initViews() {
        itemContainer = findViewById(R.id.ll_setting_item_list);
        logoutButton = findViewById(R.id.ll_log_out);
        logoutButton.setOnClickListener(logoutClickListener);

        titleBar.setTitle(getString(R.string.settings_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // floatingSwitch is looked up only on Marshmallow or later. Otherwise it stays null, and
        // the switch code in initFloatingSwitch and onActivityResult does nothing.
        if (DriverFloatViewManager.isMarshmallowOrLater()) {
            findViewById(R.id.ll_floating_button).setVisibility(View.VISIBLE);
            floatingSwitch = findViewById(R.id.switch_floating_button);
        } else {
            findViewById(R.id.ll_floating_button).setVisibility(View.GONE);
        }
    }

    private void initFloatingSwitch() {
        if (presenter != null && presenter.isViewAttached()) {
            // Settings load only while the presenter holds this view; NavManager's setting flag is
            // raised at the same time.
            presenter.loadSettings(false);
            NavManager.setNavSettingFlag(this, true);
            if (floatingSwitch != null) {
                boolean checked = FloatingManager.getInstance().isFloatingEnabled();
                // A stored enabled flag without overlay permission is reset to false, so the
                // switch does not start in the on position without permission.
                if (checked && !FloatingManager.hasOverlayPermission()) {
                    FloatingManager.getInstance().setFloatingEnabled(false);
                    checked = false;
                }
                // The initial state is set before the listener is attached, so opening the page
                // causes no toast, tracking or write.
                floatingSwitch.setChecked(checked);
                floatingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (FloatingManager.hasOverlayPermission()) {
                            String str = getString(isChecked ? R.string.floating_button_has_enabled
                                    : R.string.floating_button_has_disabled);
                            ToastHelper.show(BaseApplication.getApplication(), str);
                            FloatingManager.getInstance().setFloatingEnabled(isChecked);
                            OmegaUtil.trackFloatingSwitch(isChecked);
                        } else if (isChecked) {
                            FloatingManager.getInstance().requestOverlayPermission(getActivity(), null);
                            buttonView.setChecked(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showSettings(SettingsResponse response) {
        // Clearing first stops repeated showSettings calls from stacking duplicate rows.
        itemContainer.removeAllViews();
        for (SettingsResponse.MenuEntry item : response.settingsData.formDataList) {
            if (item.type == null || hiddenType.equals(item.type)) {
                continue;
            }
            final View contentView = LayoutInflater.from(this).inflate(R.layout.settings_item_layout, null);
            final View redDot = contentView.findViewById(R.id.settings_item_red_dot);
            TextView leftText = contentView.findViewById(R.id.settings_item_text);
            final GlobalTextView rightText = contentView.findViewById(R.id.settings_item_right_text);
            if (item.content != null) {
                leftText.setText(item.content);
            }
            if (item.menuRightText != null) {
                rightText.setText(item.menuRightText);
            }
            if (redFlagType.equals(item.redFlag)
                    && !DriverPreferences.getEditor().isDriverSettingGuideShown()
                    && item.entranceType.equals("navigation")) {
                // The dot is tagged and registered with hideWhenDetached, and the returned
                // Disposable is kept so onDestroy can release it.
                redDot.setTag("SETTING_OPTION_NAVIGATION_CLICKED_ACTION");
                redDot.setVisibility(View.VISIBLE);
                disposables.add(ViewVisibilityController.instance.hideWhenDetached(redDot));
            } else {
                redDot.setVisibility(View.GONE);
            }
            contentView.setOnClickListener((v) -> onItemClick(item, redDot, v));
            itemContainer.addView(contentView);
        }
    }

    private void onItemClick(SettingsResponse.MenuEntry item, View redDot, View v) {
        handleEntrance(item, redDot);
    }

    /**
     * Each known entranceType sends its own tracking event first; every entry, known or not, then
     * opens its url. Clicking "navigation" also watches the dot and marks the guide as shown, so
     * the next showSettings call does not show the dot.
     */
    private void handleEntrance(SettingsResponse.MenuEntry item, View redDot) {
        switch (item.entranceType) {
            case "payment_methods":
                OmegaUtil.trackPaymentMethodsClick();
                break;
            case "navigation":
                OmegaUtil.trackNavigationClick();
                ViewVisibilityController.instance.watch(redDot);
                DriverPreferences.getEditor().markDriverSettingGuideShown();
                break;
            case "voice":
                OmegaUtil.trackVoiceClick();
                break;

            default:
                break;
        }
        if (enabledType.equals(item.pageType)) {
            Router.open((Context) this, item.url, (Bundle) null);
        } else {
            WebUtils.openWebView(this, item.content, item.url, false);
        }
    }

    /**
     * Returns the instance held in activityRef, or null when it was cleared or collected; it may
     * be a different instance from this one.
     */
    private SettingsActivity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    /**
     * SettingsView callback that shows the loading dialog; onDismiss below hides it.
     */
    @Override
    public void getPageName() {
        showLoadingDialog();
    }

    @Override
    public void onDismiss() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showInfo(error);
    }

    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OmegaUtil.trackLogoutClick();
            showLogoutDialog();
        }
    };

    private void showLogoutDialog() {
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(getString(R.string.logout_tip))
                .setPositiveText(getString(R.string.logout_submit))
                .setNegativeText(getString(R.string.logout_cancel))
                .setDialogListener(new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        builder.dismiss();
                        logout();
                    }

                    @Override
                    public void onCancel() {
                        builder.dismiss();
                    }
                })
                .show();
    }

    /**
     * Clears both preference stores first, then passes a bundle with the sign-off reason to
     * ActivityLifecycle.onRestoreInstanceState, and then closes this page.
     */
    private void logout() {
        SafeApolloConfig.getPreferences().clear();
        DriverInfoPreferences.getInstance().clear();

        Bundle bundle = new Bundle();
        bundle.putString("login_out_reason", "userActiveSignOff");
        ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only when it still points to this instance, so a newer
        // SettingsActivity keeps its entry.
        if (activityRef != null && activityRef.get() == this) {
            activityRef = null;
        }
        presenter.detachView();

        // The iterator removes each Disposable after disposing it, leaving the list empty.
        for (Iterator<Disposable> it = disposables.iterator(); it.hasNext(); ) {
            Disposable item = it.next();
            item.dispose();
            it.remove();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4096, the switch follows canShowFloatingWindow, and turning it on also
        // requires an instance in activityRef. If the switch was off, setChecked(true) also runs
        // the switch listener; when hasOverlayPermission is true, that listener shows a toast,
        // tracks the change and stores the flag before the explicit setFloatingEnabled call.
        if (requestCode == 4096) {
            if (FloatingManager.getInstance().canShowFloatingWindow() && getActivity() != null) {
                if (floatingSwitch != null) {
                    floatingSwitch.setChecked(true);
                    FloatingManager.getInstance().setFloatingEnabled(true);
                    OmegaUtil.trackOverlayPermissionResult(true, getClass().getSimpleName());
                }
            } else if (floatingSwitch != null) {
                floatingSwitch.setChecked(false);
                FloatingManager.getInstance().setFloatingEnabled(false);
                OmegaUtil.trackOverlayPermissionResult(false, getClass().getSimpleName());
            }
        }
    }
}
