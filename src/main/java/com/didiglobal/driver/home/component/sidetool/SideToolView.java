/*
 * Full-width, content-height frame that acts as its own child container through ContainerHost, so
 * child components are added directly to it.
 */
package com.didiglobal.driver.home.component.sidetool;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didiglobal.driver.home.presenter.ContainerHost;

/**
 * 两个侧边栏容器，分别位于屏幕左下角和右下角
 */
public class SideToolView extends FrameLayout implements ContainerHost {

    public SideToolView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

}
