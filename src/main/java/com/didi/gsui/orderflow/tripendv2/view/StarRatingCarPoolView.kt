/*
 * Renders the end-of-trip rating screen for a carpool order, with one row per passenger holding a
 * star widget, a tag flow and a comment field, all backed by per-index slots in the view model's
 * commentState. createView inflates the container and calls bindObservers. That method watches
 * fallbackState to swap the shimmer placeholder and the content. It watches tripEndDetail to
 * rebuild the rows, and a combination of commentTags and tripEndDetail to give each row its score
 * and tags. User input in a row writes to its slot by index, and the row's score and tag observers
 * redraw it from that slot. renderTagList indexes starItemViews by position, so the rows must
 * already exist for every tag entry. onDetach removes the observers registered against the host
 * LifecycleOwner.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.didi.gsui.orderflow.tripendv2.entity.CommentTagResponse
import com.didi.gsui.orderflow.tripendv2.entity.PassengerInfo2
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.TripEndFeedback
import com.didiglobal.driver.common.ui.DensityUtils
import com.didi.gsui.orderflow.tripendv2.utils.combineWith
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEvent
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.gsui.orderflow.tripendv2.widget.SimpleTextWatcher
import com.didi.gsui.orderflow.tripendv2.widget.StarRatingV2View
import com.didi.gsui.orderflow.tripendv2.widget.StarRatingView
import com.didi.gsui.orderflow.tripendv2.widget.TagAdapter
import com.didi.gsui.orderflow.tripendv2.widget.TagFlowLayout
import com.didi.gsui.orderflow.tripendv2.widget.TextCheckableTagView
import com.didi.util.OmegaEventTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.kotlinext.colorOf
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.globalButtonGroup
import com.facebook.shimmer.ShimmerFrameLayout
import com.garvidor.didi.util.ToastUtils

/**
 * 拼车出行结束评星评价页，展示多位乘客的评分状态，处理输入与提交
 *
 */
class StarRatingCarPoolView(private val viewModel: TripEndViewModel) : BasePopupContent() {

    /**
     * Used only as the id in tracking events. For a group order it joins each passenger's oid with
     * commas, turning a null oid into an empty string, so oids "a", null, "c" give "a,,c". It
     * falls back to orderId when the passenger list is null.
     */
    private val passengerIds: String? = if (viewModel.isGroupOrder) {
        viewModel.passengerInfo?.passengerList?.joinToString(",") { it.oid ?: "" } ?: viewModel.orderId
    } else {
        viewModel.orderId
    }
    /**
     * Assigned in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Assigned in createButtonGroup and always used with safe calls, so the rendering code
     * tolerates it being absent.
     */
    private var buttonGroup: GlobalButtonGroup? = null
    /**
     * Starts hidden in createTopView; bindStarItem shows it only while the scores are neither all
     * zero nor all rated.
     */
    private var blockListContainer: View? = null
    private lateinit var titleMain: GlobalTextView
    private lateinit var starListContainer: LinearLayout
    private lateinit var scoreNotice: GlobalTextView
    private var shimmerLoading: ShimmerFrameLayout? = null
    private var carpoolStarLayout: LinearLayout? = null
    /**
     * One holder per passenger row in display order; position i matches slot i in commentState and
     * entry i in the tag response.
     */
    private val starItemViews = ArrayList<StarItemHolder>()
    /**
     * The combined LiveData is local to bindObservers, so a closure is kept here to remove its
     * observer; onDetach invokes it once and clears it.
     */
    private var removeCombinedTagsObserver: (() -> Unit)? = null

    override fun createView(context: Context): View {
        // Inflated without a parent, so root layout params are left to the popup that hosts the
        // view.
        val container = LayoutInflater.from(context).inflate(R.layout.layout_trip_end_v2_star_rating_car_pool_container, null)
        titleMain = container.findViewById(R.id.title_main)
        starListContainer = container.findViewById(R.id.star_list_container)
        scoreNotice = container.findViewById(R.id.score_notice)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 骨架屏
        shimmerLoading = container.findViewById(R.id.star_evaluation_shimmer_loading)
        carpoolStarLayout = container.findViewById(R.id.carpool_star_evaluation_ll)
        // Observers are attached before the view is returned, so data already held by the LiveData
        // objects renders right away.
        bindObservers(context)
        OmegaEventTracker.reportCarpoolEvaluationShow(passengerIds)
        return container
    }

    override fun createTopView(context: Context): View? {
        blockListContainer = LayoutInflater.from(context).inflate(R.layout.layout_trip_end_v2_block_list_entrance, null)
        // The context must be a LifecycleOwner; otherwise the cast throws ClassCastException, here
        // and in every method that repeats it.
        val lifecycleOwner = context as LifecycleOwner
        val unmatchedMsg: GlobalTextView = blockListContainer!!.findViewById(R.id.block_list_show_msg)
        val unmatchedIcon: ImageView = blockListContainer!!.findViewById(R.id.block_list_show_msg_icon)
        // Rebinds the entrance text, icon and click target on every status change.
        viewModel.unmatchedStatus.observe(lifecycleOwner) {
            bindBlockList(unmatchedMsg, unmatchedIcon, context, it)
        }
        // Kept hidden until bindStarItem decides from the current scores whether the entrance
        // applies.
        blockListContainer!!.visibility = View.GONE
        return blockListContainer
    }

    override fun createButtonGroup(context: Context): GlobalButtonGroup? {
        // Button 1's normal listener submits through onSkipClick, while its disable listener goes
        // to onSubmitClick, which only logs and shows a toast. Button 3 cancels.
        buttonGroup = globalButtonGroup(context) {
            unionStyle = 3
            singleButtonStyle = 0
            setButton1Text2(context.getString(R.string.GDriver_progress_Submission_LPCF))
            setButton1Listener2 {
                onSkipClick(it)
            }
            setButton1DisableListener2 { onSubmitClick(context, it) }
            setButton3Text2(context.getString(R.string.GDriver_optimization_brgZ_VCuO))
            setButton3Listener2 { onCancelClick(it) }

        }
        // Only buttons 1 and 3 are used. The whole group stays hidden until fallbackState reaches
        // Empty.
        buttonGroup?.button2?.visibility = View.GONE
        buttonGroup?.button3?.visibility = View.GONE
        buttonGroup?.visibility = View.GONE

        return buttonGroup
    }

    override fun onShow(context: Context) {
        // Starts the three fetches before the shimmer fallback is scheduled.
        resetTripEndState()
        viewModel.scheduleShimmerFallback()
    }

    override fun onStart(context: Context) {
        // Both fallback timers are cancelled once the content starts.
        viewModel.cancelFallback20s()
        viewModel.cancelFallback40s()
    }

    /**
     * Timers are cancelled and every observer added by this class on the view model's LiveData
     * fields is removed, so a detached view stops receiving updates. The per-slot observers are
     * removed only by renderStarList.
     */
    override fun onDetach(context: Context) {
        viewModel.cancelFallback20s()
        viewModel.cancelFallback40s()
        val lifecycleOwner = context as LifecycleOwner
        viewModel.run {
            tripEndDetail.removeObservers(lifecycleOwner)
            commentTags.removeObservers(lifecycleOwner)
            unmatchedStatus.removeObservers(lifecycleOwner)
            fallbackState.removeObservers(lifecycleOwner)
        }
        removeCombinedTagsObserver?.invoke()
        removeCombinedTagsObserver = null
    }

    private fun bindObservers(context: Context) {
        val lifecycleOwner = context as LifecycleOwner
        // Idle shows the shimmer and hides the rows and buttons; Empty does the reverse. Other
        // states change nothing. Both branches run inside shimmerLoading's apply, so a missing
        // shimmer view also leaves the buttons and rows untouched.
        viewModel.fallbackState.observe(lifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Idle -> {
                    shimmerLoading?.apply {
                        buttonGroup?.visibility = View.GONE
                        carpoolStarLayout?.visibility = View.GONE
                        visibility = View.VISIBLE
                        startShimmer()
                    }
                }
                is ViewState.Empty -> {
                    shimmerLoading?.apply {
                        buttonGroup?.visibility = View.VISIBLE
                        carpoolStarLayout?.visibility = View.VISIBLE
                        visibility = View.GONE
                        stopShimmer()
                    }
                }
                else -> {}
            }
        }
        viewModel.tripEndDetail.observe(lifecycleOwner) {
            renderStarList(context, it)
        }
        // For each tag entry it finds the passenger with the same pid and stamps that passenger's
        // name and oid on the entry, or null when none matches. It then returns the same tag
        // response, so renderTagList receives the annotated data.
        val combinedTags = viewModel.commentTags.combineWith(viewModel.tripEndDetail) { first, second ->
            first?.data?.forEach {
                val passenger = second?.data?.carpoolOrderDetail?.passengerList?.firstOrNull { p -> it.pid == p.pid }
                it.setSelectedTag(passenger?.name)
                it.setSelectedContent(passenger?.oid)
            }
            first
        }
        combinedTags.observe(lifecycleOwner) {
            renderTagList(context, it)
        }
        removeCombinedTagsObserver = { combinedTags.removeObservers(lifecycleOwner) }
    }

    private fun renderStarList(context: Context, response: TripEndDetailResponse?) {
        // Old slot observers are removed before initSlots resets the slots; otherwise they would
        // keep redrawing holders that have been thrown away.
        starListContainer.removeAllViews()
        val lifecycleOwner = context as LifecycleOwner
        starItemViews.indices.forEach {
            viewModel.commentState.getScoreLiveData(it).removeObservers(lifecycleOwner)
            viewModel.commentState.getTagsLiveData(it).removeObservers(lifecycleOwner)
        }
        starItemViews.clear()
        // With a null passenger list the container stays empty and the slots are not
        // reinitialised.
        response?.data?.carpoolOrderDetail?.passengerList?.let { passengers ->
            viewModel.commentState.initSlots(passengers.size)
            passengers.forEachIndexed { index, info ->
                val item = createStarItem(index, info, context, index == passengers.size - 1)
                starListContainer.addView(item.rootView)
            }
        }
    }

    private fun createStarItem(index: Int, info: PassengerInfo2, context: Context, isLast: Boolean): StarItemHolder {
        val lifecycleOwner = context as LifecycleOwner
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_trip_end_v2_star_rating_car_pool_item, starListContainer, false)
        val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Rows are separated by a 12dp bottom margin; the last row gets none.
        if (!isLast) {
            marginLayoutParams.bottomMargin = DensityUtils.dp(context, 12)
        }
        itemView.layoutParams = marginLayoutParams
        val holder = StarItemHolder(itemView)
        starItemViews.add(holder)
        holder.tagFlowLayout.setHorizontalSpacing(DensityUtils.dp(context, 10))
        holder.tagFlowLayout.setVerticalSpacing(DensityUtils.dp(context, 10))
        holder.tagFlowLayout.setPadding(DensityUtils.dp(context, 24), 0, DensityUtils.dp(context, 24), 0)
        // A user change clears the row's tags before storing the new score, so tags picked for the
        // old score do not carry over. Programmatic changes (fromUser false) are ignored, which
        // keeps the score observer's applyRating call from looping back into commentState.
        holder.starRating.setOnRatingBarChangeListener(object : StarRatingView.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: StarRatingView, rating: Int, fromUser: Boolean) {
                if (fromUser) {
                    viewModel.commentState.apply {
                        clearTags(index)
                        setScore(index, rating)
                    }
                    // Ratings outside 1 to 5 send no tracking event.
                    when (rating) {
                        1 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_one_ck")
                        2 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_two_ck")
                        3 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_there_ck")
                        4 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_four_ck")
                        5 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_five_ck")
                    }
                }
            }
        })
        // Same handling for the second star widget; bindStarItem decides which of the two is
        // visible.
        holder.starRatingV2.setOnRatingBarChangeListener(object : StarRatingV2View.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: StarRatingV2View, rating: Int, fromUser: Boolean) {
                if (fromUser) {
                    viewModel.commentState.apply {
                        clearTags(index)
                        setScore(index, rating)
                    }
                    when (rating) {
                        1 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_one_ck")
                        2 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_two_ck")
                        3 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_there_ck")
                        4 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_four_ck")
                        5 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_five_ck")
                    }
                }
            }
        })

        holder.apply {
            passengerName.text = info.name
            // Keeps both widgets in sync without user flags, then redraws the row with the
            // feedback entry matching the new score.
            viewModel.commentState.getScoreLiveData(index).observe(lifecycleOwner) { rating ->
                if (rating != null) {
                    holder.starRating.applyRating(rating, false)
                    holder.starRatingV2.setRating(rating, false)
                    bindStarItem(viewModel.findCommentTag(index, rating), rating, index, context)
                }
            }
            // Mirrors the stored tag set into the adapter's selection, then updates the comment
            // field and the submit button state.
            viewModel.commentState.getTagsLiveData(index).observe(lifecycleOwner) {
                if (it != null) {
                    val adapter = tagFlowLayout.getAdapter()
                    adapter?.syncSelection(it)
                    updateNoticeIfNeeded(it, holder)
                    updateSubmitButtonState()
                }
            }
            // Every text change stores the full text for this index, using an empty string for
            // null.
            textInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.commentState.setComment(index, editable?.toString() ?: "")
                    updateSubmitButtonState()
                }
            })
            // A touch anywhere on the row drops the keyboard and disables touch focus, then clears
            // focus after 500 ms. It returns false so the touch still reaches the row's children.
            itemView.setOnTouchListener { _, _ ->
                textInput.isFocusableInTouchMode = false
                itemView.postDelayed({ textInput.clearFocus() }, 500)
                inputMethodManager.hideSoftInputFromWindow(textInput.windowToken, 0)
                false
            }
            // A tap on the field turns touch focus back on and opens the keyboard. The click is
            // tracked only when a score is stored.
            textInput.setOnClickListener {
                holder.textInput.isFocusableInTouchMode = true
                holder.textInput.requestFocus()
                inputMethodManager.showSoftInput(holder.textInput, 0)
                viewModel.commentState.getScore(index)?.let { rating ->
                    OmegaEventTracker.reportEvaluationInputClick(rating)
                }
            }
            // Restores the stored comment when rows are rebuilt. The watcher is already attached,
            // so this writes the same value back to the slot.
            textInput.setText(viewModel.commentState.getComment(index))
        }
        val compoundDrawable = context.resources.getDrawable(R.drawable.trip_end_v2_rating_submit_edit_icon)
        // The edit icon is hidden while the field has focus and otherwise sits on the leading
        // side: right in RTL, left in LTR.
        holder.textInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                holder.textInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else if (ResourceUtils.isRtl()) {
                holder.textInput.setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawable, null)
            } else {
                holder.textInput.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null)
            }
        }
        // The first draw uses no feedback and score 5 until tag data arrives. In non-top-tag mode
        // this path empties the tag flow.
        bindStarItem(null, 5, index, context)
        return holder
    }

    /**
     * Looks up each row's child views once, so callers reach them without repeated findViewById
     * calls.
     */
    class StarItemHolder(val rootView: View) {
        val passengerName: GlobalTextView = rootView.findViewById(R.id.passenger_name)
        val starRating: StarRatingView = rootView.findViewById(R.id.select_score)
        val starRatingV2: StarRatingV2View = rootView.findViewById(R.id.select_score_v2)
        val divider: View = rootView.findViewById(R.id.divider)
        val scoreDesc: GlobalTextView = rootView.findViewById(R.id.score_desc)
        val tagFlowLayout: TagFlowLayout = rootView.findViewById(R.id.flow_layout)
        val textInput: StarEvaluationEditText = rootView.findViewById(R.id.star_text_input)
        val splitLine: View = rootView.findViewById(R.id.text_input_split_line)
    }

    /**
     * Skipped for the new comment style. Under top-tag type, selecting the tag with id 30000 shows
     * the comment field, and any other set hides and empties it. Without top-tag type, nothing
     * changes.
     */
    private fun updateNoticeIfNeeded(tags: HashSet<TagInfo2>, holder: StarItemHolder) {
        if (viewModel.isV2Comment()) {
            return
        }
        val isOther = tags.any { it.tagId == 30000L }
        when {
            viewModel.hasTopTagType() && isOther -> {
                holder.textInput.visibility = View.VISIBLE
                holder.splitLine.visibility = View.VISIBLE
            }
            viewModel.hasTopTagType() -> {
                holder.textInput.visibility = View.GONE
                holder.textInput.setText("")
                holder.splitLine.visibility = View.GONE
            }
        }
    }

    /**
     * Only the new comment style drives button 1 from canSubmit here.
     */
    private fun updateSubmitButtonState() {
        if (!viewModel.isV2Comment()) {
            return
        }
        buttonGroup?.button1Enabled = viewModel.commentState.canSubmit()
    }

    /**
     * Submits with false, then logs the current ratings with reason 1.
     */
    private fun onSkipClick(view: View) {
        viewModel.submitComment(false)
        saveRatingState(1)
    }

    /**
     * Never submits; it logs with reason 0 and shows one of three toasts. In the new comment style
     * the choice depends on whether all passengers are rated or any score is zero.
     */
    private fun onSubmitClick(context: Context, view: View) {
        if (viewModel.isV2Comment()) {
            saveRatingState(0)
            if (viewModel.commentState.allRated() || viewModel.commentState.anyScoreZero()) {
                ToastUtils.showInfo(context.getString(R.string.GDriver_optimization_XhkL_Rtjv))
                return
            } else {
                ToastUtils.showInfo(context.getString(R.string.GDriver_optimization_upqp_idgy))
                return
            }
        }
        saveRatingState(0)
        ToastUtils.showInfo(context.getString(R.string.GDriver_PAX_Please_evaluate_uaRc))
    }

    /**
     * Marks the scene resolved before submitting with true.
     */
    private fun onCancelClick(view: View) {
        viewModel.markSceneResolved()
        OmegaEventTracker.reportStarEvaluateSkipClick()
        viewModel.submitComment(true)
    }

    /**
     * Builds three strings joined by "~", one part per passenger. Tag ids within a part are joined
     * by "|", and a missing tag set or empty comment becomes "null". For example, scores 5 and 3,
     * tags {10,11} and none, and comments "" and "ok" give "5~3", "10|11~null" and "null~ok". The
     * count comes from passengerInfo, so a count of 0 sends empty strings.
     */
    private fun saveRatingState(reason: Int) {
        var rating = ""
        var tags = ""
        var content = ""
        val count = viewModel.passengerInfo?.passengerList?.size ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val tagList = viewModel.commentState.getTagsLiveData(i).value
                val score = viewModel.commentState.getScore(i)
                val comment = if (viewModel.commentState.getComment(i).isNotEmpty()) {
                    viewModel.commentState.getComment(i)
                } else {
                    "null"
                }
                val tagIds = tagList?.joinToString("|") { it.tagId.toString() } ?: "null"
                if (i == 0) {
                    // A missing score is written by the string template as "null".
                    rating = "$score"
                    content = comment
                    tags = tagIds
                } else {
                    rating = "${rating}~$score"
                    content = "${content}~$comment"
                    tags = "${tags}~$tagIds"
                }
            }
        }
        OmegaEventTracker.reportCarpoolEvaluationConfirmClick(passengerIds, rating, reason, tags, content)
    }

    private fun bindStarItem(comment: TripEndFeedback?, rating: Int, index: Int, context: Context) {
        // isV2 here means top-tag type, which is distinct from isV2Comment; both flags shape the
        // row below.
        val isV2 = viewModel.hasTopTagType()
        val item = starItemViews[index]
        comment?.let {
            // The description is shown in quotes. Its colour follows the rating (1–2, 3, 4–5),
            // except that top-tag type always uses the 4–5 colour.
            if (it.description != null) {
                item.scoreDesc.text = "\"" + it.description + "\""
                item.scoreDesc.visibility = View.VISIBLE
                when {
                    isV2 -> item.scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_4_5))
                    rating == 1 || rating == 2 -> item.scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_1_2))
                    rating == 3 -> item.scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_3))
                    rating == 4 || rating == 5 -> item.scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_4_5))
                }
            }
        }

        // Precedence is (isV2 and allRated) or (not isV2 and allScoresZero).
        scoreNotice.visibility =
            if (isV2 && viewModel.commentState.allRated() || (!isV2 && viewModel.commentState.allScoresZero())) View.VISIBLE else
                View.GONE
        // In non-top-tag mode a 5-star row shows no tags and loses its bottom margin; every other
        // case rebuilds the tag flow from the feedback.
        if (!isV2 && rating == 5) {
            item.tagFlowLayout.removeAllViews()
            (item.tagFlowLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = DensityUtils.dp(context, 0) // 去掉底部的间距
        } else {
            item.tagFlowLayout.removeAllViews()
            bindTagFlow(comment, item, index, context)
        }
        // The block list entrance appears only when the scores are neither all zero nor all rated.
        if (!viewModel.commentState.allScoresZero() && !viewModel.commentState.allRated()) {
            blockListContainer?.visibility = View.VISIBLE
        } else {
            blockListContainer?.visibility = View.GONE
        }

        // In non-top-tag mode the comment field is shown only for 1 star. Otherwise it is hidden
        // and emptied, and through the watcher this also clears the stored comment.
        if (!isV2) {
            if (rating == 1) {
                item.textInput.visibility = View.VISIBLE
                item.splitLine.visibility = View.VISIBLE
            } else {
                item.textInput.visibility = View.GONE
                item.textInput.setText("")
                item.splitLine.visibility = View.GONE
            }
        }
        // Button 1 is disabled only when top-tag level is on and some score is zero. The
        // new-comment branch below may override this.
        buttonGroup?.button1Enabled = !viewModel.hasTopTagLevel() || !viewModel.commentState.anyScoreZero()

        if (isV2) {
            scoreNotice.text = context.getString(R.string.GDriver_RATING_Please_give_UFXX)
            buttonGroup?.button1Text = context.getString(R.string.GDriver_RATING_Submission_of_zxeK)
            item.textInput.hint = context.getString(R.string.GDriver_RATING_Please_provide_eGSF)
        }
        // Runs last, so its texts, colours and button state override the ones set above. Here the
        // divider and comment field are shown for any non-zero rating and are never hidden.
        if (viewModel.isV2Comment()) { // 如果是新评分样式
            item.apply {  // 设置星星控件样式
                starRating.visibility = View.GONE
                starRatingV2.visibility = View.VISIBLE
            }
            // Enabled when every score is zero or canSubmit holds.
            buttonGroup?.button1Enabled = viewModel.commentState.allScoresZero() || viewModel.commentState.canSubmit()

            val cancelButton = buttonGroup?.button3
            cancelButton?.visibility = if (viewModel.commentState.allRated()) View.VISIBLE else View.GONE
            if (rating != 0) {
                item.divider.visibility = View.VISIBLE
                item.textInput.visibility = View.VISIBLE
            }
            item.scoreDesc.text = comment?.description
            item.scoreDesc.setTextColor(context.resources.getColor(R.color.gray_e))
            item.scoreDesc.setGlobalTextStyle(GlobalTextStyle.DF0)
            scoreNotice.text = context.getString(R.string.GDriver_optimization_BuuZ_FmSm)
            item.textInput.hint = comment?.title
            titleMain.apply {
                setTextColor(colorOf(R.color.driver_color_common_bold_black))
                textSize = 20f // 文本大小
            }
        }
    }

    /**
     * For entry i it keeps a stored score that differs from defaultScore. Otherwise it writes the
     * default into the slot, and that write also fires the row's score observer. For example,
     * default 5 and stored 3 uses 3, while a null store sets 5. The feedback whose score matches
     * is then bound.
     */
    private fun renderTagList(context: Context, response: CommentTagResponse?) {
        response?.data?.let { comment ->
            if (comment.size > 0) {
                comment.forEachIndexed { index, commentTag ->
                    var originalScore: Int = commentTag.defaultScore
                    // Throws IndexOutOfBoundsException if there are more tag entries than rows.
                    val item = starItemViews[index]
                    item.starRating.setIsNewStarColor(viewModel.hasTopTagType())
                    val storedScore = viewModel.commentState.getScore(index)
                    if (storedScore != null && storedScore != originalScore) {
                        originalScore = storedScore
                    } else {
                        viewModel.commentState.setScore(index, originalScore)
                    }
                    val matchedFeedback = commentTag.scores?.firstOrNull { tag -> tag.score == originalScore }
                    bindStarItem(matchedFeedback, originalScore, index, context)
                }
            }
            if (comment.size > 0) {
                // The guide limit is read only from the first entry.
                maybeShowGuide(comment[0].guideShowMaxTime)
            }
        }
    }

    /**
     * No tags leaves a zero bottom margin. Otherwise the margin is 20dp and an adapter is built
     * with the slot's current selection, so selected tags survive a redraw.
     */
    private fun bindTagFlow(tag: TripEndFeedback?, item: StarItemHolder, index: Int, context: Context) {
        when {
            tag == null || tag.allTags.isNullOrEmpty() -> {
                (item.tagFlowLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = DensityUtils.dp(context, 0)
            }
            else -> {
                (item.tagFlowLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = DensityUtils.dp(context, 20)
                val selectedTagInfo = viewModel.commentState.getTagList(index)
                // The null check in the branch above guarantees allTags is non-null here.
                item.tagFlowLayout.setAdapter(object : TagAdapter(tag.allTags!!, selectedTagInfo) {
                    override fun createView(viewGroup: ViewGroup, position: Int, item: TagInfo2): TextCheckableTagView {
                        val label = TextCheckableTagView(context)
                        label.text = item.text
                        // New-style tags use the v3 background, 18sp text, 12dp padding and a
                        // single ellipsised line.
                        if (viewModel.isV2Comment()) {
                            label.setBackgroundResource(R.drawable.trip_end_v3_rating_tag_bg)
                            label.textSize = 18f
                            val padding = DensityUtils.dp(context, 12)
                            label.setPadding(padding, padding, padding, padding)
                            label.maxLines = 1
                            label.ellipsize = TextUtils.TruncateAt.END
                        } else {
                            label.setBackgroundResource(R.drawable.trip_end_v2_rating_tag_bg)
                        }
                        return label
                    }

                    override fun onItemSelected(position: Int, view: TextCheckableTagView) {
                        super.onItemSelected(position, view)
                        // Adding to the slot fires the tag observer, which syncs the selection and
                        // the button state; the event is tracked with "turn".
                        viewModel.commentState.addTag(index, getItem(position))
                        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_label_ck", linkedMapOf<String, Any?>(
                            "tag" to "turn",
                            "label" to getItem(position).text
                        ))
                    }

                    override fun onItemDeselected(position: Int, view: TextCheckableTagView) {
                        super.onItemDeselected(position, view)
                        // The mirror of selection: removes the tag from the slot and tracks "off".
                        viewModel.commentState.removeTag(index, getItem(position))
                        OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_label_ck", linkedMapOf<String, Any?>(
                            "tag" to "off",
                            "label" to getItem(position).text
                        ))
                    }
                })
            }
        }
    }

    /**
     * Requests comment tags, unmatched info and the questionnaire; the results arrive through the
     * observed LiveData.
     */
    private fun resetTripEndState() {
        viewModel.fetchCommentTag()
        viewModel.fetchUnmatchInfo()
        viewModel.fetchQuestionnaire()
    }

    /**
     * A null status leaves the entrance as it was. An unmatched passenger gets fixed centred text
     * with no icon and no click action; otherwise the notice text is shown with the icon and a
     * click that posts a skip event.
     */
    private fun bindBlockList(unmatchedMsg: GlobalTextView, unmatchedIcon: ImageView, context: Context, status: TripEndViewModel.UnmatchedStatus?) {
        status?.let { unmatchedStatus ->
            unmatchedMsg.text = unmatchedStatus.unmatchedNotice
            if (unmatchedStatus.isUnmatched) { //拉黑乘客
                unmatchedIcon.visibility = View.GONE
                unmatchedMsg.text = context.getString(R.string.GDriver_progress_Black_passenger_Yopz)
                unmatchedMsg.gravity = Gravity.CENTER
                blockListContainer!!.setOnClickListener(null)
            } else {
                unmatchedIcon.visibility = View.VISIBLE
                unmatchedMsg.gravity = Gravity.START
                blockListContainer!!.setOnClickListener {
                    onBlockListClick(it)
                }
            }
        }
    }

    private fun onBlockListClick(view: View) {
        viewModel.setSceneState(TripEvent.EventSkip())
    }

    /**
     * The parameter is the maximum show count compared with StarEvaluationGuide.showTime. The
     * guide appears only with top-tag type, while showTime is below that maximum and commentState
     * is not yet enabled. Enabling the state afterwards stops later tag renders from showing it
     * again.
     */
    private fun maybeShowGuide(index: Int) {
        val guideIndex = StarEvaluationGuide.showTime
        if (viewModel.hasTopTagType() && guideIndex < index && !viewModel.commentState.isEnabled()) {
            if (viewModel.isV2Comment()) {
                // Posting with a 100 ms delay lets the first row lay out before the guide anchors
                // to it; at least one row must exist.
                starItemViews[0].starRatingV2.let { it.postDelayed({ showGuideV2(it) }, 100) }
            } else {
                starItemViews[0].starRating.let { it.postDelayed({ showGuide(it) }, 100) }
            }
            viewModel.commentState.setEnabled(true)
        }
    }

    /**
     * Passes the popup window, when present, so the guide can attach to it; true selects the
     * second widget's guide style.
     */
    private fun showGuideV2(guide: StarRatingV2View) {
        val context = guide.context
        val window = popup?.window
        StarEvaluationGuide.show(guide, context, true, window)
    }

    private fun showGuide(guide: StarRatingView) {
        val context = guide.context
        val window = popup?.window
        StarEvaluationGuide.show(guide, context, false, window)
    }
}
