/*
 * Implements the TTS player interface as an engine that does nothing. Each speak call that returns
 * an Int gives -1 without playing or invoking its callback, and every other method has an empty
 * body.
 */
package com.didichuxing.driver.sdk.tts

class NoopTtsEngine : TtsPlayerApi {
    override fun speak(text: String?, priority: Priority?, callback: PlayCallback?): Int {
        return -1
    }

    override fun speakList(
        text: List<PlayData?>?,
        priority: Priority?,
        callback: PlayCallback?
    ): Int {
        return -1
    }

    override fun speakBytes(data: ByteArray?, priority: Priority?, callback: PlayCallback?): Int {
        return -1
    }

    override fun stop() {
    }

    override fun cancel(id: Int) {
    }

    override fun speakResource(id: Int, priority: Priority?) {
    }

    override fun speakResourceWithCallback(id: Int, priority: Priority?, callback: PlayCallback?) {
    }

    override fun speakUnfiltered(text: String?, priority: Priority?, callback: PlayCallback?): Int {
        return -1
    }

    override fun cancelAll() {
    }

    override fun speakNext(text: String?, priority: Priority?, callback: PlayCallback?): Int {
        return -1
    }

    override fun pause() {
    }

    override fun speakNextUnfiltered(
        text: String?,
        priority: Priority?,
        callback: PlayCallback?
    ): Int {
        return -1
    }

    companion object {

        /**
         * Created eagerly with the companion and shared through getInstance; the public
         * constructor still allows separate instances.
         */
        private val instance: NoopTtsEngine = NoopTtsEngine()

        fun getInstance(): NoopTtsEngine = instance
    }
}
