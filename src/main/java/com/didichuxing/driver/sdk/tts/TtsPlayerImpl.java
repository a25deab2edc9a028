package com.didichuxing.driver.sdk.tts;

import com.didichuxing.driver.sdk.tts.task.AbsPlayTask;
import com.didichuxing.driver.sdk.tts.task.BytePlayTask;
import com.didichuxing.driver.sdk.tts.task.ListPlayTask;
import com.didichuxing.driver.sdk.tts.task.RawPlayTask;
import com.didichuxing.driver.sdk.tts.task.TextPlayTask;

import java.util.List;

/**
 * The speech engine: each request becomes a play task for TaskManager's work thread, which plays
 * them one at a time by priority. A request's id is its task's; -1 means nothing was queued,
 * because the request was dropped (speech off, for the filtered calls) or a more urgent one plays.
 */
final class TtsPlayerImpl implements TtsPlayerApi {

    @Override
    public int speak(String text, Priority priority, PlayCallback callback) {
        return enabled() ? speakUnfiltered(text, priority, callback) : -1;
    }

    @Override
    public int speakNext(String text, Priority priority, PlayCallback callback) {
        return speak(text, priority, callback);
    }

    @Override
    public int speakUnfiltered(String text, Priority priority, PlayCallback callback) {
        return submit(new TextPlayTask(priority, new PlayData(text), callback));
    }

    @Override
    public int speakNextUnfiltered(String text, Priority priority, PlayCallback callback) {
        return speakUnfiltered(text, priority, callback);
    }

    @Override
    public int speakList(List<PlayData> list, Priority priority, PlayCallback callback) {
        return enabled() ? submit(new ListPlayTask(priority, new PlayData(list), callback)) : -1;
    }

    @Override
    public int speakBytes(byte[] data, Priority priority, PlayCallback callback) {
        return enabled() ? submit(new BytePlayTask(priority, new PlayData(data), callback)) : -1;
    }

    @Override
    public void stop() {
        TaskManager.getInstance().cancelAll();
    }

    @Override
    public void cancel(int id) {
        TaskManager.getInstance().cancel(id);
    }

    @Override
    public void cancelAll() {
        TaskManager.getInstance().cancelAll();
    }

    @Override
    public void pause() {
        TaskManager.getInstance().cancelCurrent();
    }

    /** Plays the raw resource id with this priority. */
    @Override
    public void speakResource(int id, Priority priority) {
        speakResourceWithCallback(id, priority, null);
    }

    @Override
    public void speakResourceWithCallback(int id, Priority priority, PlayCallback callback) {
        if (enabled()) {
            submit(new RawPlayTask(priority, new PlayData(id), callback));
        }
    }

    private static boolean enabled() {
        return TtsManager.config != null && TtsManager.config.isEnabled();
    }

    private static int submit(AbsPlayTask task) {
        return TaskManager.getInstance().addTask(task) ? task.hashCode() : -1;
    }
}
