/*
 * Stand-in for the face SDK's appeal result event (the maker's library, not served): the result
 * posted to the appeal's caller.
 */
package com.didichuxing.diface.appeal;

public class AppealResultEvent {
    public final String data;
    public final int code;

    public AppealResultEvent(String data, int code) {
        this.data = data;
        this.code = code;
    }
}
