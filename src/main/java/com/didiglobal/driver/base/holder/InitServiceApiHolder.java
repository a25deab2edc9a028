package com.didiglobal.driver.base.holder;

/**
 * Posted once the running order is known, so that the services that wait on it start.
 */
public class InitServiceApiHolder {
}
