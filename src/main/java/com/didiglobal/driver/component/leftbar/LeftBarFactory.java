/*
 * Registers the left bar page under the tag "home_page_left_bar" as a child of the bottom sheet
 * page, and builds its presenter and view on request. The generic create methods delegate to typed
 * public creators, so a subclass can swap in another presenter or view while callers still get the
 * base types.
 */
package com.didiglobal.driver.component.leftbar;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.component.bottomsheet.BottomSheetComponentFactory;

@AutoRegister
@PageBinding(tag = "home_page_left_bar", parentPage = BottomSheetComponentFactory.class)
public class LeftBarFactory extends BaseContainerPage {
    @Override
    public BasePresenter createPresenter(Context context) {
        return createLeftBarPresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return createLeftBarView(context);
    }

    public LeftBarPresenter createLeftBarPresenter(Context context) {
        return new LeftBarPresenter(context);
    }

    public LeftBarViewNew createLeftBarView(Context context) {
        return new LeftBarViewNew(context);
    }
}
