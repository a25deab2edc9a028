/*
 * Loads the driver profile screen data. It shows a cached JSON copy at once when one exists, then
 * requests driver/dInfo. On success it shows the fresh response, keeps its menu groups, and writes
 * the driver name and the serialized response back to the config preferences when they changed.
 * The unread count is a snapshot from DriverInfoPreferences, re-read on resume or on a CoreStub
 * event, which redraws the held menu groups without a new request. EventBus registration happens
 * in onRestoreState and is undone in onInit, which also drops the in-memory info so the next
 * refresh goes through the cache again.
 */
package com.didiglobal.driver.comp.driverinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.comp.driverinfo.presenter.DriverInfoBasePresenter;
import com.didiglobal.driver.comp.driverinfo.model.NDriverBasicInfo;
import com.didiglobal.driver.core.stub.CoreStub;

import com.didiglobal.driver.core.support.util.ValueCache;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.kotlinext.json.JsonUtils;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DriverInfoPresenter extends DriverInfoBasePresenter {

    /**
     * Filled only from successful responses, never from the cached copy, so refreshUnreadData has
     * nothing to redraw until a request succeeds.
     */
    List<NDriverBasicInfo.MenuGroup> menuGroups = new ArrayList<>();
    /**
     * Snapshot of the stored unread count; onResume2 compares the store against it to notice
     * changes made elsewhere.
     */
    private int lastUnreadCount;

    public DriverInfoPresenter(Context context) {
        super(context);
        lastUnreadCount = DriverInfoPreferences.getInstance().getUnreadCount();
    }

    @Override
    protected void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onInit() {
        EventBus.getDefault().unregister(this);
        // Clearing the held info makes the next refresh try the cache again and show loading when
        // there is none.
        driverInfo = null;
        super.onInit();
    }

    @Override
    protected void onResume2() {
        super.onResume2();
        // Redraws only when the stored count differs from the snapshot; for example, 3 stored
        // against 2 held calls refreshUnreadData(null).
        if (lastUnreadCount != DriverInfoPreferences.getInstance().getUnreadCount()) {
            refreshUnreadData(null);
        }
    }

    /**
     * Called directly with null and by EventBus for posted CoreStub events; the argument is never
     * read.
     */
    @Subscribe
    public void refreshUnreadData(CoreStub intent) {
        if (view == null) {
            return;
        }
        lastUnreadCount = DriverInfoPreferences.getInstance().getUnreadCount();
        if (menuGroups != null && !menuGroups.isEmpty()) {
            view.showMenuGroups(menuGroups);
        }
    }

    @Override
    protected List<BffCaller.Param> getRequestParams() {
        // A single query parameter asking for the account menu; singletonList gives an immutable
        // list.
        return Collections.singletonList(
                new BffCaller.Param("is_show_account_menu", 1)
        );
    }

    @Override
    protected String getRequestPath() {
        return "driver/dInfo";
    }

    private NDriverBasicInfo driverInfo;

    @Override
    public void refresh() {
        // Loading appears only when there is neither held nor cached data; the network request
        // below is sent in every case.
        if (driverInfo == null) {
            if (!loadCachedInfo()) {
                if (view != null) {
                    view.showLoading();
                }
            }
        }

        ResponseListener<NDriverBasicInfo> responseListener = new ResponseListener<NDriverBasicInfo>() {

            @Override
            public void onSuccess(String url, NDriverBasicInfo driverInfo) {
                if (view == null) {
                    return;
                }
                // A response that arrives after the view is gone or inactive is dropped whole,
                // including hideLoading.
                if (!view.isActive()) {
                    return;
                }
                view.hideLoading();
                if (driverInfo == null) {
                    view.showError(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_local_err_network));
                    return;
                }
                if (driverInfo.getErrno() == 0) {
                    // The callback parameter shadows the field, so the outer instance is named
                    // explicitly.
                    DriverInfoPresenter.this.driverInfo = driverInfo;
                    view.showDriverInfo(driverInfo);
                    if (driverInfo.data != null) {
                        if (driverInfo.data.menu != null) {
                            // Groups are replaced only when the response carries a menu; a
                            // response without one keeps the previous groups.
                            menuGroups.clear();
                            menuGroups.addAll(driverInfo.data.menu);
                        }
                        // cache new name
                        if (driverInfo.data.header != null
                                && ValueCache.Companion.getInstance().updateIfChanged(
                                "driver_name",
                                driverInfo.data.header.driverName)) {
                            // Fully qualified because this package has its own class of the same
                            // name.
                            com.didiglobal.driver.core.support.config.DriverInfoPreferences.getInstance().putString("driver_name",
                                    driverInfo.data.header.driverName);
                        }
                        // cache the serialized info only when it changed
                        if (ValueCache.Companion.getInstance().updateIfChanged(
                                com.didiglobal.driver.core.support.config.DriverInfoPreferences.getResponseJsonKey(),
                                driverInfo.toString())) {
                            com.didiglobal.driver.core.support.config.DriverInfoPreferences.getInstance().putString(
                                    com.didiglobal.driver.core.support.config.DriverInfoPreferences.getResponseJsonKey(),
                                    driverInfo.toString());
                        }
                    }
                } else {
                    // Shows the server message with its code; for example, errno 5 with message
                    // "busy" gives "busy [5]".
                    view.showError(driverInfo.getErrmsg() + " [" + driverInfo.getErrno() + "]");
                }
            }

            @Override
            public void onError(String url, NBaseResponse driverInfo) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A null error response only hides loading and shows no error text.
                if (driverInfo != null) {
                    view.showError(driverInfo.getErrmsg());
                }
            }
        };

        BffCaller.getInstance().callWithList(getRequestPath(), responseListener, getRequestParams());
    }


    @Override
    public int getUnreadCount() {
        return lastUnreadCount;
    }

    private boolean loadCachedInfo() {
        // Reads the JSON that refresh saved; the empty default parses to null, so the method
        // returns false.
        String _driverInfo = com.didiglobal.driver.core.support.config.DriverInfoPreferences.getInstance().getString(com.didiglobal.driver.core.support.config.DriverInfoPreferences.getResponseJsonKey(), "");
        NDriverBasicInfo di = parseDriverInfo(_driverInfo);

        if (di != null) {
            if (view != null) {
                view.showDriverInfo(di);
            }
            return true;
        }

        return false;
    }

    private NDriverBasicInfo parseDriverInfo(String s) {
        // Null, empty or unparsable input all give null, which leads refresh to show loading.
        if (!TextUtils.isEmpty(s)) {
            try {
                return JsonUtils.fromJson(s, NDriverBasicInfo.class);
            } catch (Exception e) {
                // ignored
            }
        }
        return null;
    }

}
