/*
 * Lazily creates and caches three static objects: an ApolloNavProvider, a NavListApollo, and a
 * filtered list of nav app codes. getNavTypes combines the registry's app codes with the
 * configured JSON nav list. When the config allows it, only registry codes named in the JSON
 * survive, in registry order; otherwise every registry code is used. The list is computed once and
 * reused, so later config changes are not reflected.
 */
package com.didi.map.common.navlist;

import android.text.TextUtils;

import com.didi.map.common.apollo.ApolloNavProvider;
import com.didi.map.common.apollo.NavListApollo;
import com.didi.map.nav.NavAppRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavListHolder {

    private static NavListApollo apolloConfig;

    private static NavConfig provider;

    private static List<String> navTypes;

    public static NavConfig getProvider() {
        if (provider == null) {
            ApolloNavProvider apolloNavProvider = new ApolloNavProvider();
            // init runs before the field is assigned, so if init throws, provider stays null and
            // the next call tries again.
            apolloNavProvider.init();
            provider = apolloNavProvider;
        }
        return provider;
    }

    public static NavListApollo getApolloConfig() {
        if (apolloConfig == null) {
            apolloConfig = new NavListApollo();
            apolloConfig.init();
        }
        return apolloConfig;
    }

    public static List<String> getNavTypes() {
        if (navTypes == null) {
            NavListApollo apolloConfig = getApolloConfig();
            boolean allow = apolloConfig.allow();
            // The list is assigned before parsing, so malformed JSON leaves an empty list cached
            // for all later calls.
            navTypes = new ArrayList<>();
            List<String> availables = NavAppRegistry.getAppCodes();
            List<String> available = new ArrayList<>();
            if (allow) {
                String navListJson = apolloConfig.getNavList();
                try {
                    JSONArray array = new JSONArray(navListJson);
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object entry makes optJSONObject return null, and the resulting
                        // exception is caught, leaving the whole result empty.
                        JSONObject object = array.optJSONObject(i);
                        String type = object.optString("navi_type");
                        if (!TextUtils.isEmpty(type) && availables.contains(type)) {
                            available.add(type);
                        }
                    }

                    // This second pass restores registry order and drops duplicates: JSON [B, A,
                    // B] with registry [A, B, C] gives [A, B].
                    for (String code : availables) {
                        if (available.contains(code)) {
                            navTypes.add(code);
                        }
                    }
                } catch (Throwable e) {
                    // malformed nav list config is ignored
                }
            } else {
                navTypes.addAll(availables);
            }
        }
        return navTypes;
    }
}
