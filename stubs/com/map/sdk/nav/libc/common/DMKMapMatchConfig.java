/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the map matcher's settings.
 */
package com.map.sdk.nav.libc.common;

public class DMKMapMatchConfig {
    public int filterAccuracy;
    public float m_Min_offsetRadius;
    public float m_Max_offsetRadius;
    public float yaw_Min_offsetRadius;
    public float yaw_Max_offsetRadius;
    public float m_valid_angleDiff;
    public float yaw_valid_angleDiff;
    public float yaw_direct_speed;
    public float yaw_outWay_credit;
    public float yaw_accuracy_offset;
    public int corner_yaw_strategy;
    public float corner_yaw_distance_ratio;
}
