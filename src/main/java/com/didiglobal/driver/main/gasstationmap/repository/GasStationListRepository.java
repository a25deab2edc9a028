/*
 * Declares a final class whose only member is a no-argument constructor.
 */
package com.didiglobal.driver.main.gasstationmap.repository;

public final class GasStationListRepository {

    public GasStationListRepository() {
        super();
    }

}
