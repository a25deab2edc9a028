/*
 * Plays the data's byte array through the AudioPlayer built in ContextPlayTask; the player reports
 * completion through the inherited callback, which releases the base class's wait.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

/**
 * 字节流播放任务
 */
public class BytePlayTask extends ContextPlayTask {
    public BytePlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
    }

    @Override
    public void onExecute() {
        // 播放逻辑
        TtsLog.getInstance().log("BytePlayTask" + " onExecute");
        if (player != null) {
            player.playBytes(context, getData().getBytes());
        }
    }
}
