package com.didiglobal.driver.driver_uni_business.app.message.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message center's list, as sent to Flutter; a null list means none has been loaded.
 */
public class AnnounceData {
    public ArrayList<AnnounceItem> list;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        List<Object> items = null;
        if (list != null) {
            items = new ArrayList<>();
            for (AnnounceItem item : list) {
                items.add(item.toMap());
            }
        }
        map.put("list", items);
        return map;
    }
}
