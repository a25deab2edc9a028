/*
 * Builds the home page's view and presenter for the container page framework. createView and
 * createPresenter forward to public typed methods, which return a new HomePageViewNew or
 * HomePagePresenter on each call.
 */
package com.didiglobal.driver.component.homenew;

import android.content.Context;

import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageView;

public class HomePageFactory extends BaseContainerPage {

    public HomePageFactory() {}

    @Override public PageView createView(Context context) {
        return createHomeView(context);
    }

    @Override public BasePresenter createPresenter(Context context) {
        return createHomePresenter(context);
    }

    public HomePagePresenter createHomePresenter(Context context) {
        return new HomePagePresenter(context);
    }

    public HomePageViewNew createHomeView(Context context) {
        return new HomePageViewNew(context);
    }
}
