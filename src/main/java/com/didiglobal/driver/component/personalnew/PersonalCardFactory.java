/*
 * Registers the personal center page under the home page with the tag "personal_center" and
 * supplies its presenter and view. The framework-facing create methods delegate to the public
 * newPersonalPresenter and newPersonalView, so overriding those changes both paths. Unlike the
 * normal card factory, it does not override getOrder.
 */
package com.didiglobal.driver.component.personalnew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.component.homenew.HomePageFactory;

@AutoRegister
@PageBinding(parentPage = HomePageFactory.class, tag = "personal_center")
public class PersonalCardFactory extends BasePage {

    @Override
    public BasePresenter createPresenter(Context context) {
        return newPersonalPresenter(context);
    }

    @Override
    public PageView createView(Context context) {
        return newPersonalView(context);
    }

    public PersonalPresenter newPersonalPresenter(Context context) {
        return new PersonalPresenter(context);
    }

    public PersonalView newPersonalView(Context context) {
        return new PersonalView(context);
    }
}
