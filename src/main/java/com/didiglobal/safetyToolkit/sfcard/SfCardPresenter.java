/*
 * Presenter for the SFCardFragment safety card. When its state is restored, it subscribes to
 * EventBus and fetches bubble buttons, and the fetched result goes to BubbleManager2 to be saved
 * and posted. DetailHolder events push their detail into the view. User actions on the card call
 * requestShareLocation to start sharing, requestShareStatus to stop it and showMonitorMenu to open
 * the monitor page. Both share calls show a loading dialog that every callback dismisses, close
 * the card on errno 0 and otherwise show a network-error toast, except that the start path sends
 * errno 20203 to an add-contacts popup instead.
 */
package com.didiglobal.safetyToolkit.sfcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.business.toolkit.model.SfViewMonitorMenuModel;
import com.didi.safetoolkit.util.SfLoadingUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitApi;
import com.didiglobal.driver.comp.safetoolkit.TouchOffState;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.safetyToolkit.BubbleApi;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;
import com.didiglobal.safetyToolkit.model.DShareLocationData;
import com.didiglobal.safetyToolkit.share.ShareDispatcher;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SfCardPresenter extends IPresenter<SFCardFragment> {

    public SfCardPresenter(Context context) {
        super(context);
    }

    /**
     * Registers this presenter with the default EventBus so that onDataChange receives
     * DetailHolder posts, then picks a bubble type and fetches the buttons.
     */
    @Override
    protected void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        EventBus.getDefault().register(this);

        loadBubbleButtons();
    }

    @Override
    protected void onInit() {
        super.onInit();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for every posted DetailHolder, on the posting thread under the default
     * thread mode; a null holder is ignored, otherwise its detail replaces the bubble data in the
     * view.
     */
    @Subscribe
    public void onDataChange(DetailHolder holder) {
        if (holder == null) return;
        view.setBubbleData(holder.detail);
    }

    /**
     * Sends the start-sharing request while a loading dialog is shown; both callbacks dismiss the
     * dialog before doing anything else.
     */
    public void requestShareLocation() {
        SfLoadingUtils.showLoading(view.getActivity(), DriverApplication.getInstance().getString(R.string.sf_loading), false);
        SafetyToolkitApi.startShareLocation(new ResponseListener<DShareLocationData>() {
            @Override
            public void onSuccess(String s, DShareLocationData shareLocationData) {
                SfLoadingUtils.dismissLoading();
                // On errno 0 the card is closed first, then the response goes to ShareDispatcher,
                // which updates the bubble and may open the third-party share popup.
                if (shareLocationData != null && shareLocationData.getErrno() == 0) {
                    if (view.isShowing()) {
                        view.dismissAllowingStateLoss();
                    }
                    ShareDispatcher.dispatchShareData(shareLocationData);
                } else if (shareLocationData != null && shareLocationData.getErrno() == 20203) {
                    // For errno 20203 with the card still showing, a bottom popup opens on the
                    // current activity. Its first button dismisses the popup and opens the contact
                    // page, and its second only dismisses. If the card is no longer showing,
                    // neither the popup nor a toast appears.
                    if (view.isShowing()) {
                        Context context = ActivityHelper.getInstance().getCurrentActivity();
                        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(context);
                        bottomPopupWindow.setTitle(R.string.sf_share_error_reason_no_contacts);
                        bottomPopupWindow.setButtonGroup(new GlobalButtonGroup.GlobalButtonGroupBuilder(context)
                                .withButton1(context.getString(R.string.sf_trusted_contacts_add), view -> {
                                    bottomPopupWindow.dismiss();
                                    SafetyRouter.getInstance().openContactPage(ActivityHelper.getInstance().getCurrentActivity());
                                })
                                .withButton2(context.getString(R.string.cancel), view -> bottomPopupWindow.dismiss())
                                .build());
                        bottomPopupWindow.show();
                    }
                } else {
                    // Any other result, including a null body, shows the generic network-error
                    // toast.
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                SfLoadingUtils.dismissLoading();
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
            }
        });
    }

    /**
     * Sends the stop-sharing request through stopShareLocation while a loading dialog is shown;
     * because the listener is raw, onSuccess casts the object to NBaseResponse.
     */
    public void requestShareStatus() {
        SfLoadingUtils.showLoading(view.getActivity(), DriverApplication.getInstance().getString(R.string.sf_loading), false);
        SafetyToolkitApi.stopShareLocation(new ResponseListener() {
            @Override
            public void onSuccess(String s, Object o) {
                handleShareStatusResult(s, (NBaseResponse) o);
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
                SfLoadingUtils.dismissLoading();
            }

            // On errno 0 this closes the card if it is showing and sets the bubble action to 0; a
            // null or nonzero response shows the network-error toast.
            public void handleShareStatusResult(String s, NBaseResponse nBaseResponse) {
                SfLoadingUtils.dismissLoading();
                if (nBaseResponse != null && nBaseResponse.getErrno() == 0) {
                    if (view.isShowing()) {
                        view.dismissAllowingStateLoss();
                    }
                    BubbleManager2.updateBubbleAction(0);
                } else {
                    ToastUtils.showLongResToast(R.string.driver_sdk_network_error);
                }
            }
        });
    }

    /**
     * Copies the monitor page fields into a SfViewMonitorMenuModel and opens the monitor menu on
     * the current activity. With no current activity nothing happens, and clearMonitorNew is not
     * called.
     */
    public void showMonitorMenu(DBubbleButtonData.MonitorPageBean monitorPageBean) {
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        if(activity != null) {
            SfViewMonitorMenuModel model = new SfViewMonitorMenuModel();

            model.canMonitor = monitorPageBean.isMonitorSwitchOn();
            model.pageTitle = monitorPageBean.title;
            model.monitorStateText = monitorPageBean.monitorSwitchTitle;
            model.monitorDesc = monitorPageBean.content;
            model.imgUrl = monitorPageBean.imgUrl;

            model.driverData = new SfViewMonitorMenuModel.DriverData();
            // driverData is always attached, but its orderId and tripId are filled only when the
            // app key is non-empty, taking the app key and the app version respectively.
            String appKey = AppInfoProxy.getInstance().getAppKey();
            if(!TextUtils.isEmpty(appKey)) {
                model.driverData.orderId = appKey;
                model.driverData.tripId = AppInfoProxy.getInstance().getAppVersion();
            }

            SafetyRouter.getInstance().openMonitorMenu(activity, model);
            BubbleManager2.copyBubbleModel().clearMonitorNew();
        }
    }



    /**
     * Example of the type rule: a non-empty app key with TouchOffState.state 2 gives type 2, the
     * same key with state 5 gives type 1, and an empty key gives 0 whatever the state.
     */
    private void loadBubbleButtons(){
        int type;
        // 为空时取 0；否则触发状态为 2 时取 2，其余取 1
        if (!TextUtils.isEmpty(AppInfoProxy.getInstance().getAppKey())) {
            int state = TouchOffState.state;

            if (state != 2) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 0;
        }

        // Only a non-null result with errno 0 is wrapped and passed to
        // BubbleManager2.saveAndPostBubble; failed responses and errors are ignored.
        BubbleApi.fetchBubbleButton(type, new ResponseListener<DBubbleButtonData>() {
            @Override
            public void onSuccess(String s, DBubbleButtonData dBubbleButtonData) {
                if (dBubbleButtonData != null && dBubbleButtonData.getErrno() == 0) {
                    BubbleManager2.saveAndPostBubble(new DBubbleButtonWrapper(dBubbleButtonData));
                }
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {

            }
        });
    }

}
