package com.didi.map.nav.resolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.map.common.diversion.DiversionConfig;
import com.didi.map.common.diversion.TextConsumer;
import com.didi.map.navitem.BaseNavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map navigation library (outside code that no registry serves): makes the text
 * of the apps that the diversion experiment suggests, and counts each app that the driver picks.
 * The suggestion stands until the suggested apps have been picked as often as the experiment says.
 */
public class NavResolverFactory {
    static final String STORE = "map_nav_diversion";

    public static TextConsumer create(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        return new TextConsumer() {
            @Override
            public String buildTextFromRecords(List<BaseNavItem> records) {
                if (!DiversionConfig.isEnabled() || records == null) {
                    return null;
                }
                List<String> to = DiversionConfig.getToList();
                int used = 0;
                for (String type : to) {
                    used += prefs.getInt(type, 0);
                }
                if (used >= DiversionConfig.getUsageCount()) {
                    return null;
                }
                List<String> labels = new ArrayList<>();
                for (BaseNavItem item : records) {
                    if (item.isInstalled() && to.contains(item.getNavType())) {
                        labels.add(item.getLabel());
                    }
                }
                return labels.isEmpty() ? null : TextUtils.join(", ", labels);
            }

            @Override
            public void consume(String navType) {
                if (!TextUtils.isEmpty(navType)) {
                    prefs.edit().putInt(navType, prefs.getInt(navType, 0) + 1).apply();
                }
            }
        };
    }
}
