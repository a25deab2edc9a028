package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus to have the home page's bottom sheet request its content again.
 */
public class BottomSheetRefreshAction {
}
