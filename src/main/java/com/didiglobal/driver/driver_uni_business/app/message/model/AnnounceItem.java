/*
 * Converts one message center entry to and from the plain maps that Flutter's standard codec
 * carries. toMap writes every field under a key with the field's own name. fromMap reads the same
 * keys back, turning numbers through a helper and booleans by an exact TRUE check, so a map made
 * by toMap gives back the same values.
 */
package com.didiglobal.driver.driver_uni_business.app.message.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One message of the message center as Flutter shows it. msgType 1 is text, 2 a broadcast with a
 * voice file, 3 an image; voiceKey is the item's index in the list, which the voice callbacks use.
 */
public class AnnounceItem {
    public long id;
    public String title;
    public boolean isRead;
    public String msgId;
    public String sid;
    public int portalType;
    public String portalUrl;
    public int index;
    public String extendValue;
    public String pushTime;
    public long pushTimeOrigin;
    public String timeText;
    public String h5Text;
    public int msgType;
    public String voiceUrl;
    public long voiceKey;
    public String url;
    public boolean isPlaying;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("isRead", isRead);
        map.put("msgId", msgId);
        map.put("sid", sid);
        map.put("portalType", portalType);
        map.put("portalUrl", portalUrl);
        map.put("index", index);
        map.put("extendValue", extendValue);
        map.put("pushTime", pushTime);
        map.put("pushTimeOrigin", pushTimeOrigin);
        map.put("timeText", timeText);
        map.put("h5Text", h5Text);
        map.put("msgType", msgType);
        map.put("voiceUrl", voiceUrl);
        map.put("voiceKey", voiceKey);
        map.put("url", url);
        map.put("isPlaying", isPlaying);
        return map;
    }

    /** Numbers may come as Integer or Long from the codec; missing keys keep the defaults. */
    public static AnnounceItem fromMap(Map<?, ?> map) {
        AnnounceItem item = new AnnounceItem();
        // A null map yields an item with every field at its Java default: 0, false and null.
        if (map == null) {
            return item;
        }
        item.id = number(map.get("id"));
        // String fields are cast, so a value of another type throws ClassCastException; a missing
        // key gives null.
        item.title = (String) map.get("title");
        // Only Boolean.TRUE reads as true; a missing, null or non-boolean value leaves false.
        item.isRead = Boolean.TRUE.equals(map.get("isRead"));
        item.msgId = (String) map.get("msgId");
        item.sid = (String) map.get("sid");
        // int fields narrow the long: a portalType sent as Integer 3 comes back as 3, while a
        // value above the int range would wrap.
        item.portalType = (int) number(map.get("portalType"));
        item.portalUrl = (String) map.get("portalUrl");
        item.index = (int) number(map.get("index"));
        item.extendValue = (String) map.get("extendValue");
        item.pushTime = (String) map.get("pushTime");
        item.pushTimeOrigin = number(map.get("pushTimeOrigin"));
        item.timeText = (String) map.get("timeText");
        item.h5Text = (String) map.get("h5Text");
        item.msgType = (int) number(map.get("msgType"));
        item.voiceUrl = (String) map.get("voiceUrl");
        item.voiceKey = number(map.get("voiceKey"));
        item.url = (String) map.get("url");
        item.isPlaying = Boolean.TRUE.equals(map.get("isPlaying"));
        return item;
    }

    private static long number(Object value) {
        // Accepts any Number, so Integer 7 becomes 7L; null, a missing key or a non-number gives
        // 0.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
