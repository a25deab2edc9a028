/*
 * Base for driver info presenters: it binds the presenter to a DriverInfoView, takes refresh from
 * DriverInfoRefresher, and leaves the request path, request parameters and unread count to
 * subclasses.
 */
package com.didiglobal.driver.comp.driverinfo.presenter;

import android.content.Context;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.List;

public abstract class DriverInfoBasePresenter extends IPresenter<DriverInfoView> implements DriverInfoRefresher {
    public DriverInfoBasePresenter(final Context context) {
        super(context);
    }

    protected abstract String getRequestPath();

    protected abstract List<BffCaller.Param> getRequestParams();

    public abstract int getUnreadCount();
}
