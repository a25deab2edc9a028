package com.didi.common.map.util;

/** Stand-in for the map SDK (a renderer that is not rebuilt): whether two maps show at once; one map shows here. */
public class MapSceneUtil {
    public static boolean isDualMapScene() {
        return false;
    }
}
