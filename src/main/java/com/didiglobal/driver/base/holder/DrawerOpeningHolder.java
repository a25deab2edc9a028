package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus just before the home page opens its side drawer.
 */
public class DrawerOpeningHolder {
}
