/*
 * Single-method contract for moving to a page identified by a route string.
 */
package com.didiglobal.driver.core.support.router;

public interface Router {

    void navigate(String route);
}
