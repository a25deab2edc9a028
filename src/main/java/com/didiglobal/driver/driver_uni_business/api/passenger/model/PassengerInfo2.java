/*
 * Holds one passenger record built by fromMap from a string-keyed map, such as a decoded Flutter
 * message, and exposes part of it through getters. fromMap fills every field once and turns
 * missing or null entries into an empty string or 0, so it never leaves a field null, though an
 * empty value cannot be told apart from an absent one.
 */
package com.didiglobal.driver.driver_uni_business.api.passenger.model;

import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import java.util.Map;

public class PassengerInfo2 extends ListUtils {
    /**
     * 订单ID
     */
    private String oid;
    /**
     * Read from "status" as a long; 0 is both the default for a missing key and a value the map
     * actually sent as 0.
     */
    private long status;
    private String sid;
    /**
     * callID
     */
    private String voipSessionId;
    /**
     * Kept as a String: fromMap casts the "passenger_count" value to String, so a numeric value
     * there throws ClassCastException.
     */
    private String passengerCount;
    /**
     * 电话号码
     */
    private String phone;
    /**
     * 主叫电话号码
     */
    private String callerPhone;
    private String comboType;
    private String striveCarLevel;
    /**
     * 乘客头像
     */
    private String avatarUrl;
    /**
     * IM token
     */
    private String imKey;
    private String area;
    /**
     * 乘客姓名
     */
    private String name;
    private long businessId;
    /**
     * 是否上拼车
     */
    private long isCarPool;
    /**
     * 乘客ID
     */
    private long passengerId;
    /**
     * 隐私号
     */
    private long isPrivateProtect;
    /**
     * Filled from "im_business_id", separate from businessId, which comes from "business_id".
     */
    private long imBusinessId;

    /**
     * 始发地
     */
    private String from;

    /**
     * 终点
     */
    private String to;


    public String getImKey() {
        return imKey;
    }

    public long getPassengerId() {
        return passengerId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public long getIsPrivateProtect() {
        return isPrivateProtect;
    }

    public long getBusinessId() {
        return businessId;
    }

    public long getImBusinessId() {
        return imBusinessId;
    }

    public long getStatus() {
        return status;
    }


    public String getArea() {
        return area;
    }

    public String getOid() {
        return oid;
    }

    public String getVoipSessionId() {
        return voipSessionId;
    }


    public String getStriveCarLevel() {
        return striveCarLevel;
    }

    /**
     * Returns the longValue of the "mIsCarPool" entry, or 0 when that entry was absent or null.
     */
    public long getIsCarPool() {
        return isCarPool;
    }

    public String getCallerPhone() {
        return callerPhone;
    }

    /**
     * Requires a non-null map, since containsKey on null throws NullPointerException. Each key is
     * read on its own, and a value of the wrong type (a Number where a String is expected, or the
     * reverse) throws ClassCastException out of this method, so the caller gets no partial object.
     */
    public static PassengerInfo2 fromMap(Map<String, Object> map) {
        PassengerInfo2 passengerInfo2 = new PassengerInfo2();
        passengerInfo2.imKey = !map.containsKey("im_key") || map.get("im_key") == null ? "" : (String) map.get("im_key");
        // Numeric fields accept any Number and widen or truncate through longValue: an Integer 42
        // becomes 42L, a Double 3.9 becomes 3.
        passengerInfo2.passengerId = !map.containsKey("passenger_id") || map.get("passenger_id") == null ? 0 : ((Number) map.get("passenger_id")).longValue();
        passengerInfo2.phone = !map.containsKey("phone") || map.get("phone") == null ? "" : (String) map.get("phone");
        // Unlike most keys, which are snake_case, avatarUrl and name are read under their
        // camelCase field names.
        passengerInfo2.avatarUrl = !map.containsKey("avatarUrl") || map.get("avatarUrl") == null ? "" : (String) map.get("avatarUrl");
        passengerInfo2.name = !map.containsKey("name") || map.get("name") == null ? "" : (String) map.get("name");
        passengerInfo2.isPrivateProtect = !map.containsKey("is_private_protect") || map.get("is_private_protect") == null ? 0 : ((Number) map.get("is_private_protect")).longValue();
        passengerInfo2.businessId = !map.containsKey("business_id") || map.get("business_id") == null ? 0 : ((Number) map.get("business_id")).longValue();
        passengerInfo2.imBusinessId = !map.containsKey("im_business_id") || map.get("im_business_id") == null ? 0 : ((Number) map.get("im_business_id")).longValue();
        passengerInfo2.status = !map.containsKey("status") || map.get("status") == null ? 0 : ((Number) map.get("status")).longValue();
        passengerInfo2.area = !map.containsKey("area") || map.get("area") == null ? "" : (String) map.get("area");
        passengerInfo2.oid = !map.containsKey("oid") || map.get("oid") == null ? "" : (String) map.get("oid");
        passengerInfo2.voipSessionId = !map.containsKey("voip_session_id") || map.get("voip_session_id") == null ? "" : (String) map.get("voip_session_id");
        passengerInfo2.striveCarLevel = !map.containsKey("strive_car_level") || map.get("strive_car_level") == null ? "" : (String) map.get("strive_car_level");
        // isCarPool and callerPhone come from keys carrying an m prefix, "mIsCarPool" and
        // "mCallerPhone", not from snake_case names.
        passengerInfo2.isCarPool = !map.containsKey("mIsCarPool") || map.get("mIsCarPool") == null ? 0 : ((Number) map.get("mIsCarPool")).longValue();
        passengerInfo2.callerPhone = !map.containsKey("mCallerPhone") || map.get("mCallerPhone") == null ? "" : (String) map.get("mCallerPhone");
        passengerInfo2.from = !map.containsKey("from") || map.get("from") == null ? "" : (String) map.get("from");
        passengerInfo2.to = !map.containsKey("to") || map.get("to") == null ? "" : (String) map.get("to");
        passengerInfo2.sid = !map.containsKey("sid") || map.get("sid") == null ? "" : (String) map.get("sid");
        passengerInfo2.comboType = !map.containsKey("combo_type") || map.get("combo_type") == null ? "" : (String) map.get("combo_type");
        passengerInfo2.passengerCount = !map.containsKey("passenger_count") || map.get("passenger_count") == null ? "" : (String) map.get("passenger_count");
        return passengerInfo2;
    }


}
