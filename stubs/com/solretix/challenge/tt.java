/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's optional field value (com.solretix, outside code that no registry
 * serves): a(value) wraps a given value.
 */
package com.solretix.challenge;

final class tt {
    final String value;

    private tt(String value) {
        this.value = value;
    }

    static tt a(String value) {
        return new tt(value);
    }
}
