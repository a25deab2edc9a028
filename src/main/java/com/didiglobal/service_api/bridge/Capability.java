package com.didiglobal.service_api.bridge;

public interface Capability {
    
    /**
     * A single boolean answer, with no reason attached when it is false.
     */
    boolean isAvailable();
}
