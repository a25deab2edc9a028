package com.didichuxing.driver.orderflow.tripend.pojo;

/**
 * The penalty for ending orders too quickly ("rapidly_order_punish_info").
 */
public class RapidlyOrderPunish {
}
