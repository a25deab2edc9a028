/*
 * Declares a single argument-less refresh call, and RefreshServiceProxy forwards it.
 */
package com.didiglobal.driver.core.services;

public interface RefreshService {

    void refresh();
}
