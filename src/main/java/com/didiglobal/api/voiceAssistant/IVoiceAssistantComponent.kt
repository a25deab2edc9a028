package com.didiglobal.api.voiceAssistant

/**
 * The hands-free voice assistant: it listens for the driver's spoken answer to a broadcast order
 * and tells which part of the order's life it is in (its scene).
 */
interface IVoiceAssistantComponent {

    enum class VoiceAssistantScene {
        SCENE_COUNT_DOWN_TO_END,
        SCENE_OTHER_TO_END,
        SCENE_RECOGNIZE_SUCCESS_TO_END
    }

    fun isRunning(): Boolean

    fun applyScene(scene: VoiceAssistantScene)

    fun startListening()

    fun stopListening()

    /** Listens for the accept phrase; onAccepted runs when the driver said it. */
    fun startRecognize(extra: Map<String, String>?, hint: String?, onAccepted: () -> Unit)
}
