/*
 * Mutable holder whose public result field stays null until it is assigned.
 */
package com.didi.gsui.economy.trippicker.event;

import com.didi.gsui.economy.common.model.AbsStriveResult;

/**
 * 抢单结果。
 */
public class StriveResultHolder {
    public AbsStriveResult result;
}
