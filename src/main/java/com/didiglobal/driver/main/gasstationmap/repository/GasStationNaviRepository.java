package com.didiglobal.driver.main.gasstationmap.repository;

/**
 * Holds one boolean flag, set by the constructor and read through getEnabled; no method changes it
 * afterwards.
 */
public final class GasStationNaviRepository {

    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public GasStationNaviRepository(boolean enabled) {
        super();
        this.enabled = enabled;
    }

}
