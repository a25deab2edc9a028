package com.didi.gsui.economy.common.model;

/**
 * Another driver has taken the order.
 */
public class EconomyStrived extends AbsStriveResult {
    public String mDriverInfo;
}
