/*
 * Carries one mutable public flag saying whether the cards are visible.
 */
package com.didi.map.sdk.homepage.cards;

public class CardsStatusEvent {

    public boolean visible;

    public CardsStatusEvent(boolean visible) {
        this.visible = visible;
    }

}
