/*
 * Warms the shared ViewCache with home-page layouts ahead of use. The holder class creates the
 * singleton lazily on the first getInstance, and its constructor initializes ViewCache with the
 * application context, so preloadLayouts can queue inflations straight away. Each preload call
 * only submits work and returns at once.
 */
package com.didiglobal.driver.sdk.layout;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.presenter.ComponentBase;

/**
 * preload view
 */
public class PreloadManager {

    private PreloadManager() {
        ViewCache.getInstance().init(DriverApplication.getInstance().getApplication());
    }

    /**
     * singleton
     * @return instance
     */
    public static PreloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PreloadManager instance = new PreloadManager();
    }

    public void preloadLayouts() {
        // With the new home selected, layouts come from every registered ComponentBase service;
        // otherwise a fixed list is queued. Either way the inflations run one by one in the order
        // they are queued.
        if (HomeRevisionHelper.isNewHomeSelected()) {
            Iterable<ComponentBase> homeComponents =
                    ServiceFactory.get(ComponentBase.class);
            for (ComponentBase homeComponent : homeComponents) {
                if (homeComponent == null) {
                    continue;
                }
                // The value returned by getExtraHeight is passed to preload as a layout id, and
                // zero means the component has nothing to preload.
                int layoutId = homeComponent.getExtraHeight();
                if (layoutId != 0) {
                    ViewCache.getInstance().preload(layoutId);
                }
            }
        } else {
            ViewCache.getInstance().preload(R.layout.homepage_fragment_drawer_layout);
            ViewCache.getInstance().preload(R.layout.homepage_control_panelv2_layout);
            ViewCache.getInstance().preload(R.layout.component_wallet_entry_new);
            ViewCache.getInstance().preload(R.layout.component_safty_tool_kit_left);
            ViewCache.getInstance().preload(R.layout.component_home_left_bar);
            ViewCache.getInstance().preload(R.layout.component_personal_new);
            ViewCache.getInstance().preload(R.layout.safe_bubble_layout);

            //home
            ViewCache.getInstance().preload(R.layout.gd_heat_dispatch_card);
            ViewCache.getInstance().preload(R.layout.global_homepage_cardview_layout_v2);
            ViewCache.getInstance().preload(R.layout.home_bottomsheet_travel_assistant_goal_set_layout);
            ViewCache.getInstance().preload(R.layout.home_bottomsheet_pick_tips_layout_item);
            ViewCache.getInstance().preload(R.layout.home_bottomsheet_travel_assistant_goal_progress_layout);
        }
    }

}
