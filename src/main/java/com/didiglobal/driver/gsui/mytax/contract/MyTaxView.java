/*
 * Contract for the tax message page's view. A presenter can close it, show toasts, errors and the
 * unread count, toggle refreshing, call showFooter, and hand over each loaded page with a flag
 * saying whether it goes at the start.
 */
package com.didiglobal.driver.gsui.mytax.contract;

import com.didiglobal.driver.gsui.mytax.entity.MyTaxMsgListModel;

import java.util.List;

/**
 * 新个税消息
 * 消息主页面View
 */
public interface MyTaxView {

    void getPageName();

    void onDismiss();

    void showToast(String text);

    void showUnreadCount(int count);

    void onMsgListLoaded(boolean fromStart, List<MyTaxMsgListModel.MyTaxMsg> msgList);

    void showError(int code);

    void setRefreshing(boolean refreshing);

    void showFooter(int top);
}
