/*
 * Stand-in for the event of the maker's regional difference library (not served): an in-app message that a push carries, posted on EventBus.
 */
package com.pribeno.diff_base.event;

public class InnerMessageEvent {
    public final String message;

    public InnerMessageEvent(String message) {
        this.message = message;
    }
}
