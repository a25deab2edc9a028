package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the heat-map guide shows over the home page (the heat map is hidden meanwhile).
 */
public class HeatMapGuideShowEvent {
}
