/*
 * Supplies IM resources from app state: a fixed map from IM style keys to this app's color,
 * dimension and drawable ids, and a list of icon ids.
 */
package com.didiglobal.driver.core.sdk.im;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImResources {

    public static Map<String, Integer> getImResourceMap() {
        Map<String, Integer> imResourceMap = new HashMap<>();
        imResourceMap.put("im_nomix_titlebar_bg", R.color.driver_sdk_title_bar_background_normal);
        imResourceMap.put("im_nomix_color_titlebar_text", R.color.white);
        imResourceMap.put("im_nomix_titlebar_textsize", R.dimen.font_size_mc);
        imResourceMap.put("im_common_title_bar_btn_back_selector", R.drawable.driver_sdk_selector_title_back);
        return imResourceMap;
    }

    public static List<Integer> getImIconIds() {
        List<Integer> iconIds = new ArrayList<>();
        // The list holds at most the foreground watcher's icon id. It stays empty when there is no
        // watcher or the id is not positive.
        int defIconResId = SessionInfo.getInstance().getForegroundWatcher() == null ? 0
                : SessionInfo.getInstance().getForegroundWatcher().iconResId;
        if (defIconResId > 0) {
            iconIds.add(defIconResId);
        }
        return iconIds;
    }
}
