/*
 * Holds Jarvis settings decoded from a map sent by Flutter. fromNewMap fills each field from the
 * key of the same name and uses 0 when a key is absent or null. A missing list becomes an empty
 * ArrayList rather than null.
 */
package com.didiglobal.driver.driver_uni_business.jarvis.model;

import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JarvisSettingInfo extends ListUtils {

    private List<JarvisStatusInfo> canStartOrderStatus;

    private long shareChannel;

    private long shareStatus;


    private long autoVoiceSwitch;

    private long forceRecord;

    private long canStartVoice;


    public List<JarvisStatusInfo> getCanStartOrderStatus() {
        return canStartOrderStatus;
    }

    public long getShareChannel() {
        return shareChannel;
    }

    public long getShareStatus() {
        return shareStatus;
    }

    public long getAutoVoiceSwitch() {
        return autoVoiceSwitch;
    }

    public long getForceRecord() {
        return forceRecord;
    }

    public long getCanStartVoice() {
        return canStartVoice;
    }


    public static JarvisSettingInfo fromNewMap(Map<String, Object> obj) {
        JarvisSettingInfo instance = new JarvisSettingInfo();

        if (obj.containsKey("canStartOrderStatus") && obj.get("canStartOrderStatus") != null) {
            // The raw list and a per-item converter go to the inherited map helper, and the
            // converter treats each element as a map to build a JarvisStatusInfo. A value that is
            // not a List throws ClassCastException.
            instance.canStartOrderStatus = map((List<Object>)obj.get("canStartOrderStatus"),item -> JarvisStatusInfo.fromNewMap((Map<String, Object>)item));
        } else {
            instance.canStartOrderStatus = new ArrayList<>();
        }

        if (obj.containsKey("shareChannel") && obj.get("shareChannel") != null) {
            // Reading through Number accepts both Integer and Long, which StandardMessageCodec
            // chooses by size. A Double such as 2.7 is cut to 2 by longValue, and {"shareChannel":
            // 3} yields 3.
            instance.shareChannel = ((Number) obj.get("shareChannel")).longValue();
        } else {
            instance.shareChannel = 0;
        }

        if (obj.containsKey("shareStatus") && obj.get("shareStatus") != null) {
            instance.shareStatus = ((Number) obj.get("shareStatus")).longValue();
        } else {
            instance.shareStatus = 0;
        }

        if (obj.containsKey("autoVoiceSwitch") && obj.get("autoVoiceSwitch") != null) {
            instance.autoVoiceSwitch = ((Number) obj.get("autoVoiceSwitch")).longValue();
        }
        else{
            instance.autoVoiceSwitch = 0;
        }

        if (obj.containsKey("forceRecord") && obj.get("forceRecord") != null) {
            instance.forceRecord = ((Number) obj.get("forceRecord")).longValue();
        } else {
            instance.forceRecord = 0;
        }

        if (obj.containsKey("canStartVoice") && obj.get("canStartVoice") != null) {
            instance.canStartVoice = ((Number) obj.get("canStartVoice")).longValue();
        }
        else{
            instance.canStartVoice = 0;
        }

        return instance;
    }
}
