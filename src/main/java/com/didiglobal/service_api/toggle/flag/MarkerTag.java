/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.didiglobal.service_api.toggle.flag;

public class MarkerTag {
}
