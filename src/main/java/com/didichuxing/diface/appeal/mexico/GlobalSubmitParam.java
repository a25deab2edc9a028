package com.didichuxing.diface.appeal.mexico;

/**
 * The appeal's materials submission: the appeal's token and face session and the chosen
 * document type; the pictures go as parts beside it.
 */
public class GlobalSubmitParam {
    public String token;
    public String sessionId;
    public String type;
}
