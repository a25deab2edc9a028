package com.didiglobal.driver.gsui.mytax;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.mytax.event.MyTaxMsgEmptyHolder;
import com.didiglobal.driver.gsui.mytax.event.MyTaxMsgReadEvent;
import com.didiglobal.driver.gsui.mytax.contract.MyTaxPageCallback;
import com.didiglobal.driver.gsui.mytax.contract.MyTaxView;
import com.didiglobal.driver.gsui.mytax.entity.MyTaxMsgListModel;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTaxMsgListPresenter implements MyTaxPageCallback {

    public static final int LOAD_INIT = 1;
    public static final int LOAD_REFRESH = 2;
    public static final int LOAD_MORE = 3;

    public static final int ERROR_ENABLE = 0;
    public static final int ERROR_DISABLE = 8;

    Context context;
    MyTaxView view;
    private int unreadCount;

    private long lastTopMsgId;
    private long lastBottomMsgId;

    public MyTaxMsgListPresenter(Context context, MyTaxView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onLoadStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadEnd() {
        EventBus.getDefault().unregister(this);
        this.context = null;
        this.view = null;
    }

    @Subscribe
    public void handleInitRefreshRetryAction(MyTaxMsgEmptyHolder initRefreshRetryAction) {
        onLoadSuccess(LOAD_INIT);
    }

    @Subscribe
    public void handleClickUnreadMyTaxMsgAction(MyTaxMsgReadEvent event) {
        unreadCount--;
        refreshUnreadBadge();
        if (event != null) {
            markMsgRead(event.msgId, event.readFlag);
        }
    }

    private void markMsgRead(Long msgId, int readFlag) {
        MyTaxMsgApi.updateMsgReadStatus(msgId, readFlag, new ResponseListener<MyTaxMsgListModel>() {
            @Override
            public void onSuccess(String requestName, MyTaxMsgListModel response) {

            }

            @Override
            public void onError(String requestName, NBaseResponse errorResponse) {

            }
        });
    }

    @Override
    public void onLoadSuccess(final int type) {
        if (context == null || view == null) {
            return;
        }

        long beforeMsgId = 0;
        long afterMsgId = 0;
        if (type == LOAD_REFRESH) {
            beforeMsgId = lastTopMsgId;
        } else if (type == LOAD_MORE) {
            afterMsgId = lastBottomMsgId;
        }
        view.showUnreadCount(type);
        MyTaxMsgApi.fetchMsgList(beforeMsgId, afterMsgId, 10, new ResponseListener<MyTaxMsgListModel>() {
            @Override
            public void onSuccess(String requestName, MyTaxMsgListModel response) {
                if (view == null) {
                    return;
                }
                view.showFooter(type);
                if (response != null && response.getErrno() == 0) {
                    if (type == LOAD_INIT) {
                        view.showError(ERROR_DISABLE);
                    }
                    List<MyTaxMsgListModel.MyTaxMsg> msgList = response.data != null ? response.data.myTaxMsgList : null;
                    int unreadNumber = response.data != null ? response.data.myTaxMsgUnreadNumber : -1;
                    onMsgListLoaded(type, msgList, unreadNumber);
                } else {
                    if (type == LOAD_INIT) {
                        view.showError(ERROR_ENABLE);
                    } else {
                        String errorMessage = response != null ? response.getErrmsg() : null;
                        ToastUtils.showInfo(TextUtils.isEmpty(errorMessage) ? context.getString(R.string.state_detect_net_error) : errorMessage);
                    }
                }
            }

            @Override
            public void onError(String requestName, NBaseResponse errorResponse) {
                if (view == null) {
                    return;
                }
                view.showFooter(type);
                if (type == LOAD_INIT) {
                    view.showError(ERROR_ENABLE);
                } else {
                    String errorMessage = errorResponse != null ? errorResponse.getErrmsg() : null;
                    ToastUtils.showInfo(TextUtils.isEmpty(errorMessage) ? context.getString(R.string.state_detect_net_error) : errorMessage);
                }
            }
        });
    }

    private void onMsgListLoaded(int type, List<MyTaxMsgListModel.MyTaxMsg> msgList, int unreadCount) {
        view.getPageName();
        this.unreadCount = unreadCount;
        refreshUnreadBadge();
        if (msgList == null) {
            return;
        }

        if (type == LOAD_INIT) {
            if (msgList.size() > 0) {
                lastTopMsgId = msgList.get(0).myTaxMsgId;
                lastBottomMsgId = msgList.get(msgList.size() - 1).myTaxMsgId;
                view.onMsgListLoaded(true, msgList);
            } else {
                view.onDismiss();
                view.setRefreshing(true);
            }
        } else if (type == LOAD_REFRESH) {
            if (msgList.size() > 0) {
                lastTopMsgId = msgList.get(0).myTaxMsgId;
                view.onMsgListLoaded(true, msgList);
                view.onDismiss();
            } else {
                ToastUtils.showPlain(context.getString(R.string.GDriver_related_There_is_ucpp));
            }
        } else if (type == LOAD_MORE) {
            if (msgList.size() > 0) {
                lastBottomMsgId = msgList.get(msgList.size() - 1).myTaxMsgId;
                view.onMsgListLoaded(false, msgList);
            } else {
                view.setRefreshing(true);
            }
        }

    }

    private void refreshUnreadBadge() {
        if (unreadCount < 0) {
            return;
        }
        if (unreadCount == 0) {
            view.showToast(null);
            return;
        }
        String notice;
        if (unreadCount <= 99) {
            notice = String.valueOf(unreadCount);
        } else {
            notice = "99+";
        }
        String text = context.getString(R.string.GDriver_related_You_have_JSjF, notice);
        view.showToast(text);
    }
}
