/*
 * Declares the navigation-list settings a provider exposes, including nav types and usage limits.
 */
package com.didi.map.common.navlist;

import java.util.List;

public interface NavConfig {
    boolean isActive();

    boolean isAllowed();

    boolean isDiversionEnabled();

    List<String> getNavTypes();

    int getUsageLimit();

    int getHours();
}
