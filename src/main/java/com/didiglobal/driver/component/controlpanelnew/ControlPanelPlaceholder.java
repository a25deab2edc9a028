/*
 * Empty class with no members, state or behaviour.
 */
package com.didiglobal.driver.component.controlpanelnew;

public class ControlPanelPlaceholder {
}
