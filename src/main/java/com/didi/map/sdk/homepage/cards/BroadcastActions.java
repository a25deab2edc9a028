/*
 * Holds the action name and extra key strings for the card-status broadcast as private statics.
 * They are reachable only through getters on the single INSTANCE.
 */
package com.didi.map.sdk.homepage.cards;

public final class BroadcastActions {

    private static String actionChangeCards = "CHANGE_CARDS_STATUS";

    private static String extraIsShow = "EXTRA_IS_SHOW";

    /**
     * Only instance, since the constructor is private.
     */
    public static final BroadcastActions INSTANCE = new BroadcastActions();

    private BroadcastActions() {
    }

    public final String getActionChangeCards() {
        return actionChangeCards;
    }

    public final String getExtraIsShow() {
        return extraIsShow;
    }
}
