/*
 * Stand-in for the IM SDK (the maker's messaging library, not served): the translation that the
 * IM server adds to a message, its text.
 */
package com.didi.beatles.im.api.entity;

public class IMTransBody {
    public String text;
}
