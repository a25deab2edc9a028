package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): where the app hands the map code what it knows of the driver and the map set-up. */
public class DriverInfoProvider {
    private static volatile MapType mapType = MapType.google;
    private static volatile MapNavModel navModel = MapNavModel.EMPTY;
    private static volatile String countryCode = "";
    private static volatile String language = "";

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
}
