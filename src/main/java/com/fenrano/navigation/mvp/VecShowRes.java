package com.fenrano.navigation.mvp;

/**
 * What showing an enlarged vector intersection came to.
 */
public enum VecShowRes {
    SUCCESS, DOWNLOAD_FAIL, MAP_ENGINE_FAIL, UNKNOWN
}
