/*
 * Stand-in for the face SDK's appeal parameters request (the maker's library, not served): the
 * fields it sends.
 */
package com.didichuxing.diface.appeal.mexico.request;

public class AppealParam {
    public int bizCode;
    public String token;
    public String sessionId;
    public String language;
}
