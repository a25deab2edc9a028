/*
 * Drives the home-screen safety bubble by listening to a global switch controller and to EventBus,
 * asking SafeToolkitRepository for fresh detail, and pushing each SFDetailBean it receives into
 * the view. Both subscriptions are added in onRestoreState2 and removed in onDestroy2, so those
 * two calls form a pair. When the controller's enabled or active flag changes, hasPendingData is
 * set and getBffRequests starts returning a repository request. Bubble animation is switched on in
 * onHide and off in onPause2.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.comp.safetoolkit.SafeToolkitRepository;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitPrefs;
import com.didiglobal.driver.comp.safetoolkit.model.SFDetailBean;
import com.didiglobal.driver.comp.safetoolkit.support.Marker;
import com.didiglobal.driver.comp.safetoolkit.support.TextHolder;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SafeBubbleHomePresenter extends BasePresenter<SafeBubbleHomeView> {


    /**
     * Added in onRestoreState2 and removed in onDestroy2. Each callback marks data as pending and
     * requests a detail with a null text argument.
     */
    private SwitchControllerService.StateListener sessionListener = new SwitchControllerService.StateListener() {
        @Override
        public void onEnabledChanged(boolean enable) {
            hasPendingData = true;
            BubbleManager2.refreshBubble();
            SafeToolkitRepository.requestDetail(null);
        }

        @Override
        public void onActiveChanged(boolean active) {
            hasPendingData = true;
            SafeToolkitRepository.requestDetail(null);

            if (active) {
                // Only when the bubble is both enabled and checked does activation reset the
                // bubble action and possibly show the auto-stop dialog.
                if (BubbleManager2.isBubbleEnabled() && BubbleManager2.isBubbleChecked()) {
                    BubbleManager2.updateBubbleAction(0);
                    Activity activity = ActivityHelper.getInstance().getCurrentActivity();
                    // The popup is built only when the preferences allow it and the current
                    // activity exists and is not finishing. recordAutoStopShare is called before
                    // the popup is shown.
                    if (SafetyToolkitPrefs.getPreferences().shouldAutoStopShare() && activity != null && !activity.isFinishing()) {
                        SafetyToolkitPrefs.getPreferences().recordAutoStopShare();
                        final BottomPopupWindow popup = new BottomPopupWindow(activity);
                        popup.setTitle(R.string.sf_car_off_line_auto_stop_share_dialog_title);
                        GlobalButtonGroup b = new GlobalButtonGroup(activity);
                        b.setButton1Text(activity.getString(R.string.sf_car_off_line_auto_stop_share_dialog_confirm));
                        b.setButton1Listener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm button only closes the popup.
                                popup.dismiss();
                            }
                        });
                        popup.setButtonGroup(b);
                        popup.show();
                    }
                }
            }
        }
    };
    /**
     * Only ever set to true, by any switch-controller callback. Once set, every later
     * getBffRequests call returns a request.
     */
    private boolean hasPendingData;


    private Context context;

    public SafeBubbleHomePresenter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onRestoreState2(Bundle savedInstanceState) {
        super.onRestoreState2(savedInstanceState);
        SafeToolkitRepository.clearDataVersion();
        EventBus.getDefault().register(this);
        SwitchController.getInstance().addStateListener(sessionListener);
    }

    @Override
    public List<BffRequest> getBffRequests() {
        // Returns null, not an empty list, while nothing is pending. Before any controller
        // callback the result is null; after one, it is a single-element list.
        if (hasPendingData) {
            return Collections.singletonList(SafeToolkitRepository.buildRequest(null));
        }

        return null;
    }

    @Override
    public void onHide() {
        super.onHide();
        // The view or its inner view may be absent, so both are checked before animation is
        // touched.
        if (view != null && view.getView() != null) {
            view.getView().enableAnimation();
        }


    }

    @Override
    public void onPause2() {
        super.onPause2();
        if (view != null && view.getView() != null) {
            view.getView().disableAnimation();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        EventBus.getDefault().unregister(this);
        SwitchController.getInstance().removeStateListener(sessionListener);
    }

    @Subscribe
    public void onDataChange(SFDetailBean detail) {
        // Null details are dropped, and the update is skipped while no view is bound.
        if (detail == null) {
            return;
        }

        if (view != null) {
            view.updateBubble(detail);
        }
    }

    @Subscribe
    public void onDataChange(TextHolder holder) {
        // A TextHolder forwards its text as the request argument, while a Marker event requests
        // with null.
        SafeToolkitRepository.requestDetail(holder.getText());
    }

    @Subscribe
    public void onDataChange(Marker holder) {
        SafeToolkitRepository.requestDetail(null);
    }
}
