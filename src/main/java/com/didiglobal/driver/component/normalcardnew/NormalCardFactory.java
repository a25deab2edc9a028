/*
 * Registers a page under the message box parent with the tag "card_normal" and builds its
 * presenter and view pair. createPresenter and createView delegate to the public newCardPresenter
 * and newCardView, so overriding those two methods changes what the framework receives. getOrder
 * returns a fixed 1.
 */
package com.didiglobal.driver.component.normalcardnew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.component.messageboxnew.MessageBoxFactory;

/**
 * Normal card factory
 */
@AutoRegister
@PageBinding(parentPage = MessageBoxFactory.class, tag = "card_normal")
public class NormalCardFactory extends BasePage {

    @Override
    public BasePresenter createPresenter(Context context) {
        return newCardPresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return newCardView(context);
    }

    public NormalCardPresenter newCardPresenter(Context context) {
        return new NormalCardPresenter(context);
    }

    public NormalCardView newCardView(Context context) {
        return new NormalCardView(context);
    }

    @Override
    public int getOrder() {
        return 1;
    }
}
