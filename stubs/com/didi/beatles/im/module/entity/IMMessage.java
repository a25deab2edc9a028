/*
 * Stand-in for the IM SDK (the maker's messaging library, not served): a received message, its
 * type (65536 text, 131072 voice), its content (the text, or the voice file's path or url), a voice
 * message's length in seconds and its body with the server's translation; it travels in broadcasts
 * as a Parcelable.
 */
package com.didi.beatles.im.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.beatles.im.api.entity.IMTransBody;

public class IMMessage implements Parcelable {

    /** The message body: the translation, if the server made one. */
    public static class Body {
        public IMTransBody trans;
    }

    private String content;
    private int type;
    private int duration;
    private long sessionId;
    private final Body body = new Body();

    public IMMessage(String content) {
        this.content = content;
    }

    public IMMessage(int type, String content, int duration) {
        this.type = type;
        this.content = content;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    /** The session the message belongs to. */
    public long getSessionId() {
        return sessionId;
    }

    public Body getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(body.trans == null ? null : body.trans.text);
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeLong(sessionId);
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            IMMessage message = new IMMessage(in.readString());
            String translated = in.readString();
            message.type = in.readInt();
            message.duration = in.readInt();
            message.sessionId = in.readLong();
            if (translated != null) {
                message.body.trans = new IMTransBody();
                message.body.trans.text = translated;
            }
            return message;
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };
}
