/*
 * Stand-in for the IM SDK's message (not served): its type (65536 text, 131072 voice), its content
 * (the text, or the voice file's path or url) and a voice message's length in seconds.
 */
package com.didi.beatles.im.module.entity;

public class IMMessage {
    private final int type;
    private final String content;
    private final int duration;

    public IMMessage(int type, String content, int duration) {
        this.type = type;
        this.content = content;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }
}
