package com.didi.common.map.constant;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the languages of the map labels. */
public class DiDiMapLanguage {
    public static final int LAN_CHINESE = 0;
    public static final int LAN_CHINESE_FON = 1;
    public static final int LAN_ENGLISH = 2;
}
