/*
 * Bottom-end aligned vertical column that inflates the right-side layout into itself. It keeps two
 * views from that layout: an inner container for child components, and a ConfigToolsView that
 * expandTools opens in its right-side mode.
 */
package com.didiglobal.driver.home.component.sidetool.right;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.sidetool.view.ConfigToolsView;
import com.didiglobal.driver.home.presenter.ContainerHost;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;

public class RightSideView extends LinearLayout implements ContainerHost {

    private final LinearLayout container;
    private final ConfigToolsView configToolsView;

    public RightSideView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        // The findViewById calls below search this view's own children, so the layout has to be
        // inflated into it first or both final fields end up null.
        ViewFactoryWrapper.getInstance()
                .createView(getContext(), this, R.layout.component_home_right_side);
        container = findViewById(R.id.right_side_container);
        configToolsView = findViewById(R.id.right_config_tools_view);
    }

    @Override
    public ViewGroup getContainer() {
        // Child components are placed inside the inner right_side_container rather than in this
        // LinearLayout, unlike SideToolView, which returns itself.
        return container;
    }

    public void expandTools() {
        // The right side passes TYPE_RIGHT; the left side passes TYPE_LEFT.
        configToolsView.showMenus(ConfigToolsView.TYPE_RIGHT);
    }

}
