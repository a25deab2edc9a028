package com.didiglobal.driver.base.holder;

/**
 * Event bus event that asks the buyout controller for a fresh buyout state.
 */
public class BuyoutRefreshEvent {
}
