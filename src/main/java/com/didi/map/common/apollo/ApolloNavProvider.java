package com.didi.map.common.apollo;

import com.didi.map.common.diversion.DiversionConfig;
import com.didi.map.common.navlist.NavConfig;
import com.didi.map.common.navlist.NavListHolder;

import java.util.List;

/**
 * The navigation settings as the remote toggles give them: the nav list toggle, the diversion
 * experiment and the Yandex call limits.
 */
public class ApolloNavProvider implements NavConfig {
    private boolean allowed;

    /** Reads the nav list toggle once. */
    public void init() {
        allowed = NavListHolder.getApolloConfig().allow();
    }

    @Override
    public boolean isActive() {
        return allowed || DiversionConfig.isEnabled();
    }

    @Override
    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public boolean isDiversionEnabled() {
        return DiversionConfig.isEnabled();
    }

    @Override
    public List<String> getNavTypes() {
        return NavListHolder.getNavTypes();
    }

    @Override
    public int getUsageLimit() {
        return DiversionConfig.getUsageCount();
    }

    @Override
    public int getHours() {
        return ApolloFlags.getLimitHours();
    }
}
