/*
 * Wraps the shared AudioRecordManager singleton to record audio for one order at a time and pass
 * its events on to UI presenters. Creating the single instance lazily loads the IToolkitService,
 * applies its record config and installs the state, level, volume and upload callbacks once.
 * startRecording remembers the order id and an optional primary listener, then starts or resumes
 * the recorder; the active flag changes only when the recorder reports state back through
 * stateListener. Level events reach trip listeners as formatted elapsed time, while volume events
 * and upload failures are tracked against the current order id.
 */
package com.didi.safetoolkit.business.triprecording

import com.didi.sdk.audiorecorder.AudioRecordManager
import com.didi.sdk.audiorecorder.helper.RecordUploader
import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder
import com.didi.sdk.audiorecorder.model.RecordResult
import com.didi.safetoolkit.api.IToolkitService
import com.didi.safetoolkit.business.router.SafetyRouter
import com.didi.safetoolkit.util.Logger2
import com.didichuxing.foundation.services.ServiceFactory
import java.util.concurrent.CopyOnWriteArrayList

class TripRecordingManager private constructor() {

    companion object {
        /**
         * Created on first access; the constructor is private, so this is the only instance, and
         * creating it runs the init block that configures the recorder.
         */
        val instance: TripRecordingManager by lazy { TripRecordingManager() }
    }

    @Volatile
    private var active = false
    
    private val tag = "Trip-recording"
    /**
     * Replaced only when startRecording gets a different order id; before the first start,
     * tracking calls pass a null orderId.
     */
    private var currentSession:TripRecordingSession? = null
    
    private val progressListener = object :AudioRecorder.LevelCallback{
        override fun onLevel(level: Int) {
            tripListeners.forEach { 
                // Integer division by 1000 turns the reported level into whole seconds before
                // formatting, so 65400 becomes 65 and is shown as 00:01:05.
                it?.onDurationChanged(formatDuration(level/1000))
            } 
        }
    }
    
    private val errorListener = object :AudioRecorder.VolumeCallback {
        override fun onVolume(volume: Int) {
            // The reported value is handled as an error code: the primary listener and every
            // callback get it before stopRecording is called, and it is then tracked as a string
            // with the current order id.
            recordingListener?.onError(volume)
            
            callbacks.forEach {
                it.onError(volume)
            }
            stopRecording()
            
            TripRecordingTracker.trackRecordError(volume.toString(),currentSession?.orderId)
            Logger2.i(tag, "Recording onError callback : $volume")
        }
    }
    
    /**
     * Each state event sets active, notifies the primary listener first, then every registered
     * callback, and finally reports an on/off flag to the service when one has loaded.
     */
    private val stateListener = object :AudioRecorder.StateCallback{
        override fun onStart() {
            active = true
            recordingListener?.onResume()
            callbacks.forEach { 
                it.onResume()
            }
            
            getService()?.notifyRecordingState(true)
            Logger2.i(tag, "Recording onResume callback")
        }

        override fun onStop() {
            active = false
            
            recordingListener?.onPause()
            callbacks.forEach {
                it.onPause()
            }
            getService()?.notifyRecordingState(false)
            Logger2.i(tag, "Recording onPause callback")
        }

        override fun onPause() {
            active = true
            
            recordingListener?.onStart()
            callbacks.forEach {
                it.onStart()
            }
            getService()?.notifyRecordingState(true)
            Logger2.i(tag, "Recording onStart callback")
        }

        override fun onResume() {
            active = false
            
            recordingListener?.onStop()
            callbacks.forEach {
                it.onStop()
            }
            getService()?.notifyRecordingState(false)
            Logger2.i(tag, "Recording onStop callback")
        }
    }
    
    /**
     * Receives elapsed-time text from progressListener; a presenter added twice is notified twice.
     */
    private val tripListeners = mutableListOf<OrderShowViewPresenterV2>()
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a callback can add or remove listeners
     * during a dispatch without changing that loop.
     */
    private val callbacks = CopyOnWriteArrayList<DefaultMapPresenter>()
    /**
     * Overwritten, possibly with null, by every startRecording call that passes the active check,
     * and notified ahead of the callbacks list.
     */
    private var recordingListener:DefaultMapPresenter? = null
    private var toolkitService: IToolkitService? = null
    
    /**
     * Runs after all property initializers; if it moved above toolkitService's declaration, that
     * field's null initializer would run later and discard the service loaded here.
     * setRecordConfig receives null when no service loads.
     */
    init {
        AudioRecordManager.get().also {
            it.setRecordConfig(getService()?.getRecordConfig())
        }
        registerCallbacks()
    }

    fun isActive():Boolean = active

    fun startRecording(oid:String,   listener: DefaultMapPresenter?) {
        // A call while active changes neither the session nor the primary listener.
        if (active) return
        updateSessionId(oid)
        recordingListener = listener
        // A recorder that has already been started is resumed rather than started again.
        if (AudioRecordManager.get().isStarted()) {
            AudioRecordManager.get().resume()
        } else {
            AudioRecordManager.get().start()
        }
        Logger2.i(tag, "Recording start")
    }

    fun stopRecording(){
        AudioRecordManager.get().stop()
        Logger2.i(tag, "Recording stop")
    }

    fun resumeUpload(){
        AudioRecordManager.get().resumeUploadTasks()
        Logger2.i(tag, "Recording resumeUploadTasks")
    }

    fun stopAndUpload(){
        stopRecording()
        resumeUpload()
        Logger2.i(tag, "Recording stopAndUpload")
    }

    fun addCallback(listener: DefaultMapPresenter){
        callbacks.add(listener)
    }

    fun removeCallback(listener: DefaultMapPresenter){
        callbacks.remove(listener)
    }

    fun addTripListener(listener: OrderShowViewPresenterV2){
        tripListeners.add(listener)
    }

    fun removeTripListener(listener: OrderShowViewPresenterV2){
        tripListeners.remove(listener)
    }

    fun getService():IToolkitService?{
        // The loaded service is cached, but a null result is not, so later calls ask
        // ServiceFactory again.
        if (toolkitService == null) {
            toolkitService =  ServiceFactory.load(IToolkitService::class.java, SafetyRouter.getInstance().getServiceKey()).get()
        }
        return toolkitService
    }

    private fun updateSessionId(oid:String){
        // The same order id keeps the existing session object; any other id, including the first
        // one, creates a new session.
        if (oid != currentSession?.orderId ){
            currentSession = TripRecordingSession(oid)
        }
    }
    
    private fun registerCallbacks(){
        AudioRecordManager.get().also {
            it.setStateCallback(stateListener)
            it.setLevelCallback(progressListener)
            it.setVolumeCallback(errorListener)
            it.setUploadListener(object :RecordUploader.UploadListener{
                override fun onSuccess(recordResult: RecordResult?) {
                    
                }

                override fun onFail(
                    recordResult: RecordResult?,
                    infoType: Int,
                    t: Throwable?
                ) {
                    // Upload failures are tracked by their info type together with the current
                    // order id.
                    TripRecordingTracker.trackUploadError(infoType.toString(),currentSession?.orderId)
                }

            })
        }
    }

    // Formats a duration in seconds as HH:mm:ss
    private fun formatDuration(seconds: Int): String {
        // Hours are not capped, so 360000 seconds gives 100:00:00; for 3725, hours 1, rest 125,
        // minutes 2 and secs 5 give 01:02:05.
        val hours = if (seconds >= 3600) seconds / 3600 else 0
        val rest = seconds % 3600
        val minutes = if (rest >= 60) rest / 60 else 0
        val secs = rest % 60
        val sb = StringBuilder()
        // Each field gets a leading zero only when it is below 10.
        if (hours < 10) {
            sb.append("0")
        }
        sb.append(hours)
        sb.append(":")
        if (minutes < 10) {
            sb.append("0")
        }
        sb.append(minutes)
        sb.append(":")
        if (secs < 10) {
            sb.append("0")
        }
        return sb.append(secs).toString()
    }
}
