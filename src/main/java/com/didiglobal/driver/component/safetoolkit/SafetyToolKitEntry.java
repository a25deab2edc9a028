/*
 * Registers the safety tool kit as a page under the tag safety_tool_kit, nested under the
 * bottom-sheet component page. When the page is built, it pairs a SafeBubbleHomePresenter with a
 * SafeBubbleHomeView.
 */
package com.didiglobal.driver.component.safetoolkit;

import android.content.Context;

import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomePresenter;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomeView;
import com.didiglobal.driver.component.bottomsheet.BottomSheetComponentFactory;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
@PageBinding(tag = "safety_tool_kit", parentPage = BottomSheetComponentFactory.class)
public class SafetyToolKitEntry extends BasePage<BasePresenter<PageView>, PageView> {
    @Override
    public BasePresenter createPresenter(Context context) {
        // Each call builds a new presenter with the given context.
        return new SafeBubbleHomePresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return new SafeBubbleHomeView(context);
    }

}
