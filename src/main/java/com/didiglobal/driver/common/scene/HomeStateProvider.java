package com.didiglobal.driver.common.scene;

/**
 * A screen that hosts the app's scenes: whether it shows the broad order scene, which gives way
 * when the screen is dismissed.
 */
public interface HomeStateProvider {

    boolean onDismiss();
}
