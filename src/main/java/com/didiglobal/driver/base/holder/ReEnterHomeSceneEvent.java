package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home map is to take its home scene back, after another scene had it.
 */
public class ReEnterHomeSceneEvent {
}
