package com.didiglobal.driver.base.holder;

import com.didichuxing.driver.app.AppScene;

/**
 * Posted on every scene change of the home page, with the scene it changes to.
 */
public class SceneHolder {

    public final AppScene scene;

    public SceneHolder(AppScene scene) {
        this.scene = scene;
    }
}
