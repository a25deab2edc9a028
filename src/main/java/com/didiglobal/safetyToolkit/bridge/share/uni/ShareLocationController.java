/*
 * Starts a location share request and reacts to its result, and holds helpers the share screens
 * use. On success it closes the front activity if alive and hands the data to ShareDispatcher.
 * Errno 20203 opens a bottom popup offering to add trusted contacts, and other failures show a
 * network error toast. A remote Flutter share setting toggle is cached after its first read.
 */
package com.didiglobal.safetyToolkit.bridge.share.uni;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.util.SfLoadingUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.safetyToolkit.model.DShareLocationData;
import com.didiglobal.safetyToolkit.share.ShareDispatcher;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public class ShareLocationController {
    public static void requestShareLocation() {
        SafetyToolkitApi.startShareLocation(new ResponseListener<DShareLocationData>() {
            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                // The loading indicator is dismissed on every outcome, and
                // handleShareLocationResult does the same on the success path.
                SfLoadingUtils.dismissLoading();
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
            }

            @Override
            public void onSuccess(String s, DShareLocationData dShareLocationData) {
                handleShareLocationResult(dShareLocationData);
            }
        });
    }

    private static void handleShareLocationResult(DShareLocationData data) {
        SfLoadingUtils.dismissLoading();
        // The popup uses whatever activity is in front when the response arrives, which may not be
        // the one that started the request.
        Activity context = ActivityHelper.getInstance().getCurrentActivity();
        if (data != null && data.getErrno() == 0) {
            ShareLocationController.closeIfAlive();
            ShareDispatcher.dispatchShareData(data);
        } else if (data != null && data.getErrno() == 20203) {
            // Skipped when no activity is in front or it is destroyed, leaving no message for this
            // errno.
            if (context != null && !context.isDestroyed()) {
                final BottomPopupWindow popupWindow = new BottomPopupWindow(context);
                popupWindow.setTitle(R.string.sf_trusted_contacts_add);
                popupWindow.setButtonGroup(new GlobalButtonGroup.GlobalButtonGroupBuilder(context)
                        .withButton1(context.getString(R.string.sf_trusted_contacts_add), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens contact editing from the same activity with request code
                                // 101, then closes the popup.
                                SafetyRouter.getInstance().startContactsEdit(context, 101);
                                popupWindow.dismiss();
                            }
                        })
                        .withButton2(context.getString(R.string.driver_sdk_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        })
                        .build());
                popupWindow.show();
            }
        } else {
            // Covers a null body as well as any errno other than 0 and 20203.
            ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
        }
    }

    public static void closeIfAlive() {
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        if (isActivityAlive(activity)) {
            activity.finish();
        }
    }

    private static boolean isActivityAlive(Activity activity) {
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
     * Boxed so that null means not yet read. Volatile plus the synchronized double check keep
     * concurrent first calls from fetching the toggle twice.
     */
    private static volatile Boolean flutterPersonCenterToggle;

    public static boolean isFlutterPersonCenterShareToggleOn() {
        if (flutterPersonCenterToggle == null) {
            synchronized (ShareLocationController.class) {
                if (flutterPersonCenterToggle == null) {
                    // The cached value is never refreshed, so a toggle change takes effect only in
                    // a new process.
                    flutterPersonCenterToggle = ApolloSdk.getToggle("global_driver_flutter_person_center_share_setting_toggle").isAllowed();
                }
            }
        }
        return flutterPersonCenterToggle;
    }
}
