/*
 * Registers a container page tagged "home_page_right_bar" under the bottom-sheet page. It pairs a
 * RightBarPresenter with a RightBarViewNew, each built from the Context it is given.
 */
package com.didiglobal.driver.component.rightbarnew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.component.bottomsheet.BottomSheetComponentFactory;

@AutoRegister
@PageBinding(tag = "home_page_right_bar", parentPage = BottomSheetComponentFactory.class)
public class RightBarComponent extends BaseContainerPage {

    @Override
    public RightBarPresenter createPresenter(Context context) {
        // Each call returns a new presenter, so no presenter state is shared between pages.
        return new RightBarPresenter(context);
    }

    @Override
    public RightBarViewNew createView(Context context) {
        return new RightBarViewNew(context);
    }

}
