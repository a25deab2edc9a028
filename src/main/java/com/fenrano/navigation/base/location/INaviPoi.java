package com.fenrano.navigation.base.location;

/**
 * A place that navigation starts at, ends at or passes.
 */
public interface INaviPoi {
}
