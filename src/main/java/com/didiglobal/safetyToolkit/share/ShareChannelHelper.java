/*
 * Runs the network calls behind SFShareChannelActivity and reports back through its applySettings,
 * showContacts, hideDataContainer and finish. Each request shows the shared loading dialog first,
 * and every response path dismisses it. Callbacks check isDestroyed before touching the activity,
 * since a response can arrive after the screen is gone. Sharing is two chained requests:
 * fetchSettingByChannel saves the channel, and only on errno 0 is startShareLocation sent, whose
 * result goes to ShareDispatcher or to an add-contacts popup.
 */
package com.didiglobal.safetyToolkit.share;

import android.view.View;

import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;
import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.util.SfLoadingUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.SafetyApi;
import com.didiglobal.safetyToolkit.model.DSettingData;
import com.didiglobal.safetyToolkit.model.DShareLocationData;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 处理 SFShareChannelActivity 的设置、联系人与位置分享请求
 */
public class ShareChannelHelper {

    /**
     * The owning screen, kept for the helper's lifetime and used by every callback.
     */
    private SFShareChannelActivity activity;

    public ShareChannelHelper(SFShareChannelActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends settings and contacts in one call with two listeners, so the loading dialog is
     * dismissed by whichever response arrives first. A failed settings response hides the data
     * area, while a failed contacts response only shows a toast and keeps any contacts already
     * listed.
     */
    public void loadSettingsAndContacts() {
        SfLoadingUtils.showLoading(activity, activity.getString(R.string.sf_loading), false);
        SafetyApi.fetchSettingAndContacts(new ResponseListener<DSettingData>() {
            @Override
            public void onSuccess(String s, DSettingData settingData) {
                SfLoadingUtils.dismissLoading();
                if (activity.isDestroyed()) {
                    return;
                }
                if (settingData != null && settingData.getErrno() == 0) {
                    activity.applySettings(settingData);
                } else {
                    activity.hideDataContainer();
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                showNetworkError();
                if (activity.isDestroyed()) {
                    return;
                }
                activity.hideDataContainer();
            }
        }, new ResponseListener<SfContactsManageModel>() {
            @Override
            public void onSuccess(String s, SfContactsManageModel sfContactsManageModel) {
                SfLoadingUtils.dismissLoading();
                if (activity.isDestroyed()) {
                    return;
                }
                // Only a non-null chain with errno 0 replaces the contact list; anything else
                // leaves the list as it is, with no message.
                if (sfContactsManageModel != null
                        && sfContactsManageModel.errno == 0
                        && sfContactsManageModel.datas != null
                        && sfContactsManageModel.datas.contacts != null) {
                    activity.showContacts(sfContactsManageModel.datas.contacts);
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                showNetworkError();
            }
        });
    }

    /**
     * Saves the chosen channel; on errno 0 it sets the bubble level to that channel and closes the
     * screen, and the bubble update runs even when the screen is already destroyed.
     */
    public void saveShareChannel(final int shareChannel) {
        SfLoadingUtils.showLoading(activity, activity.getString(R.string.sf_loading), false);
        SafetyApi.fetchSettingByChannel(shareChannel, new ResponseListener<DSettingData>() {
            @Override
            public void onSuccess(String s, DSettingData settingData) {
                SfLoadingUtils.dismissLoading();
                if (settingData != null && settingData.getErrno() == 0) {
                    BubbleManager2.updateBubbleLevel(shareChannel);
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                showNetworkError();
            }
        });
    }

    /**
     * For example, with channel 2 the setting is saved, the bubble level becomes 2 and
     * startShareLocation follows; a failed save stops the chain with a toast. The loading dialog
     * is dismissed after the first response, before the second request is sent.
     */
    public void shareLocationWithChannel(final int shareChannel) {
        SfLoadingUtils.showLoading(activity, activity.getString(R.string.sf_loading), false);
        SafetyApi.fetchSettingByChannel(shareChannel, new ResponseListener<DSettingData>() {
            @Override
            public void onSuccess(String s, DSettingData settingData) {
                boolean success = checkShareSettingResult(shareChannel, settingData);
                if (success) {
                    SafetyToolkitApi.startShareLocation(new ResponseListener<DShareLocationData>() {
                        @Override
                        public void onSuccess(String s, DShareLocationData dShareLocationData) {
                            handleShareLocation(dShareLocationData);
                        }

                        @Override
                        public void onError(String s, NBaseResponse nBaseResponse) {
                            showNetworkError();
                        }
                    });
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                showNetworkError();
            }
        });
    }

    private void showNetworkError() {
        SfLoadingUtils.dismissLoading();
        ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
    }

    /**
     * errno 0 closes the screen and dispatches the data. errno 20203 on a live screen opens a
     * popup whose add button starts contact editing with request 101, which makes onActivityResult
     * reload. Anything else, including null, shows a toast.
     */
    private void handleShareLocation(DShareLocationData shareLocationData) {
        SfLoadingUtils.dismissLoading();
        if (shareLocationData != null && shareLocationData.getErrno() == 0) {
            if (!activity.isDestroyed()) {
                activity.finish();
            }
            ShareDispatcher.dispatchShareData(shareLocationData);
        } else if (shareLocationData != null && shareLocationData.getErrno() == 20203) {
            if(!activity.isDestroyed()){
                final BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(activity);
                bottomPopupWindow.setTitle(R.string.sf_trusted_contacts_add);
                bottomPopupWindow.setButtonGroup(new GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
                        .withButton1(activity.getString(R.string.sf_trusted_contacts_add), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SafetyRouter.getInstance().startContactsEdit(activity, 101);
                                bottomPopupWindow.dismiss();
                            }
                        })
                        .withButton2(activity.getString(R.string.driver_sdk_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomPopupWindow.dismiss();
                            }
                        })
                        .build());
                bottomPopupWindow.show();
            }
        } else {
            ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
        }

    }

    /**
     * Dismisses the loading dialog and, on errno 0, records the channel as the bubble level; the
     * return value says whether the share request may follow.
     */
    private boolean checkShareSettingResult(int shareChannel, DSettingData settingData) {
        SfLoadingUtils.dismissLoading();
        if (settingData != null && settingData.getErrno() == 0) {
            BubbleManager2.updateBubbleLevel(shareChannel);
            return true;
        } else {
            ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
            return false;
        }
    }
}
