package com.didichuxing.driver.orderflow.tripend.pojo;

/**
 * The page for appealing a cash payment ("cash_appeal_h5_detail").
 */
public class CashAppealH5Detail {
}
