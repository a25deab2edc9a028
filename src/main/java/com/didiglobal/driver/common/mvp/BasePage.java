/*
 * Base for a page that pairs a presenter with a view. attach creates both, gives the root view an
 * id derived from the page class and then hands the view to the presenter; getPresenter, getView2
 * and getRequestList return null or throw until attach has run.
 */
package com.didiglobal.driver.common.mvp;

import android.content.Context;

import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePage<P extends BasePresenter<V>, V extends PageView> {

    P presenter;

    V view;

    public void attach(Context context) {
        presenter = createPresenter(context);
        view = createView(context);
        view.getView().setId(computeViewId(getClass()));
        presenter.attachView(view);
    }

    public P getPresenter() {
        return presenter;
    }

    public V getView2() {
        return view;
    }

    public abstract P createPresenter(Context context);

    public abstract V createView(Context context);

    public int getOrder() {
        return 0;
    }

    public boolean isDrawer() {
        return false;
    }

    // 包名字符和作高16位，类名字符和作低16位
    public static int computeViewId(Class<? extends BasePage> pageClass) {
        char[] chars = pageClass.getPackage().getName().toCharArray();
        int id = 0;
        for (char c: chars) {
            id += c;
        }
        chars = pageClass.getSimpleName().toCharArray();
        int nameSum = 0;
        for (char c: chars) {
            nameSum += c;
        }
        return id << 16 | nameSum;
    }

    public List<BffRequest> getRequestList() {
        List<BffRequest> bffList = presenter.getBffRequests();
        // A presenter returning null, the BasePresenter default, yields a fresh mutable empty list
        // that callers can extend.
        if (bffList == null) {
            bffList = new ArrayList<>();
        }
        return bffList;
    }
}
