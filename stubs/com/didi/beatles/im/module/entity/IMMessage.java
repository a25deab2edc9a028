/*
 * Stand-in for the IM SDK (the maker's messaging library, not served): a received message, its
 * text and its body with the server's translation; it travels in broadcasts as a Parcelable.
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
    private final Body body = new Body();

    public IMMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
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
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            IMMessage message = new IMMessage(in.readString());
            String translated = in.readString();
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
