/*
 * Immutable event value carrying a single playCards flag; equality, hashing and the text form all
 * depend on that flag alone.
 */
package com.didiglobal.driver.home.component.earningnotice.event;

public final class FlutterEvent {

    private final boolean playCards;

    public FlutterEvent(boolean playCards) {
        this.playCards = playCards;
    }

    public final boolean getPlayCards() {
        return playCards;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Null, or any object of another type, fails the
        // instanceof check and returns false.
        if (this != other) {
            if (!(other instanceof FlutterEvent)) {
                return false;
            }

            FlutterEvent event = (FlutterEvent) other;
            if (this.playCards != event.playCards) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        boolean value = this.playCards;

        // Maps true to 1 and false to 0, so any two events that are equal share a hash code.
        return value ? 1 : value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "EarningNoticeFlutterEvent(playCards=" + this.playCards + ")";
    }

}
