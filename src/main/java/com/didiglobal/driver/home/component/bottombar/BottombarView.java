/*
 * A FrameLayout that fills itself, as soon as it is constructed, with the component_home_bottombar
 * layout. The layout is created through the shared ViewFactoryWrapper instance, with this view as
 * the parent.
 */
package com.didiglobal.driver.home.component.bottombar;

import android.content.Context;
import android.widget.FrameLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;

public class BottombarView extends FrameLayout {
    public BottombarView(Context context) {
        super(context);
        inflateLayout(context);

    }

    private void inflateLayout(Context ctx) {
        ViewFactoryWrapper.getInstance().createView(getContext(), this,R.layout.component_home_bottombar);
    }

}
