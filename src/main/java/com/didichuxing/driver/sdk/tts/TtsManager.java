package com.didichuxing.driver.sdk.tts;

import java.util.List;

/**
 * Tts 代理类
 */
public final class TtsManager {

    /**
     * Created lazily by currentEngine() once a config exists, then reused for every later call.
     */
    private static TtsPlayerApi engine; // speech 引擎

    public static TtsConfig config = null;

    /**
     * Rejects a null config or one without a context by throwing; the previous config stays in
     * place.
     */
    public static void setConfig(TtsConfig config) {
        if (config == null || config.getContext() == null) {
            throw new RuntimeException("TTS must have config and context");
        }
        TtsManager.config = config;
    }

    /**
     * Throws like setConfig when nothing is configured; otherwise builds the engine now instead of
     * on the first speech call.
     */
    public static void ensureConfigured() {
        if (config == null || config.getContext() == null) {
            throw new RuntimeException("TTS must have config and context");
        }
        currentEngine();
    }

    /**
     * Ignored before setConfig, so the flag is not carried over to a config set later.
     */
    public static void setEnabled(boolean enabled) {
        if (config != null) {
            config.setEnabled(enabled);
        }
    }

    /**
     * 立即停止特定 id 的 Speech 播放任务
     *
     * @param id 任务 id
     */
    public static void stop(int id) {
        currentEngine().cancel(id);
    }

    /**
     * 立即停止 Speech 播放任务
     */
    public static void pause() {
        currentEngine().cancelAll();
    }

    public static void resume() {
        currentEngine().pause();
    }

    /**
     * 播放 Speech
     *
     * @param text     tts 文本
     * @param priority 优先级
     */
    public static void speak(String text, final Priority priority) {
        currentEngine().speakUnfiltered(text, priority, null);
    }

    /**
     * 播放 tts 语音
     *
     * @param text     tts 文本
     * @param priority 优先级
     * @param callback 播放回调
     */
    public static void speak(String text, final Priority priority, PlayCallback callback) {
        currentEngine().speakUnfiltered(text, priority, callback);
    }

    /**
     * 异步播放 Speech，无回调
     *
     * @param text     tts 文本
     * @param priority 播放优先级
     */
    public static int enqueue(String text, Priority priority) {
        return enqueue(text, priority, null);
    }

    /**
     * 异步播放 tts 语音
     *
     * @param text     tts 文本
     * @param priority 优先级
     */
    public static int enqueue(String text, final Priority priority, PlayCallback callback) {
        // Returns the engine's id for this request; pass it to stop or the cancel methods to
        // address it.
        return currentEngine().speakNextUnfiltered(text, priority, callback);
    }

    /**
     * 推送消息优先级，播放 speech
     *
     * @param text speech text
     */
    @Deprecated
    public static void speak(String text) {
        // The deprecated entry points drop the text unless a config exists and is enabled; speak
        // and enqueue with a priority skip this check.
        if (!isConfigured()) return;

        currentEngine().speak(text, Priority.PUSH_MSG, null);
    }

    /**
     * 指定优先级，播放 speech
     *
     * @param text speech text
     * @param p    优先级
     */
    @Deprecated
    public static void speakWithPriority(String text, final Priority p) {
        if (!isConfigured()) {
            return;
        }
        currentEngine().speak(text, p, null);
    }

    /**
     * 以 PUSH_MSG 优先级调用 {@link #cancel(int, Priority)}
     *
     * @param responseId raw 资源 id
     */
    public static void cancel(int responseId) {
        cancel(responseId, Priority.PUSH_MSG);
    }

    /**
     * 按指定优先级播放 id 对应的 raw 资源
     *
     * @param id       raw 资源 id
     * @param priority 优先级
     */
    public static void cancel(int id, Priority priority) {
        currentEngine().speakResource(id, priority);
    }

    /**
     * 播放 speech，用于推送声音
     *
     * @param text text
     */
    @Deprecated
    public static void speakAsync(String text) {
        currentEngine().speak(text, Priority.PUSH_MSG, null);
    }

    /**
     * 立即播放 speech
     *
     * @param text text
     */
    @Deprecated
    public static void speakNow(String text) {
        currentEngine().speakNext(text, Priority.PUSH_MSG, null);
    }

    /**
     * 播放一系列音频数据
     *
     * @param playDataList 音频数据列表
     * @param priority     设置播放优先级
     * @param listener     播放完成回调
     * @return responseId
     */
    public static int playList(List<PlayData> playDataList, Priority priority, PlayCallback listener) {
        return currentEngine().speakList(playDataList, priority, listener);
    }

    /**
     * manual 优先级，播放 speech，无回调消息
     *
     * @param text speech text
     */
    @Deprecated
    public static void speakWithoutCallback(String text) {
        speakWithCallback(text, null);
    }

    /**
     * manual 优先级，播放 speech， 有回调消息
     *
     * @param text     speech
     * @param listener 播放结束回调
     * @return responseId
     */
    @Deprecated
    public static int speakWithCallback(String text, PlayCallback listener) {
        // All the deprecated callback variants end up here at MANUAL priority.
        return speakInternal(text, Priority.MANUAL, listener);
    }

    /**
     * 播放 speech
     *
     * @param text     待播放文本
     * @param priority 优先级
     * @return 未启用时返回 -1
     */
    @Deprecated
    public static int speakInternal(String text, Priority priority, PlayCallback listener) {
        // -1 tells callers expecting a responseId that nothing was queued because TTS is
        // unconfigured or disabled.
        if (!isConfigured()) {
            return -1;
        }
        return currentEngine().speakNext(text, priority, listener);
    }

    /**
     * 以 manual 优先级播放 raw 资源
     *
     * @param responseId raw 资源 id
     */
    public static void cancelManual(int responseId) {
        cancelWithPriority(responseId, Priority.MANUAL);
    }

    /**
     * 以指定优先级播放 raw 资源
     *
     * @param responseId raw 资源 id
     * @param priority   优先级
     */
    public static void cancelWithPriority(int responseId, Priority priority) {
        cancelWithCallback(responseId, priority, null);
    }

    /**
     * 以指定优先级播放 raw 资源，开始和结束时回调 listener
     *
     * @param responseId raw 资源 id
     * @param priority   优先级
     * @param listener   回调
     */
    public static void cancelWithCallback(int responseId, Priority priority, PlayCallback listener) {
        currentEngine().speakResourceWithCallback(responseId, priority, listener);
    }

    public static int playBytes(byte[] data, PlayCallback listener) {
        // Raw audio bytes always play at MANUAL priority.
        return currentEngine().speakBytes(data, Priority.MANUAL, listener);
    }

    /**
     * Checks only presence and the enabled flag; a missing context is not checked here.
     */
    private static boolean isConfigured() {
        return config != null && config.isEnabled();
    }

    /**
     * Before setConfig every call goes to the no-op engine, so no real engine is created without a
     * context.
     */
    private static TtsPlayerApi currentEngine() {
        if (config == null) {
            return NoopTtsEngine.Companion.getInstance();
        }
        if (engine == null) {
            engine = new TtsPlayerImpl();
            // Runs only once per engine, right after creation and before the first request.
            engine.stop();
        }
        return engine;
    }
}
