package com.didiglobal.driver.common.scene;

/**
 * A screen that hosts the app's scenes: the name of the scene it shows.
 */
public interface HomeSceneProvider {

    String getPageName();
}
