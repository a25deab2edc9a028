/*
 * Plays the data's raw value through the inherited AudioPlayer; completion, error or stop arrives
 * through the callback wired in ContextPlayTask and releases the base class's wait.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

public class RawPlayTask extends ContextPlayTask {
    public RawPlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
    }

    @Override
    public void onExecute() {
        // 播放逻辑
        TtsLog.getInstance().log("RawPlayTask" + " onExecute");
        if (player != null) {
            player.playRaw(context, getData().getRaw());
        }
    }
}
