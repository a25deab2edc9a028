/*
 * Stand-in for the map SDK's marker description (com.didi.common.map.model.MarkerInfo), outside
 * code that no registry serves: what a route listener is told to mark. Nothing reads its members
 * here.
 */
package com.didi.common.map.model;

public class MarkerInfo {
}
