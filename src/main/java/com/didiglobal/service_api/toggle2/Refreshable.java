/*
 * A single refresh action, reached at runtime through the implementation that RefreshManager
 * loads.
 */
package com.didiglobal.service_api.toggle2;

public abstract interface Refreshable {

    public abstract void refresh();
}
