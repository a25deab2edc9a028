/*
 * Callback trio reporting a load's start, its success with a total count, and its end.
 */
package com.didiglobal.driver.gsui.mytax.contract;

/**
 * 新个税消息
 */
public interface MyTaxPageCallback {

    void onLoadStart();

    void onLoadSuccess(int totalCount);

    void onLoadEnd();
}
