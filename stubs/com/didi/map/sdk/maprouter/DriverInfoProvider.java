package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): where the app hands the map code what it knows of the driver and the map set-up. */
public class DriverInfoProvider {
    private static volatile MapType mapType = MapType.google;
    private static volatile MapNavModel navModel = MapNavModel.EMPTY;
    private static volatile String countryCode = "";
    private static volatile String language = "";
    private static volatile String appVersion = "";
    private static volatile int productId;
    /** The travel mode of the order in service, -1 without one; the map SDK routes by it. */
    private static volatile int travelMode = -1;
    private static volatile int routerMode = -1;
    private static volatile boolean mixedNav;
    private static volatile String phone = "";
    private static volatile String token = "";
    private static volatile String travelId = "";
    private static volatile int countryId;
    private static volatile String navUrl = "";
    private static volatile String deviceModel = "";
    private static volatile String osVersion = "";
    private static volatile String appName = "";
    private static volatile String userId = "";
    private static volatile String timeZone = "";
    private static volatile String countryName = "";

    public static void setOsVersion(String version) {
        osVersion = version;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    /** A signed-out driver (no id) reads as the empty id, like the other fields. */
    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setTimeZone(String zone) {
        timeZone = zone;
    }

    public static void setCountryName(String name) {
        countryName = name;
    }

    /** The country's numeric code, kept as the country code. */
    public static void setCountryCode(int code) {
        setCountryCode(String.valueOf(code));
    }

    public static void setNavUrl(String url) {
        navUrl = url;
    }

    public static void setDeviceModel(String model) {
        deviceModel = model;
    }

    public static void setMapType(MapType type) {
        mapType = type;
    }

    public static MapType getMapType() {
        return mapType;
    }

    public static void setNavModel(MapNavModel model) {
        navModel = model;
    }

    public static MapNavModel getNavModel() {
        return navModel;
    }

    public static void setCountryCode(String code) {
        countryCode = code == null ? "" : code;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setLanguage(String lang) {
        language = lang == null ? "" : lang;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setAppVersion(String version) {
        appVersion = version == null ? "" : version;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setProductId(int id) {
        productId = id;
    }

    public static int getProductId() {
        return productId;
    }

    public static void setMixedNav(boolean mixed) {
        mixedNav = mixed;
    }

    public static boolean isMixedNav() {
        return mixedNav;
    }

    public static void updatePhone(String value) {
        phone = value == null ? "" : value;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }

    public static String getToken() {
        return token;
    }

    public static void setTravelId(String value) {
        travelId = value == null ? "" : value;
    }

    public static String getTravelId() {
        return travelId;
    }

    public static void setCountryId(int id) {
        countryId = id;
    }

    public static int getCountryId() {
        return countryId;
    }

    /** The router mode that the map view is made in, -1 unless set. */
    public static void setMode(int mode) {
        routerMode = mode;
    }

    public static void setTravelMode(int mode) {
        travelMode = mode;
    }

    /** Receives the navigation's voice prompts, which the app plays. */
    public interface NaviVoiceListener {
        void onNaviVoice(NaviVoiceInfo info);
    }

    private static volatile NaviVoiceListener naviVoiceListener;

    /** The app's player of the navigation's voice prompts; null removes it. */
    public static void setNaviVoiceListener(NaviVoiceListener listener) {
        naviVoiceListener = listener;
    }
}
