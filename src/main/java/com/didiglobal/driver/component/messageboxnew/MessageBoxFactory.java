/*
 * Registers the message box page under the tag "message_box" as a child of the home page, and
 * builds its presenter and view on request. The generic create methods delegate to typed public
 * creators, so a subclass can replace either piece while callers still receive the base types.
 */
package com.didiglobal.driver.component.messageboxnew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BaseContainerPage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.component.homenew.HomePageFactory;

@AutoRegister
@PageBinding(tag = "message_box", parentPage = HomePageFactory.class)
public class MessageBoxFactory extends BaseContainerPage {
    @Override
    public BasePresenter createPresenter(Context context) {
        return createMessageBoxPresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return createMessageBoxView(context);
    }

    public MessageBoxPresenter createMessageBoxPresenter(Context context) {
        return new MessageBoxPresenter(context);
    }

    public MessageBoxView createMessageBoxView(Context context) {
        return new MessageBoxView(context);
    }
}
