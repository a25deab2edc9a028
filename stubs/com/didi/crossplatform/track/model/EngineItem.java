/*
 * Stand-in for the cross-platform tracker's indicator kinds (the maker's tracking library, not
 * served).
 */
package com.didi.crossplatform.track.model;

public final class EngineItem {

    private EngineItem() {
    }

    /** A measured step of an engine, reported by its name. */
    public interface CommonIndicator {
    }
}
