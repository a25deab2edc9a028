package com.didiglobal.driver.core.support.util.dialog.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The popup host's answer for a scene: the dialog lists, keyed by the actions that were asked for
 * ("driver_newPopup", "driver_newSheet"), each holding a "list" of dialog entries.
 */
public class ComponentModel implements Serializable {
    public JsonObject componentInfo;
}
