package com.didichuxing.driver.orderflow.tripend.pojo;

/**
 * One passenger's order in the trip-end response ("order_list").
 */
public class PassengerInfo {
}
