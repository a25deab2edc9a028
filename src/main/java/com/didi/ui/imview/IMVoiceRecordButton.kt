/*
 * Turns a button into hold-to-talk voice recording for an order chat. A touch down logs a click
 * and shows the recording label. The long-click listener then starts an IMOpenRecorder, shows the
 * level dialog and stamps startTime. Moves while pressed switch between the recording and cancel
 * states, and lifting the finger stops the recorder. The recorder's finish callback then either
 * deletes the file or sends it through ChatMessenger. recordState, pressed and cancelled are
 * shared between touch handling and that callback.
 */
package com.didi.ui.imview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.recorder.IMOpenRecorder
import com.didi.beatles.im.access.recorder.IMOpenRecorderCallback
import com.didi.beatles.im.common.IMRecordLevel
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.views.OrderShowViewPresenterV2
import com.didi.gsui.helper.ChatMessenger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.service_api.bridge.MessagePresenterWrapper
import com.didiglobal.ui.widget.GlobalButton
import java.io.File
import kotlin.math.abs

class IMVoiceRecordButton : GlobalButton {

    /**
     * State codes for setRecordState: idle label, held recording, and finger dragged out to
     * cancel.
     */
    private val RECORD_STATE_NORMAL = 0
    private val RECORD_STATE_LONG_PRESS: Int = 1
    private val RECORD_STATE_CANCEL = 2
    var mOrder: NOrderInfo? = null
    var mCurrenMessage: IMMessage? = null

    /**
     * 当前状态
     */
    private var recordState: Int = RECORD_STATE_NORMAL
    private var recorder: IMOpenRecorder? = null
    private var startTime: Long = 0
    /**
     * Read by the finish callback to choose between deleting and sending the recording.
     */
    private var cancelled: Boolean = false
    private var recordDialog: OrderShowViewPresenterV2? = null

    /**
     * 按钮按下状态记录
     */
    private var pressed: Boolean = false
    private var sendCallback: ServingImDialog.IMSendCallback? = null

    fun init(ctx: Context) {
        gravity = Gravity.CENTER
        // The context must be an Activity or this cast throws. The dialog must exist before the
        // next line, because the normal state dismisses it through a non-null assertion.
        recordDialog = OrderShowViewPresenterV2(ctx as Activity)
        setRecordState(RECORD_STATE_NORMAL)
        setOnLongClickListener {
            pressed = true
            recorder = IMOpenRecorder()
            recorder!!.setCallback(object : IMOpenRecorderCallback() {
                // Runs after stopRecorder. The length sent comes from startTime rather than
                // duration, in whole seconds: 3,500 ms elapsed becomes 3.
                override fun onRecorderFinish(path: String, duration: Int) {
                    super.onRecorderFinish(path, duration)
                    if(this@IMVoiceRecordButton.cancelled) {
                        deleteRecording(path)
                    } else {
                        sendCallback?.onSent()
                        ChatMessenger.getInstance().sendAudioMessage(
                            mOrder,
                            path,
                            ((System.currentTimeMillis() - this@IMVoiceRecordButton.startTime).toInt() / 1000)
                        )
                    }
                }
            })
            recorder!!.startRecorder()
            MessagePresenterWrapper.getInstance().showTip("receive_new_message_action")
            // Marks mCurrenMessage as read and passes the callback's value to
            // ChatMessenger.postBottomClick.
            IMEngine.ackHasReadMsg(mCurrenMessage) {
                ChatMessenger.postBottomClick(it)
            }
            recordDialog?.show()
            startTime = System.currentTimeMillis()
            // Returns false, so the long click is not reported as handled.
            false
        }
    }

    fun setIMSendCallback(callback: ServingImDialog.IMSendCallback) {
        this.sendCallback = callback
    }

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        init(ctx)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            // Logs every touch down, even one that never becomes a recording. mOrder must be set
            // by then or the assertion throws.
            MessageTracker.trackRecordClick(mOrder!!.mOrderId, mOrder!!.mStatus)
            setRecordState(RECORD_STATE_LONG_PRESS)
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            if (pressed) {
                // Cancels when the finger leaves the button sideways, or rises more than 120
                // pixels above its top edge. Because && binds tighter than ||, the 120 limit
                // applies only to the upward case.
                if (event!!.x < 0 || event.x > width || event.y < 0 && abs(event.y) > 120)
                    setRecordState(RECORD_STATE_CANCEL)
                else
                    setRecordState(RECORD_STATE_LONG_PRESS)
            }
        } else if (action != null && action == MotionEvent.ACTION_UP) {
            // On a release before the long click fired, this reset makes recordState normal, so
            // the when below stops nothing.
            if (!pressed)
                updateTypeface()
            when (recordState) {
                RECORD_STATE_LONG_PRESS -> {
                    // Set before stopping so the finish callback sends rather than deletes.
                    cancelled = false
                    recorder?.stopRecorder()
                }
                RECORD_STATE_CANCEL -> {
                    cancelled = true
                    recorder?.stopRecorder()
                    recorder = null
                }
            }
            updateTypeface()
        } else if (action != null && action == MotionEvent.ACTION_CANCEL) {
            if (pressed) {
                // A system cancel while recording discards the clip the same way as a drag-out
                // cancel.
                cancelled = true
                recorder?.stopRecorder()
                recorder = null
            }
            updateTypeface()
        }
        return super.onTouchEvent(event)
    }


    private fun updateTypeface() {
        setRecordState(RECORD_STATE_NORMAL)
        pressed = false
    }

    /**
     * Updates the label and dialog for the given state, then stores the state.
     */
    fun setRecordState(state: Int) {
        when (state) {
            RECORD_STATE_NORMAL -> {
                setText(resources.getString(R.string.im_bottombar_record))
                recordDialog!!.dismiss()
            }
            RECORD_STATE_LONG_PRESS -> {
                recordDialog?.setCancelState(false)
                recordDialog?.updateLevel(IMRecordLevel.current())
                setText(resources.getString(R.string.bts_im_record_bt_tip))
            }
            RECORD_STATE_CANCEL -> {
                setText(resources.getString(R.string.bts_im_record_dialog_tip_cancel_filp))
                recordDialog?.setCancelState(true)
            }
        }
        recordState = state
    }

    /**
     * 删除录音文件
     */
    fun deleteRecording(recordPath: String): Boolean {
        val recordFile = File(recordPath)
        // A missing file counts as success; otherwise the result is whether the deletion worked.
        return if (!recordFile.exists() || recordFile.delete()) true else false
    }
}
