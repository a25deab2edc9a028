/*
 * Stand-in for the network quality levels of the maker's RTC SDK (not served): the levels that
 * NetworkHelper's ping detection gives.
 */
package com.didichuxing.mlcp.drtc.enums;

public enum NetworkQosLevel {
    Unknown, Good, Normal, Weak, Bad
}
