/*
 * Stand-in for the IM SDK's voice player (not served): plays a voice message's file (its content)
 * with the platform's media player and tells the callback.
 */
package com.didi.beatles.im.access.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.didi.beatles.im.module.entity.IMMessage;

public class IMOpenPlayer {
    private final IMMessage message;
    private IMOpenPlayerCallback callback = new IMOpenPlayerCallback();

    public IMOpenPlayer(Context context, IMMessage message) {
        this.message = message;
    }

    public void setCallback(IMOpenPlayerCallback callback) {
        this.callback = callback == null ? new IMOpenPlayerCallback() : callback;
    }

    public void play() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(message.getContent());
            player.setOnCompletionListener(mp -> {
                mp.release();
                callback.onCompletion();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                callback.onError();
                return true;
            });
            player.setOnPreparedListener(mp -> {
                mp.start();
                callback.onStart();
            });
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            callback.onError();
        }
    }
}
