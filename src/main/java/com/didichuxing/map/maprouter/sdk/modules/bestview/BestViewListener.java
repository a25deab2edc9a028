/*
 * Receives best-view decisions as a resume flag and a move flag.
 */
package com.didichuxing.map.maprouter.sdk.modules.bestview;

public interface BestViewListener {
    void onZoomChange(boolean resume, boolean move);
}
