package com.didiglobal.driver.component.personalnew;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.util.ThreadUtil;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.stub.CoreStub;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.database.AnnounceStore;
import com.didiglobal.driver.nmodel.bffdata.DriverInfoBriefData;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalPresenter extends BasePresenter<PersonalView> {
    private String avatarUrl = null;

    public PersonalPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRestoreState2(Bundle s) {
        super.onRestoreState2(s);
        EventBus.getDefault().register(this);

        ThreadUtil.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        AnnounceStore.getInstance(context).loadLatest();
                    }
                },
                800L);
    }

    public void refreshDot() {
        refreshDotData(null);
    }

    @Subscribe
    public void refreshDotData(CoreStub r) {
        view.getView().setDotNum(DriverPreferences.getInstance().getUnreadMsgCount());
    }

    @Override
    public void onHide() {
        super.onHide();

        refreshDot();
        updateEquity();
        refreshAvatar();
    }

    private void updateEquity() {
        if (view == null || view.getView() == null) {
            return;
        }
        view.getView().updateAvatarBorder();
    }

    private void refreshAvatar() {
        if (view == null || view.getView() == null) {
            return;
        }
        view.getView().setAvatarByUrl(avatarUrl);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
        this.view.cancelGreetingsHide();
    }

    private boolean isActivityTop() {
        return RawActivity.getTopActivity() != null && RawActivity.getTopActivity().getClass().equals(NavigationTargetWrapper.getInstance().getTargetClass());
    }

    private boolean isActivityAlive() {
        return !(context instanceof RawActivity) || !((RawActivity) context).isDestroyed();
    }

    @Override
    public List<BffRequest> getBffRequests() {
        BffRequest driverInfoRequest = new BffRequest<>(
                "driver/dDriverInfoBrief",
                new ResponseListener<DriverInfoBriefData>() {
                    @Override
                    public void onSuccess(String node, DriverInfoBriefData response) {
                        if (!isActivityTop() || !isActivityAlive() || response == null) {
                            return;
                        }
                        avatarUrl = response.headUrl;
                        view.getView().setAvatarByUrl(response.headUrl);
                        if (response.equity != null) {
                            view.getView().showEquity(response.equity.iconUrl, response.equity.targetUrl);
                        } else {
                            view.getView().hideEquity();
                        }
                    }

                    @Override
                    public void onError(String node, NBaseResponse error) {
                    }
                });
        BffRequest greetingsRequest = new BffRequest<>(
                "expo/dEmotion",
                new ResponseListener<DriverEmotionGreetings>() {
                    @Override
                    public void onSuccess(String node, DriverEmotionGreetings response) {
                        view.showGreetings(response);
                    }

                    @Override
                    public void onError(String s, NBaseResponse response) {
                    }
                });

        List<BffRequest> list = new ArrayList<>();
        list.add(driverInfoRequest);
        list.add(greetingsRequest);

        return list;
    }
}
