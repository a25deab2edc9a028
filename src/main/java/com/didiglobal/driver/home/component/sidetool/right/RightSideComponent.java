/*
 * Declares the right side panel as a child of SideToolComponent. It builds a new
 * RightSidePresenter and RightSideView on each factory call, with createPresenter and createView
 * handing off to the typed new* methods.
 */
package com.didiglobal.driver.home.component.sidetool.right;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.home.component.sidetool.SideToolComponent;
import com.didiglobal.driver.home.presenter.ParentComponent;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@AutoRegister
@BindComponent(componentClass = SideToolComponent.class)
public class RightSideComponent extends ParentComponent {

    @Override
    public PresenterBase createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return newView(context);
    }

    public RightSidePresenter newPresenter(Context context) {
        return new RightSidePresenter(context);
    }

    public RightSideView newView(Context context) {
        return new RightSideView(context);
    }

    @Override
    public int getOrder() {
        // Order value 1, one above LeftSideComponent's 0 under the same parent.
        return 1;
    }
}
