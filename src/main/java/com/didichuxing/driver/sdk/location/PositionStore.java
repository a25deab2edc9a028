/*
 * Persists one position as a JSON string under a single key in the locate_data storage, and reads
 * it back with a 30-minute expiry. savePosition stamps the current time in seconds. loadPosition
 * checks that stamp first and clears the entry when it is too old or ahead of the clock, so
 * callers get either a recent position or null. Exceptions are printed and swallowed, never
 * thrown.
 */
package com.didichuxing.driver.sdk.location;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.TimeUtils;

import org.json.JSONObject;

/**
 * 用于缓存当前坐标的存储类
 */
final class PositionStore {

    /**
     * 本地存储对象
     */
    private final Storage store = new Storage();

    /**
     * 获得管理器的单例对象
     *
     * @return 单例对象
     */
    public static PositionStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 保存坐标
     *
     * @param lat 纬度
     * @param lng 经度
     * @param alt 海拔
     */
    public void savePosition(double lat, double lng, double alt) {
        try {
            final JSONObject object = new JSONObject();
            object.put("driver_position_lat", lat);
            object.put("driver_position_lng", lng);
            object.put("driver_position_asl", alt);
            final long saveTime = TimeUtils.getCurrentTimeSeconds();
            object.put("driver_position_save_time", saveTime);
            // Each save overwrites the previous one, so only one position is ever kept.
            store.put("driver_position", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取坐标
     *
     * @return 坐标对象
     */
    public CachedPosition loadPosition() {
        try {
            final String position = store.get("driver_position", "");
            // An empty value, meaning never saved or cleared after expiry, skips parsing and
            // yields null.
            if (!TextUtils.isEmpty(position)) {
                final JSONObject object = new JSONObject(position);
                // 主要用于校验地址缓存时间
                final CachedPosition result = new CachedPosition();
                // A missing stamp reads as 0, which makes the age huge, so the entry is cleared.
                result.saveTime = object.optLong("driver_position_save_time", 0);

                // 地址缓存超时，则不再使用
                long timeVm = TimeUtils.getCurrentTimeSeconds() - result.saveTime;
                // For example, a position saved at 10000 and read at 11799 is 1799 s old and used,
                // but at 11800 it is discarded. A negative age means the stamp is ahead of the
                // current clock, and that entry is discarded too.
                if (timeVm >= 30 * 60L || timeVm < 0L) {
                    store.put("driver_position", "");
                    return null;
                }
                // Missing values default to 0 for latitude and longitude and -1 for altitude,
                // matching LocationTracker's own fallbacks.
                result.latitude = object.optDouble("driver_position_lat", 0);
                result.longitude = object.optDouble("driver_position_lng", 0);
                result.altitude = object.optDouble("driver_position_asl", -1);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private PositionStore() {
    }

    /**
     * 获取单例对象
     */
    private static class SingletonHolder {

        // 唯一实例
        private static final PositionStore INSTANCE = new PositionStore();
    }

    /**
     * 抽取接口，便于使用
     */
    private static final class Storage {

        private final StorageFactory prefs;

        public Storage() {
            prefs = StorageFactory.create("locate_data");
        }

        public void put(String key, String value) {
            prefs.putString(key, value);
        }

        public String get(String key, String defValue) {
            return prefs.getString(key, defValue);
        }
    }

}
