/*
 * Presents the home-page safety bubble. It sends the "heimdallr/dBubbleButton" request and hands
 * good responses to BubbleManager2. It pushes model and layout updates into its SFHomeViewLeft
 * view. On state restore it registers on the default EventBus, seeds the view with the current
 * bubble model and adds a SwitchController state listener; onDestroy2 undoes both registrations,
 * so the two callbacks must come in pairs or the presenter stays subscribed. After that, bubble
 * data arrives as DetailHolder events and card layout changes arrive as ViewState events.
 */
package com.didiglobal.safetyToolkit.bubble.home;

import android.os.Bundle;

import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.app.SwitchControllerService;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.driver.comp.safetoolkit.holder.ViewState;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DBubbleButtonData;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFHomePresenter2 extends BasePresenter<SFHomeViewLeft> {

    @Override
    public void onRestoreState2(Bundle bundle) {
        super.onRestoreState2(bundle);
        // Registering here rather than in the constructor means the two @Subscribe handlers only
        // get events between restore and destroy.
        EventBus.getDefault().register(this);
        // Gives the view a model right away, before any DetailHolder event has arrived.
        view.updateModel(BubbleManager2.copyBubbleModel());
        SwitchController.getInstance().addStateListener(bubbleListener);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
        SwitchController.getInstance().removeStateListener(bubbleListener);
    }

    @Subscribe
    public void onXcardLayoutParamsChanged(ViewState viewState) {
        if (viewState == null) {
            return;
        }
        // An enabled card passes 0, which gives the default margin; otherwise count is used as the
        // card height, so a count of 120 becomes a 120 px bottom margin.
        view.setLayoutParamsDependsOnCardView(viewState.enabled ? 0 : viewState.count);
    }

    @Override
    public List<BffRequest> getBffRequests() {
        List<BffRequest> list = new ArrayList<>();
        BffRequest listBffRequest = new BffRequest("heimdallr/dBubbleButton", new ResponseListener<DBubbleButtonData>() {
            @Override
            public void onSuccess(String path, DBubbleButtonData response) {
                // A missing body or a nonzero errno is dropped, so BubbleManager2 keeps whatever
                // bubble it already had.
                if (response == null || response.getErrno() != 0) {
                    return;
                }
                BubbleManager2.saveAndPostBubble(new DBubbleButtonWrapper(response));
            }

            @Override
            public void onError(String path, NBaseResponse response) {
            }
        });
        list.add(listBffRequest);
        return list;
    }

    @Subscribe
    public void onDataChange(DetailHolder holder) {
        if (holder == null) {
            return;
        }
        // holder.detail replaces the view's model as a whole; a null holder changes nothing.
        view.updateModel(holder.detail);
    }

    protected SFHomePresenter2() {
        super(null);
    }

    private SwitchControllerService.StateListener bubbleListener;
}
