package com.didiglobal.biz.broadorder.base.marker;

/**
 * The route of the broadcast order's map scene was updated: its distance (eda) and time (eta) to
 * go, posted on the event bus for the order card.
 */
public final class EtaEdaInfoEvent {
    public final int eda;
    public final int eta;

    public EtaEdaInfoEvent(int eda, int eta) {
        this.eda = eda;
        this.eta = eta;
    }
}
