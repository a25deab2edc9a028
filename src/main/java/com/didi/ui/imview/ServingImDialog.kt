/*
 * Shows a bottom popup that lets the driver answer an incoming chat message during the current
 * serving order. The constructor looks up the serving order, and only when one is found does it
 * inflate the layout, wire the tap handlers, build the BottomPopupWindow and fetch quick-reply
 * words. show() opens the popup, stores the order, renders the message as text or as auto-played
 * voice, and refetches the quick-reply words when the order status differs from the last one
 * recorded. Taps switch between the quick-text row and the voice recorder, play the voice clip,
 * open the full chat or send a chosen word, and MessageTracker logs each one. Several of these
 * paths dismiss the popup afterwards.
 */
package com.didi.ui.imview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.player.IMOpenPlayer
import com.didi.beatles.im.access.player.IMOpenPlayerCallback
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.gsui.helper.ChatMessenger
import com.didi.nmodel.CommonWord
import com.didi.nmodel.IMCommonWords
import com.didi.ui.ObservableHorizontalScrollView
import com.didi.util.OrderChatHelper
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.permission.PermissionUtils
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.privacy.disclosure.PositiveResultReason
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum
import com.didiglobal.service_api.bridge.MessagePresenterWrapper
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.popup.MaskType
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.didiglobal.ui.widget.GlobalButton
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ScreenUtils

/**
 * Serves as the single click listener for the avatar, name, close button, chat icon, voice bubble
 * and the two mode icons. onClick routes each tap by view id.
 */
class ServingImDialog(context: Context) : View.OnClickListener {
    /**
     * Handed to the voice record button in initViews; the implementation there dismisses the popup
     * once a voice reply is sent.
     */
    interface IMSendCallback {
        fun onSent()
    }

    private var rootView: View? = null
    private var orderInfo: NOrderInfo? = null
    private var closeBtn: TextView? = null
    private var sendVoiceImg: ImageView? = null
    private var commonTextMessageLayout: View? = null
    private var textMessageScrollView: ObservableHorizontalScrollView? = null
    private var gradientView: View? = null
    private var commonWordsLayout: LinearLayout? = null
    private var sendTextImg: ImageView? = null
    private var voiceLayout: View? = null
    private var popupWindow: BottomPopupWindow? = null
    private var passengerImage: ImageView? = null
    private var passengerName: TextView? = null
    private var textMessage: TextView? = null
    private var voiceMessageLayout: View? = null
    private var voicePlayImageView: ImageView? = null
    private var voiceSecond: TextView? = null
    private var toIMIcon: ImageView? = null
    private var voiceRecordButton: IMVoiceRecordButton? = null
    private val mContext: Context
    /**
     * Order status from the last words fetch. The constructor seeds it, and refreshIfStatusChanged
     * updates it on every show so it can detect a status change.
     */
    private var status = 0
    /**
     * Message shown in the popup, set by updateMessageView. The voice bubble plays it and the
     * quick-reply path marks it read.
     */
    private var currentMessage: IMMessage? = null
    /**
     * Every branch logs a MessageTracker event with the order id and status before acting. Nothing
     * happens at all while no order is known.
     */
    override fun onClick(v: View?) {
        if (orderInfo == null) {
            return
        }
        val order = orderInfo
        when (v?.id) {
            R.id.send_text_message_icon -> {
                MessageTracker.trackTextClick(order!!.mOrderId, order.mStatus)
                // Shows the quick-text row and hides the voice recorder.
                // showVoiceOrRequestPermission does the reverse, so only one input mode is visible
                // at a time.
                commonTextMessageLayout!!.visibility = View.VISIBLE
                voiceLayout!!.visibility = View.GONE
            }
            R.id.close_btn -> {
                MessageTracker.trackCloseClick(order!!.mOrderId, order.mStatus)
                popupWindow!!.dismiss()
            }
            R.id.to_IM_Activity -> {
                MessageTracker.trackDetailsClick(order!!.mOrderId, order.mStatus)
                showContactHint()
            }
            R.id.passenger_name, R.id.passenger_avatar_image -> MessageTracker.trackHeadClick(order!!.mOrderId, order.mStatus)
            R.id.voice_message_layout -> {
                MessageTracker.trackDetailsClick(order!!.mOrderId, order.mStatus)
                // Builds a new player on each tap. Its callbacks keep the bubble's frame animation
                // running only between start and completion, error or stop.
                val player = IMOpenPlayer(mContext, currentMessage!!)
                player.setCallback(object : IMOpenPlayerCallback() {
                    override fun onCompletion() {
                        super.onCompletion()
                        stopVoiceAnimation()
                    }

                    override fun onError() {
                        super.onError()
                        stopVoiceAnimation()
                    }

                    override fun onStart() {
                        super.onStart()
                        startVoiceAnimation()
                    }

                    override fun onStop() {
                        super.onStop()
                        stopVoiceAnimation()
                    }
                })
                player.play()
            }
            R.id.send_voice_message_icon -> {
                MessageTracker.trackVoiceClick(order!!.mOrderId, order.mStatus)
                requestRecordAudio()
            }
        }
    }

    private fun requestRecordAudio() {
        // Only a FragmentActivity host gets the audio privacy disclosure first; any other context
        // goes straight to the permission check.
        if (mContext is FragmentActivity) {
            PrivacyDisclosureManager.getInstance().showDisclosure(mContext,
                    PrivacyTypeEnum.RECORD_AUDIO, object : PrivacyDisclosureBaseDialog.DisclosureListener {
                override fun onAgreed(reason: PositiveResultReason?) {
                    showVoiceOrRequestPermission()
                }

                // Declining leaves the popup as it was, with no mode switch and no permission
                // request.
                override fun onDeclined() {}
            })
        } else {
            showVoiceOrRequestPermission()
        }
    }

    private fun showVoiceOrRequestPermission() {
        // Switches to the voice recorder only when RECORD_AUDIO is already granted. Otherwise it
        // only issues the system request, and nothing in this class switches modes after a grant,
        // so the driver has to tap the voice icon again.
        if (PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            commonTextMessageLayout!!.visibility = View.GONE
            voiceLayout!!.visibility = View.VISIBLE
        } else {
            PermissionUtils.requestPermissions(mContext as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
        }
    }

    private fun startVoiceAnimation() {
        voicePlayImageView!!.setImageResource(R.drawable.im_voice_play_animation)
        // The cast works because the drawable was just replaced with the animation resource.
        // Reading it before setImageResource would return the static icon instead.
        val frameAnimation = voicePlayImageView!!.drawable as AnimationDrawable
        frameAnimation.start()
    }

    private fun stopVoiceAnimation() {
        val drawable = voicePlayImageView!!.drawable
        if (drawable is AnimationDrawable) {
            val frameAnimation = drawable
            frameAnimation.stop()
        }
        // Restores the static voice icon whether or not an animation was actually running, so
        // calling this repeatedly is harmless.
        voicePlayImageView!!.setImageResource(R.drawable.voice_message_3)
    }

    /**
     * Opens the full chat for the stored order with a prefilled hint string, then closes the
     * popup.
     */
    private fun showContactHint() {
        OrderChatHelper.openChat(mContext, orderInfo, mContext.resources.getString(R.string.pls_use_msg_contact_him))
        popupWindow!!.dismiss()
    }

    /**
     * Requests quick-reply words for the stored order. Success renders them; failure hides the
     * whole scroll row.
     */
    private fun loadCommonWords() {
        val orderId = orderInfo!!.mOrderId
        CommonWordsRepo.fetchCommonWords(orderId, object :
                ResponseListener<IMCommonWords> {
            override fun onSuccess(orderId: String?, commonWords: IMCommonWords?) {
                renderCommonWords(commonWords)
            }

            override fun onError(orderId: String?, response: NBaseResponse?) {
                textMessageScrollView!!.visibility = View.GONE
            }
        })
    }

    private fun renderCommonWords(iMCommonWords: IMCommonWords?) {
        val commonWords = iMCommonWords?.data?.words
        // A null response, null data, null list or empty list all hide the row, so it never shows
        // empty.
        if (commonWords == null || commonWords.size == 0) {
            textMessageScrollView!!.visibility = View.GONE
            return
        }
        textMessageScrollView!!.visibility = View.VISIBLE
        // Clears earlier buttons so a refetch replaces the list instead of appending to it.
        // Buttons removed this way lose their parent, which their layout listener checks.
        commonWordsLayout!!.removeAllViews()
        for (commonWord in commonWords) {
            val tv = GlobalButton(mContext)
            // Each button is 46dp tall with its width fitted to the text, separated by a 10dp
            // right margin. The dp values become pixels for the current screen.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(46f))
            layoutParams.rightMargin = ScreenUtils.dpToPx(10f)
            tv.layoutParams = layoutParams
            tv.text = commonWord.showText
            tv.setTextSize(22f)
            tv.setPadding(ScreenUtils.dpToPx(12f), 0, ScreenUtils.dpToPx(12f), 0)
            tv.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            tv.setFontStyle(32)
            // The lambda captures this word, so a tap sends its sendText while tracking logs its
            // showText.
            tv.setOnClickListener { v -> onCommonWordClick(commonWord, v) }
            // Tracks the word once the button is fully visible in the scroll view
            val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A button removed by a reload no longer has a parent; its listener is dropped
                    // from the observer it was merged into.
                    if (tv.parent == null) {
                        textMessageScrollView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }
                    val scrollBounds = Rect()
                    textMessageScrollView!!.getDrawingRect(scrollBounds)
                    val left = tv.left
                    val right = left + tv.width
                    // Drawing-rect bounds include the current scroll offset. With bounds 0 to 360
                    // and a button at left 300 and width 100, right becomes 400 and the word is
                    // not logged until scrolling brings it fully inside.
                    if (scrollBounds.left <= left && scrollBounds.right >= right) {
                        MessageTracker.trackReplySwitch(orderInfo!!.mOrderId, orderInfo!!.mStatus, commonWord.showText)
                        // The listener stays registered while the button is partly hidden, so
                        // later layout passes check again. It is removed after the first full
                        // view, so each rendered button is logged at most once.
                        tv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
            tv.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            commonWordsLayout!!.addView(tv)
        }
    }

    private fun onCommonWordClick(commonWord: CommonWord, v: View) {
        MessageTracker.trackReplyClick(orderInfo!!.mOrderId, orderInfo!!.mStatus, commonWord.showText)
        // Closes the popup before sending, then sends the word's sendText for the stored order and
        // acknowledges the displayed message as read.
        popupWindow!!.dismiss()
        val chatMessenger = ChatMessenger.getInstance()
        chatMessenger.sendTextMessage(commonWord.sendText, orderInfo)
        // The read acknowledgement reports a clear type, which onReadAckResult passes on to
        // ChatMessenger.
        IMEngine.ackHasReadMsg(currentMessage) { clearType -> onReadAckResult(clearType) }
        MessagePresenterWrapper.getInstance().showTip("receive_new_message_action")
    }

    private fun onReadAckResult(clearType: Int) {
        ChatMessenger.postBottomClick(clearType)
    }

    /**
     * Keeps the record button's message in step with the one displayed, then shows either the text
     * label or the voice bubble, never both.
     */
    private fun updateMessageView(message: IMMessage) {
        currentMessage = message
        voiceRecordButton!!.mCurrenMessage = message
        // 65536: text message, 131072: voice message
        if (65536 == message.type) {
            voiceMessageLayout!!.visibility = View.GONE
            textMessage!!.visibility = View.VISIBLE
            textMessage!!.text = message.content
        } else if (131072 == message.type) {
            // Voice messages start playing as soon as they are shown. This player has no callback,
            // so the bubble animation runs only for playback started by tapping.
            val player = IMOpenPlayer(mContext, message)
            player.play()
            voiceMessageLayout!!.visibility = View.VISIBLE
            textMessage!!.visibility = View.GONE
            voiceSecond!!.text = mContext.resources.getString(R.string.message_sec_afterfix, message.duration.toString())
            val params = voiceMessageLayout!!.layoutParams
            // The bubble widens with the clip length, 100dp plus 2dp per second. A 15 second clip
            // gives 100 + 30 = 130dp.
            params.width = ScreenUtils.dpToPx(100 + message.duration * 2f)
            voiceMessageLayout!!.layoutParams = params
        }
    }

    /**
     * Does nothing unless the global enabled flag is set and the hosting activity is still alive.
     * An already open popup is reused and only its content is refreshed.
     */
    fun show(message: IMMessage, order: NOrderInfo) {
        if (!enabled) {
            return
        }
        if ((mContext as Activity).isFinishing) {
            return
        }
        if (!popupWindow!!.isShowing) {
            popupWindow!!.show()
        }
        // The order is stored first because updateMessageView, refreshIfStatusChanged and the
        // tracking call below all read it.
        setOrderInfo(order)
        updateMessageView(message)
        refreshIfStatusChanged()
        MessageTracker.trackViewSwitch(orderInfo!!.mOrderId, orderInfo!!.passenger_id, orderInfo!!.mStatus)
    }

    /**
     * Updates the record button and the header along with the stored order so they always describe
     * the same order.
     */
    private fun setOrderInfo(order: NOrderInfo?) {
        orderInfo = order
        voiceRecordButton!!.mOrder = orderInfo
        updatePassengerInfo()
    }

    private fun updatePassengerInfo() {
        passengerName!!.text = orderInfo?.passenger_info?.nickname
        // Orders with status 1 or 1024 use only default_avatar_url. Any other status prefers
        // avatar_url and falls back to default_avatar_url. An empty or missing URL shows the
        // bundled placeholder.
        when (orderInfo?.mStatus) {
            // these statuses always show the default avatar
            1, 1024 -> {
                val defaultAvatarUrl = orderInfo?.passenger_info?.default_avatar_url
                if (TextUtils.isEmpty(defaultAvatarUrl)) {
                    passengerImage!!.setImageResource(R.drawable.icon_default_passenger_photo)
                } else {
                    ImageLoader.loadImageWithPlaceholder(mContext, passengerImage!!, defaultAvatarUrl,
                            R.drawable.icon_default_passenger_photo)
                }
            }
            else -> {
                val avatarUrl = orderInfo?.passenger_info?.avatar_url
                if (TextUtils.isEmpty(avatarUrl)) {
                    val defaultAvatarUrl = orderInfo?.passenger_info?.default_avatar_url
                    if (TextUtils.isEmpty(defaultAvatarUrl)) {
                        passengerImage!!.setImageResource(R.drawable.icon_default_passenger_photo)
                    } else {
                        ImageLoader.loadImageWithPlaceholder(mContext, passengerImage!!, defaultAvatarUrl,
                                R.drawable.icon_default_passenger_photo)
                    }
                } else {
                    ImageLoader.loadImageWithPlaceholder(mContext, passengerImage!!, avatarUrl,
                            R.drawable.icon_default_passenger_photo)
                }
            }
        }
    }

    /**
     * Refetches quick-reply words only when the status changed since the last check. The
     * constructor already fetched words for its own status, so a first show with that same status
     * makes no request.
     */
    private fun refreshIfStatusChanged() {
        if (orderInfo == null) {
            return
        }
        if (status != orderInfo!!.mStatus) {
            loadCommonWords()
        }
        // The status is recorded after the comparison, so a later show with the same status skips
        // the fetch.
        status = orderInfo!!.mStatus
    }

    companion object {
        @JvmField
        var enabled = false
    }

    init {
        mContext = context
        // A failing lookup is printed and orderInfo stays null, so no views or popup are built for
        // this instance.
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        if (orderInfo != null) {
            status = orderInfo!!.mStatus
            initViews()
        }
    }

    /**
     * Inflates the layout, keeps references to its views, attaches this class as click listener,
     * and creates the popup around the inflated root.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(mContext)
        rootView = inflater.inflate(R.layout.order_serving_im_bottom_dialog, null, false)
        passengerName = rootView!!.findViewById<TextView>(R.id.passenger_name)
        passengerImage = rootView!!.findViewById<ImageView>(R.id.passenger_avatar_image)
        passengerName!!.setOnClickListener(this)
        passengerImage!!.setOnClickListener(this)
        // Fills the header from the order found at construction; show refills it through
        // setOrderInfo.
        updatePassengerInfo()
        closeBtn = rootView!!.findViewById<TextView>(R.id.close_btn)
        closeBtn!!.setOnClickListener(this)
        textMessage = rootView!!.findViewById<TextView>(R.id.text_message_to_be_send)
        voiceMessageLayout = rootView!!.findViewById<View>(R.id.voice_message_layout)
        voicePlayImageView = rootView!!.findViewById<ImageView>(R.id.voice_message_image)
        voiceSecond = rootView!!.findViewById<TextView>(R.id.voice_message_time)
        toIMIcon = rootView!!.findViewById<ImageView>(R.id.to_IM_Activity)
        toIMIcon!!.setOnClickListener(this)
        voiceMessageLayout!!.setOnClickListener(this)
        voiceRecordButton = rootView!!.findViewById<IMVoiceRecordButton>(R.id.send_voice_button)
        // A sent voice reply closes the popup, matching the quick-reply path.
        voiceRecordButton!!.setIMSendCallback(object : IMSendCallback {
            override fun onSent() {
                popupWindow!!.dismiss()
            }
        })
        voiceLayout = rootView!!.findViewById<View>(R.id.quick_voice_message_layout)
        sendTextImg = rootView!!.findViewById<ImageView>(R.id.send_text_message_icon)
        sendTextImg!!.setColorFilter(ThemeAttrUtils.getColor(mContext, R.attr.driver_color_brand))
        sendTextImg!!.setOnClickListener(this)
        commonTextMessageLayout = rootView!!.findViewById<View>(R.id.quick_text_message_layout)
        textMessageScrollView = rootView!!.findViewById<ObservableHorizontalScrollView>(R.id.quick_text_message_scrollView)
        gradientView = rootView!!.findViewById<View>(R.id.shadow)
        textMessageScrollView!!.setHorizontalScrollBarEnabled(false)
        // Hides the right-edge gradient once the row is scrolled to its end and logs that event. A
        // 300px viewport over 800px of content reaches the end at scrollX 500. Every scroll event
        // that lands exactly at the end logs again.
        textMessageScrollView!!.setScrollViewListener { scrollView, x, y, oldx, oldy ->
            val scrollX = scrollView.scrollX
            val scrollViewWidth = scrollView.width
            val scrollContentWidth = scrollView.getChildAt(0).measuredWidth
            if (scrollX + scrollViewWidth == scrollContentWidth) {
                gradientView!!.visibility = View.GONE
                MessageTracker.trackVoiceSwitch(orderInfo!!.mOrderId, orderInfo!!.mStatus)
            } else {
                gradientView!!.visibility = View.VISIBLE
            }
        }
        commonWordsLayout = rootView!!.findViewById<LinearLayout>(R.id.common_words_layout)
        sendVoiceImg = rootView!!.findViewById<ImageView>(R.id.send_voice_message_icon)
        sendVoiceImg!!.setColorFilter(ThemeAttrUtils.getColor(mContext, R.attr.driver_color_brand))
        sendVoiceImg!!.setOnClickListener(this)
        // The popup wraps the inflated root with the default mask style and a fixed mask color,
        // and is set not cancelable.
        popupWindow = BottomPopupWindow(mContext)
        popupWindow!!.setContentView(rootView!!)
        popupWindow!!.setMaskType(MaskType.DEFAULT)
        popupWindow!!.setMaskColor(0x1e000000)
        popupWindow!!.setCancelable(false)
        // First fetch of quick-reply words, for the order and status recorded in the constructor.
        loadCommonWords()
    }
}
