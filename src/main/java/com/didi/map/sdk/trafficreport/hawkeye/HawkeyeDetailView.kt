package com.didi.map.sdk.trafficreport.hawkeye

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.didi.map.sdk.trafficreport.feedback.HawkEyeStore
import com.didi.map.sdk.trafficreport.feedback.UiUtil
import com.didi.map.sdk.trafficreport.view.BaseBottomSheet
import com.didi.map.sdk.trafficreport.view.CircleProgressDrawable
import com.didiglobal.driver.au.R

/**
 * Bottom sheet that shows one traffic event's details and lets the user vote it helpful or
 * unhelpful. The constructor inflates the layout and fills it through bindData. A vote updates the
 * count on screen at once, tells the listener, and starts a 5 second ring on the close button that
 * dismisses the sheet when it ends. updateVote, updateEvent and onFeedbackResult are called from
 * outside to apply the server's answer. On each dismiss, the listener gets closeReason through
 * onError.
 */
class HawkeyeDetailView(
    context: Context,
    activity: Activity,
    private var nightMode: Boolean,
    private val event: EventInfoData?,
    private val listener: HawkeyeListener?,
) : BaseBottomSheet(context, activity) {
    // Reported to the listener on dismiss: 1 while shown, 2 after the close button, else the vote status
    private var closeReason = 1

    /**
     * Count shown in the helpful label. It comes from the event at bind time, rises by one on a
     * local vote, and is only raised by updateEvent.
     */
    private var likeCount = 0

    /**
     * Unhelpful count, kept by the same rules as likeCount.
     */
    private var dislikeCount = 0

    /**
     * 0 means this user has not voted on the event; otherwise it holds VOTE_LIKE or VOTE_DISLIKE.
     * It is read from HawkEyeStore in bindData and written back there by updateVote.
     */
    private var userVote = 0

    /**
     * Set by the first vote click so a second click has no effect before the result arrives. Only
     * onDismiss clears it.
     */
    private var voteLocked = false

    private var eventTypeView: TextView? = null
    private var roadNameView: TextView? = null
    private var brandView: TextView? = null
    private var occurrenceTimeView: TextView? = null
    private var closeView: ImageView? = null
    private var eventPicView: ImageView? = null
    private var unusefulButton: Button? = null
    private var usefulButton: Button? = null
    private var detailLayout: LinearLayout? = null
    private var loadingLayout: LinearLayout? = null
    /**
     * A new one is created by every startProgressRing call and drawn as the close button's
     * background. dismissDialog and showProgress check it to see whether a countdown is running.
     */
    private var progressRing: CircleProgressDrawable? = null

    /**
     * Status value sent to the listener for a helpful vote. It is also stored as userVote.
     */
    private val VOTE_LIKE = 4

    /**
     * Status value for an unhelpful vote.
     */
    private val VOTE_DISLIKE = 5
    /**
     * The views must be looked up before bindData runs, because bindData writes text into them and
     * calls applyTheme.
     */
    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_hawkeye_detail_view, null)
        eventTypeView = contentView?.findViewById(R.id.tv_event_type)
        roadNameView = contentView?.findViewById(R.id.tv_road_name)
        brandView = contentView?.findViewById(R.id.tv_brand)
        occurrenceTimeView = contentView?.findViewById(R.id.tv_occurrence_time)
        closeView = contentView?.findViewById(R.id.iv_eye_close)
        eventPicView = contentView?.findViewById(R.id.iv_event_pic)
        unusefulButton = contentView?.findViewById(R.id.btn_unuseful)
        usefulButton = contentView?.findViewById(R.id.btn_useful)
        detailLayout = contentView?.findViewById(R.id.ll_detail)
        loadingLayout = contentView?.findViewById(R.id.ll_loading)
        bindData()
    }

    /**
     * userVote must be loaded before applyTheme, because the button styling depends on it. With a
     * null event, userVote and both counts stay 0 and the road name is null.
     */
    private fun bindData() {
        if (event != null) {
            userVote =
                HawkEyeStore.getInstance(context)
                    .getCount(event.eventId)
        }
        if (event != null) {
            likeCount = event.timesUseful
            dislikeCount = event.timesUnuseful
        }
        eventTypeView?.text = getEventTypeLabel(event?.eventType)
        roadNameView?.text = event?.eventRoad
        brandView?.text = getBrandLabel()
        occurrenceTimeView?.text = getUpdatedLabel()
        unusefulButton?.text = getUnhelpfulLabel()
        usefulButton?.text = getHelpfulLabel()
        applyTheme()
        bindClickListeners()
    }

    /**
     * Returns an empty string when there is no context or resources, or when the type matches
     * neither case. A null type also falls through to the empty string.
     */
    private fun getEventTypeLabel(type: Int?): String? {
        var label: String? = ""
        if (context == null || context.resources == null) {
            return label
        }
        when (type) {
            100 ->
                label =
                    context.resources.getString(R.string.GDriver_Hawkeye_Fwad_aCFs)
            2 ->
                label =
                    context.resources.getString(R.string.GDriver_Hawkeye_qRcU_YyFo)
        }
        return label
    }

    /**
     * Sets the sheet background, close icon and text colours for the current mode, then styles the
     * two buttons from userVote. With 0, both buttons are plain. With a vote, the chosen button
     * gets the clicked background and accent text. Any other userVote value leaves the buttons as
     * they were.
     */
    private fun applyTheme() {
        if (nightMode) {
            contentView.setBackgroundResource(R.drawable.hawk_eye_window_bg_night)
            closeView?.setImageResource(R.drawable.traffic_report_full_close_night)
            detailLayout?.setBackgroundResource(R.drawable.hawk_eye_detail_bg_night)
            if (context != null && context.resources != null) {
                eventTypeView?.setTextColor(context.resources.getColor(R.color.white_text))
                roadNameView?.setTextColor(context.resources.getColor(R.color.dark_text_2))
                brandView?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                occurrenceTimeView?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                if (userVote == 0) {
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg_night)
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg_night)
                } else if (userVote == VOTE_LIKE) {
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg_night)
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night)
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_7))
                } else if (userVote == VOTE_DISLIKE) {
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night)
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_7))
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_3))
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg_night)
                }
            }
        } else {
            contentView.setBackgroundResource(R.drawable.traffic_report_window_bg_day)
            closeView?.setImageResource(R.drawable.traffic_report_full_close)
            detailLayout?.setBackgroundResource(R.drawable.hawk_eye_detail_bg)
            if (context != null && context.resources != null) {
                eventTypeView?.setTextColor(context.resources.getColor(R.color.black_text))
                roadNameView?.setTextColor(context.resources.getColor(R.color.dark_text))
                brandView?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                occurrenceTimeView?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                if (userVote == 0) {
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg)
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg)
                } else if (userVote == VOTE_LIKE) {
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg)
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg)
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_2))
                } else if (userVote == VOTE_DISLIKE) {
                    unusefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg)
                    unusefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_2))
                    usefulButton?.setTextColor(context.resources.getColor(R.color.cb_text_color_1))
                    usefulButton?.setBackgroundResource(R.drawable.hawk_eye_button_bg)
                }
            }
        }
    }

    /**
     * Puts likeCount into the helpful template. With the built-in fallback and likeCount 3, the
     * result is "Helpful (3)".
     */
    private fun getHelpfulLabel(): String {
        var label: String? = "Helpful (%s)"
        if (context != null && context.resources != null) {
            label =
                context.resources.getString(R.string.GDriver_Hawkeye_xIlc_baaT)
        }
        return String.format((label)!!, likeCount)
    }

    /**
     * Same as getHelpfulLabel, but with dislikeCount and the unhelpful template.
     */
    private fun getUnhelpfulLabel(): String {
        var label: String? = "Unhelpful (%s)"
        if (context != null && context.resources != null) {
            label =
                context.resources.getString(R.string.GDriver_Hawkeye_dRJE_idju)
        }
        return String.format((label)!!, dislikeCount)
    }

    /**
     * Fills the brand template with one of two names. The name depends on whether the application
     * package name contains "app99".
     */
    private fun getBrandLabel(): String {
        var label: String? = "%s Hawkeye"
        if (context != null && context.resources != null) {
            label =
                context.resources.getString(R.string.GDriver_Hawkeye_rPfk_iPdD)
        }
        if (context != null && context.applicationContext.packageName.contains("app99")) {
            return String.format((label)!!, "Beacon")
        }
        return String.format(label!!, "Acme")
    }

    /**
     * This is called again in showDialog, so the elapsed time stays current each time the sheet
     * reopens.
     */
    private fun getUpdatedLabel(): String? {
        var label = "Updated %s min ago"
        if (context != null && context.resources != null) {
            label = context.resources.getString(R.string.GDriver_Hawkeye_YYZD_JSDp)
        }
        return String.format(label, getElapsedMinutes())
    }

    /**
     * eventTimeStamp is compared with the current time in seconds, and the difference is divided
     * down to whole minutes. For example, an event 150 s old gives 150 / 60 = 2, so "2". Anything
     * under 60 s, or a null event, gives "1", so the label never says 0 minutes.
     */
    private fun getElapsedMinutes(): String? {
        var minute = "1"
        if (event != null &&
            System.currentTimeMillis() / 1000 - event.eventTimeStamp >= 60
        ) {
            minute =
                (((System.currentTimeMillis() / 1000 - event.eventTimeStamp)) / 60).toString()
        }
        return minute
    }

    private fun bindClickListeners() {
        closeView?.setOnClickListener { view: View -> onCloseClicked(view) }
        unusefulButton?.setOnClickListener { view: View -> onUnusefulClicked(view) }
        usefulButton?.setOnClickListener { view: View -> onUsefulClicked(view) }
    }

    /**
     * closeReason must be set before dismissDialog, so that onDismiss reports 2 for a manual
     * close.
     */
    private fun onCloseClicked(view: View) {
        closeReason = 2
        dismissDialog()
    }

    /**
     * A vote is taken only if no vote is stored and none is pending. The count goes up right away,
     * and the button is styled as chosen. The listener is told the vote status and will send it
     * on. If a vote is stored, a toast appears instead. While voteLocked is set, further clicks do
     * nothing.
     */
    private fun onUnusefulClicked(view: View) {
        if (userVote == 0) {
            if (!voteLocked) {
                voteLocked = true
                ++dislikeCount
                unusefulButton?.text = getUnhelpfulLabel()
                markVoted(unusefulButton, VOTE_DISLIKE)
                listener?.onStatusChanged(VOTE_DISLIKE)
            }
        } else {
            UiUtil.showToast(
                context,
                context.resources.getString(R.string.GDriver_Feedback_You_have_wfip)
            )
        }
    }

    /**
     * Mirror of onUnusefulClicked for the helpful button. Here the toast is shown only when
     * resources are available.
     */
    private fun onUsefulClicked(view: View) {
        if (userVote == 0) {
            if (!voteLocked) {
                voteLocked = true
                ++likeCount
                usefulButton?.text = getHelpfulLabel()
                markVoted(usefulButton, VOTE_LIKE)
                listener?.onStatusChanged(VOTE_LIKE)
            }
        } else {
            if (context != null && context.resources != null) {
                UiUtil.showToast(
                    context,
                    context.resources.getString(R.string.GDriver_Feedback_You_have_wfip)
                )
            }
        }
    }

    /**
     * showProgress stores status as closeReason and starts the 5 s countdown. When the ring
     * finishes and dismisses the sheet, onDismiss then reports the vote status rather than 1. Only
     * the pressed button is restyled; the other keeps its styling.
     */
    private fun markVoted(button: Button?, status: Int) {
        showProgress(5000, status)
        if (nightMode) {
            button?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg_night)
            if (context != null && context.resources != null && button != null) {
                button.setTextColor(context.resources.getColor(R.color.cb_text_color_7))
            }
        } else {
            button?.setBackgroundResource(R.drawable.hawk_eye_button_clicked_bg)
            if (context != null && context.resources != null && button != null) {
                button.setTextColor(context.resources.getColor(R.color.cb_text_color_2))
            }
        }
    }

    /**
     * With eventStatus 0, the vote is accepted: it becomes userVote and is saved per event ID, so
     * later binds treat the event as voted. Any other eventStatus undoes the local increment for
     * that vote's count and refreshes the label and styling. userVote is left as it was in that
     * case.
     */
    fun updateVote(
        status: Int,
        eventStatus: Int,
    ) {
        if (eventStatus == 0) {
            userVote = status
            if (event != null) {
                HawkEyeStore.getInstance(context)
                    .saveRecord(event.eventId, userVote)
            }
        } else if (status == VOTE_LIKE) {
            --likeCount
            usefulButton?.text = getHelpfulLabel()
            applyTheme()
        } else if (status == VOTE_DISLIKE) {
            --dislikeCount
            unusefulButton?.text = getUnhelpfulLabel()
            applyTheme()
        }
    }

    /**
     * Restyles the sheet for the new mode right away. A ring that is already running keeps the
     * colours it started with.
     */
    public fun setNightMode(night: Boolean) {
        nightMode = night
        applyTheme()
    }

    /**
     * The counts only ever go up. For example, with likeCount 5 and useful 4, the count stays 5,
     * so a local vote is not undone by an older server count. The picture is reloaded only when
     * the URL is non-null and differs from the event's current one.
     */
    fun updateEvent(
        useful: Int,
        unuseful: Int,
        pic: String?,
    ) {
        if (useful > likeCount) {
            likeCount = useful
            usefulButton?.text = getHelpfulLabel()
        }
        if (unuseful > dislikeCount) {
            dislikeCount = unuseful
            unusefulButton?.text = getUnhelpfulLabel()
        }
        if (pic != null && pic != event?.eventPicUrl) {
            event?.eventPicUrl = pic
            Glide.with(context)
                .asBitmap()
                .load(event?.eventPicUrl)
                .centerCrop()
                .into(
                    object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?,
                        ) {
                            val mCircularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(
                                    context.resources,
                                    resource
                                )
                            // Rounds the corners of the loaded bitmap before it goes into the
                            // picture view.
                            mCircularBitmapDrawable.cornerRadius = 90f
                            eventPicView?.setImageDrawable(mCircularBitmapDrawable)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    }
                )
        }
    }

    /**
     * Does nothing unless the sheet is showing. Otherwise, status always replaces closeReason,
     * even when the ring is not restarted. A duration of zero or less dismisses the sheet at once.
     * If a ring is already running, only a vote status restarts it with the new duration; other
     * statuses leave it running.
     */
    fun showProgress(
        duration: Long,
        status: Int,
    ) {
        if (!isDialogShowing) {
            return
        }
        closeReason = status
        if (duration <= 0) {
            dismissDialog()
            return
        }
        if (progressRing != null && progressRing!!.isRunning) {
            if (isVoteAction(status)) {
                progressRing?.stop()
                startProgressRing(duration)
            }
        } else {
            startProgressRing(duration)
        }
    }

    /**
     * True only for the two vote status values.
     */
    private fun isVoteAction(status: Int): Boolean {
        return status == VOTE_LIKE || status == VOTE_DISLIKE
    }

    /**
     * Builds a ring 3.5 dp in both size arguments and colours its track and arc. It then makes the
     * ring the close button's background and starts it.
     */
    private fun startProgressRing(duration: Long) {
        progressRing =
            CircleProgressDrawable(
                UiUtil.dp2px(context, 3.5f).toFloat(),
                UiUtil.dp2px(context, 3.5f).toFloat()
            )
        if (context.resources != null) {
            if (nightMode) {
                (progressRing)!!.trackColor =
                    context.resources.getColor(
                        R.color
                            .background_ring
                    )
                (progressRing)!!.arcColor =
                    context.resources
                        .getColor(R.color.progress_ring)
            } else {
                progressRing!!.trackColor =
                    context.resources.getColor(
                        R.color
                            .background_ring
                    )
                progressRing!!.arcColor =
                    context.resources
                        .getColor(R.color.progress_ring)
            }
        }
        closeView?.background = progressRing
        // When the animation completes, the sheet is dismissed and the ring is taken off the close
        // button.
        progressRing!!.startAnimation(
            duration,
            {
                this@HawkeyeDetailView.dismissDialog()
                closeView?.background = null
            }
        )
    }

    /**
     * Labels and styling are refreshed before the base class shows the sheet, so counts and the
     * minute value are current. The event picture is loaded only while the detail area is still
     * hidden.
     */
    override fun showDialog(status: Int) {
        occurrenceTimeView?.text = getUpdatedLabel()
        usefulButton?.text = getHelpfulLabel()
        unusefulButton?.text = getUnhelpfulLabel()
        applyTheme()
        super.showDialog(status)
        if (detailLayout?.visibility != View.VISIBLE) {
            Glide.with(context)
                .asBitmap()
                .load(event?.eventPicUrl)
                .centerCrop()
                .into(
                    object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?,
                        ) {
                            val mCircularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(
                                    context.resources,
                                    resource
                                )
                            mCircularBitmapDrawable.cornerRadius = 90f
                            eventPicView?.setImageDrawable(mCircularBitmapDrawable)
                            // The loading area is swapped for the detail area only once the
                            // picture has arrived. The road name is made visible only if the event
                            // has one.
                            loadingLayout?.visibility = View.GONE
                            val roadName = event?.eventRoad
                            if (roadName != null) {
                                roadNameView?.visibility = View.VISIBLE
                                roadNameView?.text = roadName
                            }
                            detailLayout?.visibility = View.VISIBLE
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    }
                )
        }
    }

    /**
     * Any running ring is stopped and removed from the close button before the base class
     * dismisses the sheet.
     */
    override fun dismissDialog() {
        if (progressRing != null && progressRing!!.isRunning) {
            progressRing?.stop()
            closeView?.background = null
        }
        super.dismissDialog()
    }

    /**
     * Each new showing starts from closeReason 1. A later close click or showProgress call
     * replaces it.
     */
    override fun onShow(dialog: DialogInterface) {
        closeReason = 1
    }

    /**
     * Clears the vote lock so the next showing accepts a vote again. Then it hands the listener
     * closeReason, which is 1, 2, or the last status given to showProgress.
     */
    override fun onDismiss(dialog: DialogInterface) {
        voteLocked = false
        listener?.onError(closeReason)
    }

    /**
     * errno 0 shows the positive toast with its icon. 35011 shows the same message as a click on
     * an already voted event. Any other code shows the failure message. errmsg is not used.
     */
    fun onFeedbackResult(
        errno: Int,
        errmsg: String?,
    ) {
        if (context != null && context.resources != null) {
            when (errno) {
                0 ->
                    UiUtil.showToastWithIcon(
                        context,
                        context.resources
                            .getString(R.string.GDriver_Hawkeye_puya_BwrA),
                        R.drawable.traffic_report_toast_positive
                    )
                35011 ->
                    UiUtil.showToast(
                        context,
                        context.resources
                            .getString(R.string.GDriver_Feedback_You_have_wfip)
                    )
                else ->
                    UiUtil.showToast(
                        context,
                        context.resources
                            .getString(R.string.GDriver_Feedback_Failure_to_JUFg)
                    )
            }
        }
    }
}
