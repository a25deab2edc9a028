/*
 * Runs the app-upgrade check and its UI. startUpdate records whether dialogs should be shown,
 * posts a loading message to a main-looper Handler and starts a CheckTask thread. That thread
 * copies the installed APK to the cache, hashes it and calls AppUpdateChecker; failures become
 * negative message codes that the Handler turns into error dialogs. A successful reply goes to
 * handleResponse, which shows a forced or optional update dialog, or records that no update exists
 * and deletes the upgrade directory. The have_new_version preference and the updateDialog and
 * showProgress fields carry state between these steps.
 */
package com.didiglobal.driver.core.support.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.foundation.util.FileMd5Util;
import com.didichuxing.foundation.util.FileUtil2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;
import com.didiglobal.driver.core.ui.dialog.DialogManager;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.bridge.DeepLinkResolverWrapper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.io.File;

/**
 * APP自动升级
 */
public class UpgradeManager {

    private static final String TAG = "rocapp";

    /**
     * 获取本地apk文件名称错误
     */
    private static final int ERROR_GET_LOCAL_APK_FILE_NAME = -1;
    /**
     * 获取本地apk文件MD5信息错误
     */
    private static final int ERROR_GET_LOCAL_APK_MD5 = -2;
    /**
     * 发送请求错误
     */
    private static final int ERROR_REQUEST_APK_UPGRADE_MSG = -3;
    /**
     * 解析响应报文错误
     */
    private static final int ERROR_RESPONSE_APK_UPGRADE_MSG = -4;
    /**
     * 请求返回错误
     */
    private static final int ERROR_RESPONSE_APK_UPGRADE_ERROR = -8;
    /**
     * 开始检查，显示loading
     */
    private static final int MSG_CHECK_LOADING_DELAY = 1;

    private static UpgradeManager instance;

    private boolean isUpdating = false;

    private CheckTask checkTask = null;
    /**
     * Starts as an empty response and is replaced by each non-null reply, so showUpdateDialog
     * reads the texts of the latest response.
     */
    private NAppUpdateResponse updateResponse = new NAppUpdateResponse();

    /**
     * At most one update dialog is kept; showUpdateDialog, the ignore button and showError release
     * it and set it to null.
     */
    private UpdateDialog updateDialog;

    /**
     * Set by each startUpdate. When false, the loading view, the no-update notice and the error
     * dialogs are skipped, but the update dialog is still shown.
     */
    private boolean showProgress;
    /**
     * Static copy of the hash of the handler created by the most recent constructor.
     */
    private static int handlerHash;

    private Handler handler = new Handler(DriverApplication.getInstance().getApplicationContext()
            .getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // A handler whose hash differs from the recorded one removes pending messages of this
            // type and ignores the message, so only the current instance's handler shows dialogs.
            if (getHandlerHash() != handler.hashCode()) {
                handler.removeMessages(msg.what);
                return;
            }
            // Runs on the main looper, which the loading view and the dialogs shown below need.
            switch (msg.what) {
                // 请求升级信息
                case ERROR_REQUEST_APK_UPGRADE_MSG:
                    Log.i(TAG, "ERROR_REQUEST_APK_UPGRADE_MSG");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_request_apk_upgrade_msg));
                    break;
                // 解析升级信息

                case ERROR_RESPONSE_APK_UPGRADE_MSG:
                    Log.i(TAG, "ERROR_RESPONSE_APK_UPGRADE_MSG");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_response_apk_upgrade_msg));
                    break;
                // 升级错误
                case ERROR_RESPONSE_APK_UPGRADE_ERROR:
                    Log.i(TAG, "ERROR_RESPONSE_APK_UPGRADE_ERROR");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_response_apk_upgrade_error));
                    break;
                // 获取文件名错误
                case ERROR_GET_LOCAL_APK_FILE_NAME:
                    Log.i(TAG, "ERROR_GET_LOCAL_APK_FILE_NAME");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_get_loacl_apk_file_name));
                    break;
                // 获取MD5出错
                case ERROR_GET_LOCAL_APK_MD5:
                    Log.i(TAG, "ERROR_GET_LOCAL_APK_MD5");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_get_loacl_apk_md5));
                    break;
                // 开始检查是否有新版本
                case MSG_CHECK_LOADING_DELAY:
                    showLoading();
                    Log.i(TAG, "MSG_CHECK_LOADING_BEGIN");
                    break;
                //默认错误
                default:
                    Log.i(TAG, "ERROR_DEFAULT");
                    showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                            .getApplicationContext(), R.string.txt_upgrade_error_default));
                    break;
            }
        }
    };

    static int getHandlerHash(){
        return handlerHash;
    }

    private UpgradeManager() {
        handlerHash = handler.hashCode();
    }

    /**
     * 获取唯一实例
     */
    public synchronized static UpgradeManager getInstance() {
        // Synchronized so concurrent first calls create a single instance.
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * 检查升级
     */
    public void startUpdate(boolean show) {
        this.showProgress = show;
        isUpdating = true;
        // Each call builds a fresh CheckTask on a new thread. A check already running is not
        // stopped, and both report through the same handler and fields.
        checkTask = new CheckTask();
        checkTask.start5();
    }


    /**
     * 显示loading框
     */
    private void showLoading() {
        // Needs showProgress and a current activity to attach the loading view to; otherwise
        // nothing is shown.
        if (showProgress && RawActivity.getCurrentActivity() != null) {
            LoadingManager.getInstance().showWithResId(RawActivity.getCurrentActivity(), true, 0);
        }
    }

    /**
     * 计算本地APK的MD5并请求升级信息
     */
    private class CheckTask implements Runnable {

        private String apkName;
        private String apkMd5;

        public void start5() {
            // The loading message is posted before the thread starts, so the loading view is
            // requested on the main thread while copying and hashing run in the background.
            handler.sendEmptyMessage(MSG_CHECK_LOADING_DELAY);
            (new Thread(this)).start();
        }

        @Override
        public void run() {
            try {
                // The copy returns a file name inside the upgrade directory, and the MD5 below is
                // read from that directory.
                apkName = SystemUtil2.copyApkToCache(DriverApplication.getInstance().getApplicationContext());
            } catch (Exception e) {
                handler.sendEmptyMessage(ERROR_GET_LOCAL_APK_FILE_NAME);
                return;
            }

            // When the copy returns null, no hash is computed and the request below is still sent
            // with a null md5.
            if (apkName != null) {
                try {
                    apkMd5 = FileMd5Util.getMd5(new File(SystemUtil2.getUpgradeDirectory(), apkName)).toUpperCase();
                } catch (Exception e) {
                    handler.sendEmptyMessage(ERROR_GET_LOCAL_APK_MD5);
                    return;
                }
            }

            // Only exceptions thrown while sending map to ERROR_REQUEST_APK_UPGRADE_MSG; a
            // server-side error arrives through onError as ERROR_RESPONSE_APK_UPGRADE_ERROR.
            try {
                (new AppUpdateChecker()).checkUpdate(apkMd5, new ResponseListener<NAppUpdateResponse>() {
                    @Override
                    public void onError(String s, NBaseResponse nBaseResponse) {
                        handler.sendEmptyMessage(ERROR_RESPONSE_APK_UPGRADE_ERROR);
                    }

                    @Override
                    public void onSuccess(String s, NAppUpdateResponse nAppUpdateResponse) {
                        // The reply is processed directly in the callback rather than posted to
                        // the handler, so handleResponse runs on whatever thread the network layer
                        // uses.
                        handleResponse(nAppUpdateResponse);
                    }
                });
            } catch (Exception e) {
                handler.sendEmptyMessage(ERROR_REQUEST_APK_UPGRADE_MSG);
            }
        }
    }

    /**
     * 解析数据
     */
    private void handleResponse(NAppUpdateResponse response) {
        // The loading view is dismissed before any branch, under the same showProgress gate used
        // when it was shown.
        if (showProgress) {
            LoadingManager.getInstance().dismiss();
        }

        if (response == null) {
            showError(TextUtil.getStringFrom(DriverApplication.getInstance()
                    .getApplicationContext(), R.string.txt_upgrade_error_response_apk_upgrade_json));
            return;
        }
        if (response instanceof NAppUpdateResponse) {
            updateResponse = response;
            // An update is offered only when errno is 0 and mUpdateMsg is non-empty. For example,
            // errno 0 with an empty message goes to handleNoUpdate, while errno 0 with a message
            // and mIsForce 1 shows the forced dialog.
            if (response.getErrno() == 0 && !TextUtils.isEmpty(updateResponse.mUpdateMsg)) {
                ImConfigPreferences.getInstance().putBoolean("have_new_version", true);
                // Only a value of exactly 1 is forced; there the dialog gets no ignore button and
                // SwitchController is stopped. Any other value gives the optional dialog.
                if (updateResponse.mIsForce == 1) {
                    showUpdateDialog(true);
                    OmegaEventReporter.reportHomeForceUpdateShow();
                    SwitchController.getInstance().stop();
                } else {
                    showUpdateDialog(false);
                    OmegaEventReporter.reportHomeUpdateGuideShow();
                }
                // Returning here keeps the have_new_version flag true and leaves the upgrade
                // directory in place.
                return;
            }
        }
        handleNoUpdate();
    }

    /**
     * 显示自动更新提示信息
     */
    private void showUpdateDialog(final boolean isForce) {
        // Without a current activity no dialog can be attached, so the reply's texts stay in
        // updateResponse and nothing is shown.
        if (RawActivity.getCurrentActivity() == null) {
            return;
        }

        // A dialog still on screen is released and replaced, so a second reply never stacks
        // dialogs; an existing dialog that is not showing is reused.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.release();
            updateDialog = null;
        }

        if (updateDialog == null) {
            updateDialog = new UpdateDialog(RawActivity.getCurrentActivity());
        }
        updateDialog.setTitle(updateResponse.mUpdateTitle);
        updateDialog.setMessage(updateResponse.mUpdateMsg);
        updateDialog.initViews();

        updateDialog.setPositiveButton(updateResponse.mUpdateBtn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        DriverLogger.getInstance().logFile2("UpgradeManager  ------> going update can cancel");
                        Context application = DriverApplication.getInstance()
                                .getApplicationContext();
                        String pkgName = application.getPackageName();
                        try {
                            // The deep link from toUri is tried first, and if no activity handles
                            // it, the toShareUri link is started instead.
                            Intent i = new Intent(Intent.ACTION_VIEW, DeepLinkResolverWrapper.getInstance().toUri(pkgName));
                            // The start goes through the application context, and Android requires
                            // NEW_TASK when an activity is launched from a non-activity context.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Intent i = new Intent(Intent.ACTION_VIEW, DeepLinkResolverWrapper.getInstance().toShareUri(pkgName));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.startActivity(i);
                        }
                        // 打点
                        if (isForce) {
                            OmegaEventReporter.reportHomeForceUpdateClick();
                        } else {
                            OmegaEventReporter.reportHomeUpdateGuideUpdateClick();
                        }
                    }

                });

        // Forced updates get no negative button, and UpdateDialog is not cancelable, so the update
        // button is the only action offered.
        if (!isForce) {
            updateDialog.setNegativeButton(updateResponse.mIgnoreBtn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the running flag before closing; the cancel report fires only
                            // when a showing dialog was actually released.
                            isUpdating = false;
                            if (updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.release();
                                updateDialog = null;
                                // 打点
                                OmegaEventReporter.reportHomeUpdateGuideCancelClick();
                            }
                        }
                    });
        }
        updateDialog.showDialog(false);
    }

    /**
     * 没有更新
     */
    private void handleNoUpdate() {
        isUpdating = false;
        // The no-update notice appears only for checks started with show set, using an
        // activity-bound DialogManager that either button dismisses.
        if (showProgress && RawActivity.getCurrentActivity() != null) {
            DialogManager dialogManager = new DialogManager(RawActivity.getCurrentActivity());
            dialogManager.show(TextUtil.getStringFrom(DriverApplication.getInstance()
                    .getApplicationContext(), R.string.update_no_need), null, new DialogListener(dialogManager));
        }

        // The upgrade directory, where CheckTask copied the APK, is deleted on a separate thread
        // so the file removal stays off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil2.delete(SystemUtil2.getUpgradeDirectory());
            }
        }).start();

        ImConfigPreferences.getInstance().putBoolean("have_new_version", false);
    }

    /**
     * 升级错误
     */
    private void showError(String message) {
        // Used by every handler error branch and by the null-reply case. It resets the running
        // flag, dismisses the loading view and any update dialog, then shows the message only when
        // showProgress allows.
        isUpdating = false;
        LoadingManager.getInstance().dismiss();
        if (updateDialog != null) {
            updateDialog.release();
            updateDialog = null;
        }
        showMessageDialog(message);
    }

    /**
     * 显示message dialog
     */
    private void showMessageDialog(String msg) {
        if (showProgress && RawActivity.getCurrentActivity() != null) {
            DialogManager dialogManager = new DialogManager(RawActivity.getCurrentActivity());
            dialogManager.show(msg, null, new DialogListener(dialogManager));
        }
    }


    /**
     * Closes the DialogManager it was given on either confirm or cancel; a null manager is
     * ignored.
     */
    private class DialogListener implements DialogActionListener {

        private DialogManager dialog;

        public DialogListener(DialogManager dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onConfirm() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
