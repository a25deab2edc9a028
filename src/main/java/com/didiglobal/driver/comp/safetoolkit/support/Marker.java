/*
 * Empty class; its instances carry no state beyond identity.
 */
package com.didiglobal.driver.comp.safetoolkit.support;

public class Marker {
}
