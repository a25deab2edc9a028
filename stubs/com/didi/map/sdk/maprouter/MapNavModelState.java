package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): questions about the current map and navigation model. */
public class MapNavModelState {
    /** The DiDi map shows. */
    public static boolean isHawaiiMap() {
        MapNavModel model = DriverInfoProvider.getNavModel();
        return model == MapNavModel.DMap_DNav || model == MapNavModel.DMap_GNav;
    }

    /** The DiDi map shows and Google navigates. */
    public static boolean isHalfHawaii() {
        return DriverInfoProvider.getNavModel() == MapNavModel.DMap_GNav;
    }

    /** DiDi navigates. */
    public static boolean isDidiNav() {
        return DriverInfoProvider.getNavModel() == MapNavModel.DMap_DNav;
    }
}
