/*
 * Lets the web page stop or start receiving orders through the SwitchController singleton and
 * reports the outcome. Stopping asks the driver in a dialog when the switch is enabled. It replies
 * statCode 0 when stopped or already off, and 1 when cancelled. Starting resets the switch when it
 * is disabled and waits for the first state-listener event. It replies status 0 on success and -1
 * on failure, or 1 at once if the switch is already enabled. If that first event is an
 * active-state change, the listener is removed and no reply is sent.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import com.didi.onehybrid.b.i;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.DialogActionListener;

import java.util.Collections;

import org.json.JSONObject;

public class RequestModule extends AbstractHybridModule {

    public RequestModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    /**
     * 关闭接单
     */
    @i(a = "closeCarRequest")
    public void endOff(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        // When enabled, the dialog texts come from content, okButtonContent and
        // cancelButtonContent, and null data returns with no reply. When disabled, it replies
        // statCode 0 straight away.
        if (SwitchController.getInstance().isEnabled()) {
            if (data == null) {
                return;
            }


            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
            builder.setMessage(data.optString("content"))
                    .setPositiveText(data.optString("okButtonContent"))
                    .setNegativeText(data.optString("cancelButtonContent"))
                    .setDialogListener(new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            builder.dismiss();
                            // Confirm stops the switch before replying 0.
                            SwitchController.getInstance().stop();
                            sendStatCode(0, callback);
                        }

                        @Override
                        public void onCancel() {
                            builder.dismiss();
                            builder.dismiss();
                            // Cancel leaves the switch running and replies 1.
                            sendStatCode(1, callback);
                        }
                    }).show();

        } else {
            sendStatCode(0, callback);
        }
    }

    @i(a = "driverOut")
    public void startOff(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        if (!SwitchController.getInstance().isEnabled()) {
            // The listener removes itself on its first event of either kind, so later changes are
            // not reported to this page.
            SwitchControllerService.StateListener listener = new SwitchControllerService.StateListener() {
                @Override
                public void onEnabledChanged(boolean isSuccess) {
                    SwitchController.getInstance().removeStateListener(this);
                    if (isSuccess) {
                        callBackToJsForDriverOut(0, callback);
                    } else {
                        callBackToJsForDriverOut(-1, callback);
                    }
                }

                @Override
                public void onActiveChanged(boolean isActive) {
                    SwitchController.getInstance().removeStateListener(this);
                }
            };
            // The listener is registered before reset, so an event raised during reset is still
            // seen.
            SwitchController.getInstance().addStateListener(listener);
            SwitchController.getInstance().reset();
        } else {
            callBackToJsForDriverOut(1, callback);
        }
    }

    private void sendStatCode(int statCode, com.didi.onehybrid.b.c callback) {
        // Builds {"statCode": n} for endOff replies.
        JSONObject object = new JSONObject(Collections.singletonMap("statCode", statCode));
        callback.onCallBack(object);
    }


    private void callBackToJsForDriverOut(int status, com.didi.onehybrid.b.c callback) {
        // Builds {"status": n} for startOff replies, using a different key from endOff's.
        callback.onCallBack(new JSONObject(Collections.singletonMap("status", status)));
    }
}
