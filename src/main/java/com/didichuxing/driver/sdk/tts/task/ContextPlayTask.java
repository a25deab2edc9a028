/*
 * Gives file, raw and byte tasks the application context and an AudioPlayer keyed by the task's
 * hashCode and wired to the inherited callback. Player completion, errors and stops therefore
 * release the waiting execute2, and cancelling stops that player.
 */
package com.didichuxing.driver.sdk.tts.task;

import android.content.Context;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.player.AudioPlayer;
import com.didichuxing.driver.sdk.tts.AppContextHolder;

public abstract class ContextPlayTask extends AbsPlayTask {
    protected Context context;                  //当前上下文对象
    protected AudioPlayer player;


    public ContextPlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
        this.context = AppContextHolder.getContext();
        this.player = new AudioPlayer(hashCode(), callback);
    }

    @Override
    public void onCancel() {
        if (player != null) {
            player.stop();
        }
    }
}
