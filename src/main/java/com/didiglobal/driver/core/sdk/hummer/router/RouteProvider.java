/*
 * Contract for route table entries: each yields the RouteTarget that findRoute returns, or null.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

public interface RouteProvider {
    RouteTarget getTarget();
}
