/*
 * Maps the callbacks of an ActivityLifecycleService, annotated @AutoRegister, onto LoginManager.
 * isActive reports login state and onCreate passes its bundle to handleJsLoginResult.
 * onSaveInstanceState, onResume and onPause start a login flow, with onSaveInstanceState and
 * onPause also calling RawActivity.finishAllActivities. onRestoreInstanceState runs the logout
 * sequence, while attachContext and detachContext open password and phone updates.
 */
package com.didiglobal.driver.core.sdk.login;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.app.ActivityLifecycleService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.services.RefreshServiceProxy;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

@AutoRegister
public class DriverLoginService implements ActivityLifecycleService {

    @Override
    public boolean isActive() {
        return LoginManager.getInstance().isLoggedIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LoginManager.getInstance().handleJsLoginResult(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        performLogout(savedInstanceState);
        RawActivity.finishAllActivities();
    }

    @Override
    public void onResume() {
        performLogout(null);
    }

    @Override
    public void onPause() {
        // Goes through onSaveInstanceState with null, so a non-OAuth login flow starts and
        // RawActivity.finishAllActivities runs.
        onSaveInstanceState(null);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Refresh, logout, finishing activities, clearing the online-status flag and clearing the
        // saved order run in that order; an exception is logged and skips the remaining steps.
        try {
            RefreshServiceProxy.getInstance().refresh();
            LoginManager.getInstance().logout2(savedInstanceState);
            RawActivity.finishAllActivities();
            MmkvHelper.putBoolean("app_visit_info", "driver_online_status", false);
            OrderSyncManager.getInstance().saveOrder((NOrderInfo) null);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile("loginOut exception " + e);
        }
    }

    @Override
    public void attachContext(Context context) {
        LoginManager.getInstance().updatePassword(context);
    }

    @Override
    public void detachContext(Context context) {
        LoginManager.getInstance().updatePhoneNumber(context);
    }

    /**
     * Null extras start a non-OAuth flow; extras may carry "login_from_oauth" to mark an OAuth
     * one.
     */
    public void performLogout(Bundle extras) {
        LoginManager.getInstance().startLoginFlow(extras);
    }

}
