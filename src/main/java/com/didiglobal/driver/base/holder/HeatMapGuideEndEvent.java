package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the heat-map guide has finished and the heat map shows again.
 */
public class HeatMapGuideEndEvent {
}
