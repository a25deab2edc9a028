package com.didiglobal.api.voiceAssistant

/**
 * Hands the order page's voice calls to the voice assistant component that the app installed,
 * keeping the scene set for it until it is applied. With no component installed the assistant is
 * not running and the calls do nothing.
 */
class VoiceAssistantManager private constructor() {

    var component: IVoiceAssistantComponent? = null
    private var scene: IVoiceAssistantComponent.VoiceAssistantScene? = null

    fun isRunning(): Boolean = component?.isRunning() == true

    fun setScene(scene: IVoiceAssistantComponent.VoiceAssistantScene) {
        this.scene = scene
    }

    fun applyScene() {
        val current = scene ?: return
        component?.applyScene(current)
    }

    fun startListening() {
        component?.startListening()
    }

    fun stopListening() {
        applyScene()
        component?.stopListening()
    }

    fun startRecognize(extra: Map<String, String>?, hint: String?, onAccepted: () -> Unit) {
        component?.startRecognize(extra, hint, onAccepted)
    }

    companion object {
        private val INSTANCE = VoiceAssistantManager()

        @JvmStatic
        fun getInstance(): VoiceAssistantManager = INSTANCE
    }
}
