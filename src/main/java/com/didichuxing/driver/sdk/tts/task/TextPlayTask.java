/*
 * Speaks the data's text through the shared TtsPlayerProxy, using the task's hashCode as the
 * utterance id. Cancelling can therefore stop that same utterance, and the proxy's callback
 * releases the base class's wait.
 */
package com.didichuxing.driver.sdk.tts.task;

import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.log.TtsLog;
import com.didichuxing.driver.sdk.tts.player.TtsPlayerProxy;

/**
 * 文本播放任务
 */
public class TextPlayTask extends AbsPlayTask {
    private float volume = 0.6f;

    public TextPlayTask(Priority priority, PlayData playData, PlayCallback listener) {
        super(priority, playData, listener);
    }

    @Override
    public void onCancel() {
        //TTS 播放中抢断
        try {
            // Failures to stop are logged and swallowed, so cancel2 still goes on to release the
            // latch.
            TtsPlayerProxy.getInstance().stopUtterance(hashCode());
        } catch (Exception e) {
            TtsLog.getInstance().log("TextPlayTask：cancel" + " exception");
        }
    }

    @Override
    public void onExecute() {
        TtsLog.getInstance().log("TextPlayTask" + " onExecute");
        if (getData() != null) {
            TtsLog.getInstance().log("TextPlayTask" + " onExecute tts=" + getData().getText());
            TtsPlayerProxy.getInstance().speak(getData().getText(), callback, hashCode());
        }
    }
}
