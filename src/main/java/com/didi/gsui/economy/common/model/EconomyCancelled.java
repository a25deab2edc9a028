package com.didi.gsui.economy.common.model;

/**
 * The passenger cancelled the order, or gave up the bargain.
 */
public class EconomyCancelled extends AbsStriveResult {
}
