/*
 * Plays the file's absolute path through the inherited AudioPlayer; the base class then blocks
 * until the player's callback, a cancel or the timeout ends the wait.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

public class FilePlayTask extends ContextPlayTask {


    public FilePlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
    }

    @Override
    public void onExecute() {
        // 播放逻辑
        TtsLog.getInstance().log("FilePlayTask " + " onExecute");
        if (player != null) {
            player.playPath(context, getData().getFile().getAbsolutePath());
        }
    }
}
