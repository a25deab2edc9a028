/*
 * Drives the post-trip star-rating popup: it builds the rating, tag and comment views, keeps them
 * in step with TripEndViewModel and reports the driver's choices. Input flows one way: star taps,
 * tag chips and typed text write into viewModel.selectionState. LiveData observers registered in
 * observeViewModel and createTopView then redraw the views from that state and from the loaded
 * comment tags. updateScoreViews is the central redraw and decides, per score and per mode
 * (top-tag type, V2 comment), what is visible, enabled and labelled. The context passed in must be
 * a LifecycleOwner, and onDetach removes the observers bound to that owner; submit and skip both
 * end in viewModel.submitComment after analytics are sent.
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
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndFeedback
import com.didiglobal.driver.common.ui.DensityUtils
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEvent
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.gsui.orderflow.tripendv2.widget.SimpleTextWatcher
import com.didi.gsui.orderflow.tripendv2.widget.StarRatingV2View
import com.didi.gsui.orderflow.tripendv2.widget.StarRatingView
import com.didi.gsui.orderflow.tripendv2.widget.TagFlowLayout
import com.didi.gsui.orderflow.tripendv2.widget.TextCheckableTagView
import com.didi.util.OmegaEventTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextStyle
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.globalButtonGroup
import com.facebook.shimmer.ShimmerFrameLayout
import com.garvidor.didi.util.ToastUtils

/**
 * Holds only view references of its own; the score, tags, comment and tip flag live in
 * viewModel.selectionState, so a recreated view restores the comment and pre-checks the tags from
 * there.
 */
class StarEvaluationCard(private val viewModel: TripEndViewModel) : BasePopupContent() {

    private lateinit var titleMain: GlobalTextView
    private lateinit var selectScore: StarRatingView
    private lateinit var selectScoreV2: StarRatingV2View
    private lateinit var divider: View
    private lateinit var scoreDesc: GlobalTextView
    private lateinit var scoreNotice: GlobalTextView
    private lateinit var flowLayout: TagFlowLayout
    private lateinit var starTextInput: StarEvaluationEditText
    /**
     * Set only by createTopView; the null-safe uses in updateScoreViews do nothing until then.
     */
    private var blockListContainer: View? = null
    private lateinit var imm: InputMethodManager
    /**
     * Created in createButtonGroup; until then the null-safe visibility and enabled updates
     * elsewhere do nothing.
     */
    private var submitButtonGroup: GlobalButtonGroup? = null
    /**
     * While this is null, updateLoadingState changes nothing, so the visibility of the button
     * group and the form depends on the shimmer view being in the layout.
     */
    private var shimmerLoading: ShimmerFrameLayout? = null
    private var evaluationLayout: LinearLayout? = null
    private var splitLine: View? = null
    private var textInputSplitLine: View? = null

    /**
     * Inflates without a parent, binds the views, restores the saved comment and wires keyboard
     * handling; observers are attached before the show event is reported.
     */
    override fun createView(context: Context): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_trip_end_v2_star_rating, null)
        titleMain = view.findViewById(R.id.title_main)
        selectScore = view.findViewById(R.id.select_score)
        selectScoreV2 = view.findViewById(R.id.select_score_v2)
        divider = view.findViewById(R.id.divider)
        scoreDesc = view.findViewById(R.id.score_desc)
        scoreNotice = view.findViewById(R.id.score_notice)
        flowLayout = view.findViewById(R.id.flow_layout)
        starTextInput = view.findViewById(R.id.star_text_input)

        imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focusable-in-touch is turned on only by this click, and the root touch listener turns it
        // off again, so the field takes focus only when tapped directly. The click is reported
        // only once a score exists.
        starTextInput.setOnClickListener {
            starTextInput.isFocusableInTouchMode = true
            starTextInput.requestFocus()
            imm.showSoftInput(starTextInput, 0)
            viewModel.selectionState.getScore()?.let { score ->
                OmegaEventTracker.reportEvaluationInputClick(score)
            }
        }
        // Runs before observeViewModel adds the text watcher, so restoring the text does not write
        // back into selectionState.
        starTextInput.setText(viewModel.selectionState.getComment())
        shimmerLoading = view.findViewById(R.id.star_evaluation_shimmer_loading)
        evaluationLayout = view.findViewById(R.id.star_evaluation_ll)
        splitLine = view.findViewById(R.id.split_line)
        textInputSplitLine = view.findViewById(R.id.text_input_split_line)
        // Chips get 10 dp gaps both ways and 24 dp side padding, converted to pixels for the
        // current density.
        flowLayout.setHorizontalSpacing(DensityUtils.dpToPx(context, 10))
        flowLayout.setVerticalSpacing(DensityUtils.dpToPx(context, 10))
        val padding = DensityUtils.dpToPx(context, 24)
        flowLayout.setPadding(padding, 0, padding, 0)

        observeViewModel(context)

        // Touching outside the input drops its focus and hides the keyboard.
        view.setOnTouchListener { _, _ ->
            starTextInput.isFocusableInTouchMode = false
            // The keyboard hides at once but focus clears 500 ms later; losing focus is what makes
            // the focus listener fire the confirm event and restore the edit icon.
            view.postDelayed({ starTextInput.clearFocus() }, 500)
            imm.hideSoftInputFromWindow(starTextInput.windowToken, 0)
            // Returning false leaves the touch unconsumed, so the root view's own touch handling
            // still runs.
            false
        }
        OmegaEventTracker.reportEvaluationShow(viewModel.orderId)
        return view
    }

    /**
     * Registers the LiveData observers and input listeners. The context is cast to LifecycleOwner,
     * so a context that is not one throws ClassCastException here.
     */
    private fun observeViewModel(context: Context) {
        val owner = context as LifecycleOwner
        // The title is set once from driverInfo here; in V2 mode updateScoreViews replaces it.
        titleMain.text = context.getString(
            R.string.GDriver_progress_Passenger_evaluation_CTDN,
            viewModel.driverInfo?.name
        )
        viewModel.fallbackState.observe(owner) { updateLoadingState(it) }
        viewModel.commentTags.observe(owner) { onTagsLoaded(context, it) }
        // LiveData delivers its current value on registration, so a score chosen earlier is
        // redrawn at once.
        viewModel.selectionState.getScoreLiveData().observe(owner) { onScoreChanged(context, it) }
        viewModel.selectionState.getTagsLiveData().observe(owner) { onSelectedTagsChanged(it) }

        selectScore.setOnRatingBarChangeListener(object : StarRatingView.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: StarRatingView,
                rating: Int,
                fromUser: Boolean
            ) {
                // Only user taps are handled; tag choices belong to the old score, so they are
                // dropped before the new score is stored.
                if (fromUser) {
                    clearTags()
                    when (rating) {
                        1 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_one_ck")
                        2 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_two_ck")
                        3 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_there_ck")
                        4 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_four_ck")
                        5 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_five_ck")
                    }
                    // The views are not redrawn here; the score observer does that.
                    viewModel.selectionState.setScore(rating)
                }
            }
        })
        // Mirrors the V1 listener for the V2 star view.
        selectScoreV2.setOnRatingBarChangeListener(object : StarRatingV2View.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: StarRatingV2View,
                rating: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    clearTags()
                    when (rating) {
                        1 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_one_ck")
                        2 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_two_ck")
                        3 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_there_ck")
                        4 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_four_ck")
                        5 -> OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_five_ck")
                    }
                    viewModel.selectionState.setScore(rating)
                }
            }
        })
        // Each edit is stored at once, so the comment survives a rebuild and counts toward V2
        // submit enabling. The setText("") calls in updateScoreViews and updateInputVisibility
        // also clear the stored comment through this watcher.
        starTextInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                viewModel.selectionState.setComment(s?.toString().orEmpty())
                updateSubmitEnabled()
            }
        })
        // Loaded once and shared by both icon positions.
        val editIconDrawable = context.resources.getDrawable(R.drawable.trip_end_v2_rating_submit_edit_icon)
        // The edit icon shows only while the field is unfocused. These are absolute left/right
        // slots, so the icon goes on the right in RTL and on the left otherwise. Every focus loss
        // is tracked as a confirm, including the delayed clear from the root touch listener.
        starTextInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                starTextInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_input_comfirm_ck")
                if (ResourceUtils.isRtl()) {
                    starTextInput.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        editIconDrawable,
                        null
                    )
                } else {
                    starTextInput.setCompoundDrawablesWithIntrinsicBounds(
                        editIconDrawable,
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }

    /**
     * Idle shows the shimmer and hides the form and the buttons; Empty reverses that. Any other
     * state leaves visibility as it is.
     */
    private fun updateLoadingState(state: ViewState?) {
        when (state) {
            is ViewState.Idle -> {
                shimmerLoading?.let {
                    submitButtonGroup?.visibility = View.GONE
                    evaluationLayout?.visibility = View.GONE
                    it.visibility = View.VISIBLE
                    it.startShimmer()
                }
            }

            is ViewState.Empty -> {
                shimmerLoading?.let {
                    submitButtonGroup?.visibility = View.VISIBLE
                    evaluationLayout?.visibility = View.VISIBLE
                    it.visibility = View.GONE
                    it.stopShimmer()
                }
            }

            else -> {}
        }
    }

    /**
     * Uses only the first entry of the response; null or empty data leaves the views untouched. A
     * score the driver already chose beats the server default: with defaultScore 5 and a chosen
     * score of 3, the score stays 3 and the feedback with score 3 is shown. If no feedback
     * matches, updateScoreViews gets null and skips the quoted description and any tag rebuild.
     */
    private fun onTagsLoaded(context: Context, response: CommentTagResponse?) {
        response?.data?.let {
            if (it.size >= 1) {
                val tag = it[0]
                var defaultScore = tag.defaultScore
                selectScore.setIsNewStarColor(viewModel.hasTopTagType())
                val chosenScore = viewModel.selectionState.getScore()
                if (chosenScore == null || chosenScore == defaultScore) {
                    viewModel.selectionState.setScore(defaultScore)
                } else {
                    defaultScore = chosenScore
                }
                var score: TripEndFeedback? = null
                if (tag.scores != null) {
                    for (feedback in tag.scores) {
                        if (feedback.score == defaultScore) {
                            score = feedback
                            break
                        }
                    }
                }
                updateScoreViews(score, defaultScore, context)
                // guideShowMaxTime caps how often the star guide appears; maybeShowTip checks it.
                maybeShowTip(tag.guideShowMaxTime)
            }
        }
    }

    /**
     * Sets both star views so they stay in step whatever the mode, then looks up the feedback for
     * the score through the view model and redraws. Null scores are ignored.
     */
    private fun onScoreChanged(context: Context, score: Int?) {
        score?.let {
            selectScore.applyRating(it, false)
            selectScoreV2.setRating(it, false)
            val scoreClass = viewModel.findCommentTag(0, it)
            updateScoreViews(scoreClass, it, context)
        }
    }

    /**
     * Runs after each tag change. The adapter's chips are re-checked to match the stored set, then
     * input visibility and V2 submit enabling are recomputed.
     */
    private fun onSelectedTagsChanged(tags: HashSet<TagInfo2>?) {
        if (tags != null) {
            flowLayout.getAdapter()?.syncSelection(tags)
            updateInputVisibility(tags)
            updateSubmitEnabled()
        }
    }

    /**
     * Builds the block-list entrance shown above the card. It starts hidden; updateScoreViews
     * shows it for scores other than 0 and 5, and its text and tap behaviour follow
     * unmatchedStatus.
     */
    override fun createTopView(context: Context): View? {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_trip_end_v2_block_list_entrance, null)
        blockListContainer = view
        val owner = context as LifecycleOwner
        val blockListShowMsg = view.findViewById<GlobalTextView>(R.id.block_list_show_msg)
        val blockListShowMsgIcon = view.findViewById<ImageView>(R.id.block_list_show_msg_icon)
        viewModel.unmatchedStatus.observe(owner) { onBlockListChanged(blockListShowMsg, blockListShowMsgIcon, it) }
        view.visibility = View.GONE
        return view
    }

    /**
     * When the passenger is already unmatched, the entry only shows the notice, centred and not
     * clickable. Otherwise it shows the icon, and a tap moves the scene on with a skip event. The
     * !! holds because the only caller is the observer that createTopView registers after setting
     * blockListContainer.
     */
    private fun onBlockListChanged(
        blockListShowMsg: GlobalTextView,
        blockListShowMsgIcon: ImageView,
        status: TripEndViewModel.UnmatchedStatus?
    ) {
        status?.let {
            blockListShowMsg.text = it.unmatchedNotice
            if (it.isUnmatched) {
                blockListShowMsgIcon.visibility = View.GONE
                blockListShowMsg.gravity = Gravity.CENTER
                blockListContainer!!.setOnClickListener(null)
            } else {
                blockListShowMsgIcon.visibility = View.VISIBLE
                blockListShowMsg.gravity = Gravity.START
                blockListContainer!!.setOnClickListener {
                    OmegaSDKAdapter.trackEvent("ibt_gd_evaluation_blacklist_ck")
                    viewModel.setSceneState(TripEvent.EventSkip())
                }
            }
        }
    }

    /**
     * Central redraw for one score. The steps run in order and later ones override earlier ones:
     * the top-tag block relabels texts, and the V2 block, last of all, resets the title,
     * description, hint, padding and submit state. Example, non-top-tag and non-V2 at score 5: the
     * split line and notice show, the chips are not rebuilt, the block list hides, and the input
     * hides with its text cleared.
     */
    private fun updateScoreViews(scoreClass: TripEndFeedback?, score: Int, context: Context) {
        val hasTopTag = viewModel.hasTopTagType()
        // With no description, the previous text and visibility stay as they were.
        if (scoreClass != null && scoreClass.description != null) {
            scoreDesc.text = "\"" + scoreClass.description + "\""
            scoreDesc.visibility = View.VISIBLE
            if (hasTopTag) {
                scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_4_5))
            } else when (score) {
                1, 2 -> scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_1_2))
                3 -> scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_3))
                4, 5 -> scoreDesc.setTextColor(context.resources.getColor(R.color.trip_end_v2_star_desc_text_color_4_5))
            }
        }

        // Without top tags, score 5 keeps the current chips, which a user tap has already emptied
        // through clearTags, and shows the split line; every other case rebuilds the chips from
        // the feedback.
        if (!hasTopTag && score == 5) {
            splitLine?.visibility = View.VISIBLE
        } else {
            updateTagList(scoreClass, context)
            splitLine?.visibility = View.GONE
        }

        // The notice and the smaller 5 dp bottom padding go with the end score of each mode: 0
        // when top tags apply, 5 otherwise.
        if ((hasTopTag && score == 0) || (!hasTopTag && score == 5)) {
            scoreNotice.visibility = View.VISIBLE
            evaluationLayout?.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 5))
        } else {
            scoreNotice.visibility = View.GONE
            evaluationLayout?.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 15))
        }

        // The block-list entrance shows for any score other than 0 and 5.
        if (score == 0 || score == 5) {
            blockListContainer?.visibility = View.GONE
        } else {
            blockListContainer?.visibility = View.VISIBLE
        }

        // Without top tags, the free-text input is for one star only; any other score hides it and
        // clears the typed text. In top-tag mode, updateInputVisibility handles the input instead.
        if (!hasTopTag && score == 1) {
            starTextInput.visibility = View.VISIBLE
            textInputSplitLine?.visibility = View.VISIBLE
        } else if (!hasTopTag) {
            starTextInput.visibility = View.GONE
            starTextInput.setText("")
            textInputSplitLine?.visibility = View.GONE
        }
        // Disabled only when a top-tag level applies and the score is 0; in V2 mode,
        // updateSubmitEnabled below replaces this value.
        submitButtonGroup?.button1Enabled = !viewModel.hasTopTagLevel() || score != 0

        if (hasTopTag) {
            scoreNotice.text = context.getString(R.string.GDriver_RATING_Please_give_UFXX)
            submitButtonGroup?.button1Text = context.getString(
                R.string.GDriver_RATING_Submission_of_zxeK
            )
            starTextInput.hint = context.getString(R.string.GDriver_RATING_Please_provide_eGSF)
        }

        // This block runs last, so its settings win: the description shows unquoted in gray, the
        // input hides only at score 0, and padding drops to 0 for any non-zero score.
        if (viewModel.isV2Comment()) {
            selectScore.setVisibility(View.GONE)
            selectScoreV2.setVisibility(View.VISIBLE)
            // In V2, submit is enabled at 5 stars, with a comment or with selected tags.
            updateSubmitEnabled()
            submitButtonGroup?.button3?.setVisibility(if (score == 0) View.VISIBLE else View.GONE)
            starTextInput.setVisibility(if (score == 0) View.GONE else View.VISIBLE)
            divider.setVisibility(View.VISIBLE)
            scoreDesc.text = scoreClass?.description
            scoreDesc.setTextColor(context.resources.getColor(R.color.gray_e))
            scoreDesc.setGlobalTextStyle(GlobalTextStyle.DF0)
            scoreNotice.text =
                context.getString(R.string.GDriver_optimization_BuuZ_FmSm)
            // At 0, the title greets with the driver's name; otherwise it takes the feedback's
            // title, which is null when no feedback matched.
            val titleMainText = if (score == 0) {
                context.getString(
                    R.string.GDriver_optimization_YdqH_gOSn,
                    viewModel.driverInfo?.name
                )
            } else {
                scoreClass?.title
            }
            titleMain.text = titleMainText
            starTextInput.hint = scoreClass?.feedbackContent
            starTextInput.setTextSize(16f)
            if (score != 0) {
                evaluationLayout?.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Null feedback or an empty tag list leaves the current chips and adapter in place rather than
     * clearing them.
     */
    private fun updateTagList(scoreClass: TripEndFeedback?, context: Context) {
        if (scoreClass != null) {
            val tagInfos = scoreClass.allTags
            if (!tagInfos.isNullOrEmpty()) {
                setupTagAdapter(tagInfos, context)
            }
        }
    }

    /**
     * Builds a new adapter on every call, which replaces the previous chips.
     */
    private fun setupTagAdapter(tagInfos: ArrayList<TagInfo2>, context: Context) {
        val selectedTags = viewModel.selectionState.getTagList()
        // Chips are pre-checked from selectionState.getTagList(), so a rebuild keeps the selection.
        flowLayout.setAdapter(RatingTagAdapter(context, tagInfos, selectedTags))
    }

    /**
     * Applies in top-tag mode only and never in V2: the input follows whether the entry tag is
     * selected, and deselecting it clears the typed text. Without top tags this does nothing.
     */
    private fun updateInputVisibility(selectedTags: HashSet<TagInfo2>) {
        if (viewModel.isV2Comment()) return
        // A selected tag with id 30000 reveals the free-text input.
        val containsEntry = selectedTags.any { it.tagId == 30000L }
        if (viewModel.hasTopTagType() && containsEntry) {
            starTextInput.visibility = View.VISIBLE
            textInputSplitLine?.visibility = View.VISIBLE
        } else if (viewModel.hasTopTagType()) {
            starTextInput.visibility = View.GONE
            starTextInput.setText("")
            textInputSplitLine?.visibility = View.GONE
        }
    }

    /**
     * Button 1 submits, or shows a hint when tapped while disabled; button 3 skips. Button 2,
     * button 3 and the whole group start hidden: updateLoadingState shows the group on Empty, and
     * updateScoreViews shows button 3 in V2 at score 0.
     */
    override fun createButtonGroup(context: Context): GlobalButtonGroup? {
        submitButtonGroup = globalButtonGroup(context) {
            unionStyle = 3
            setButton1Text2(context.getString(R.string.GDriver_progress_Submission_LPCF))
            setButton1Listener2 { onSubmitClick() }
            setButton1DisableListener2 { onSubmitDisabledClick(context) }
            setButton3Text2(context.getString(R.string.GDriver_optimization_brgZ_VCuO))
            setButton3Listener2 { onSkipClick() }
        }
        submitButtonGroup?.button2?.visibility = View.GONE
        submitButtonGroup?.button3?.visibility = View.GONE
        submitButtonGroup?.visibility = View.GONE
        return submitButtonGroup
    }

    /**
     * Reports the confirm event with rel 1, then sends the comment; the skip path passes true to
     * submitComment instead.
     */
    private fun onSubmitClick() {
        submitRating(1)
        viewModel.submitComment(false)
    }

    /**
     * Tapping the disabled submit button explains why it is disabled. In V2 it also reports the
     * attempt with rel 0 and picks the message by whether a star is set; a missing score counts as
     * 0.
     */
    private fun onSubmitDisabledClick(context: Context) {
        if (viewModel.isV2Comment()) {
            submitRating(0)
            val currentScore = viewModel.selectionState.getScore() ?: 0
            if (currentScore == 0) {
                ToastUtils.showInfo(context.getString(R.string.GDriver_optimization_BZIH_isTR))
            } else {
                ToastUtils.showInfo(context.getString(R.string.GDriver_optimization_upqp_idgy))
            }
        } else {
            ToastUtils.showInfo(context.getString(R.string.GDriver_PAX_Please_evaluate_uaRc))
        }
    }

    /**
     * Resolves the scene first, then tracks the skip and submits with the skip flag set.
     */
    private fun onSkipClick() {
        viewModel.markSceneResolved()
        OmegaEventTracker.reportStarEvaluateSkipClick()
        viewModel.submitComment(true)
    }

    /**
     * Cancels both fallback timers and removes observers. removeObservers drops every observer
     * tied to this owner on each LiveData, including any that other code registered with the same
     * owner.
     */
    override fun onDetach(context: Context) {
        viewModel.cancelFallback20s()
        viewModel.cancelFallback40s()
        val owner = context as LifecycleOwner
        viewModel.commentTags.removeObservers(owner)
        viewModel.selectionState.getScoreLiveData().removeObservers(owner)
        viewModel.unmatchInfo.removeObservers(owner)
        viewModel.unmatchedStatus.removeObservers(owner)
        viewModel.fallbackState.removeObservers(owner)
        viewModel.selectionState.getTagsLiveData().removeObservers(owner)
    }

    /**
     * Each show refetches the tags, unmatch info and questionnaire and schedules the shimmer
     * fallback; onStart and onDetach cancel both fallback timers.
     */
    override fun onShow(context: Context) {
        resetState()
        viewModel.scheduleShimmerFallback()
    }

    override fun onStart(context: Context) {
        viewModel.cancelFallback20s()
        viewModel.cancelFallback40s()
    }

    /**
     * rel separates an enabled submit (1) from a tap on the disabled button (0). Tag ids are
     * joined with '|', so ids 101 and 205 give "101|205" in the set's iteration order. Nothing is
     * reported while the score is null.
     */
    private fun submitRating(rel: Int) {
        val selectedTags = viewModel.selectionState.getTagsLiveData().value
        val tagIds = selectedTags?.joinToString("|") { it.tagId.toString() } ?: ""
        if (viewModel.selectionState.getScore() != null) {
            OmegaEventTracker.reportEvaluationConfirmClick(
                viewModel.orderId,
                viewModel.selectionState.getScore()!!,
                rel,
                tagIds,
                viewModel.selectionState.getComment()
            )
        }
    }

    private fun resetState() {
        viewModel.fetchCommentTag()
        viewModel.fetchUnmatchInfo()
        viewModel.fetchQuestionnaire()
    }

    /**
     * A missing score counts as 0. Example: score 3 with no tags and an empty comment leaves
     * submit disabled; typing one character re-runs this from the text watcher and enables it.
     */
    private fun updateSubmitEnabled() {
        if (!viewModel.isV2Comment()) return
        val score = viewModel.selectionState.getScore() ?: 0
        val hasSelectedTags = !viewModel.selectionState.getTagsLiveData().value.isNullOrEmpty()
        val hasComment = !viewModel.selectionState.getComment().isNullOrEmpty()
        val enable = hasSelectedTags || score == 5 || hasComment
        submitButtonGroup?.button1Enabled = enable
    }

    /**
     * Clears both the stored selection and the chip views, so old chips are gone even when
     * updateScoreViews does not rebuild them (score 5 without top tags).
     */
    private fun clearTags() {
        viewModel.selectionState.clearTags()
        flowLayout.removeAllViews()
    }

    /**
     * Shows the star guide only in top-tag mode, while StarEvaluationGuide.showTime is below the
     * cap and the selection flag is unset. The flag is set right away, so later tag reloads do not
     * queue the guide again. The guide anchors to the star view of the current mode, is posted 100
     * ms later and gets the popup window if one exists.
     */
    private fun maybeShowTip(guideShowMaxTime: Int) {
        val tipShowTime = StarEvaluationGuide.showTime
        if (viewModel.hasTopTagType() && tipShowTime < guideShowMaxTime && !viewModel.selectionState.isFlag()) {
            if (viewModel.isV2Comment()) {
                val context = selectScoreV2.context
                selectScoreV2.postDelayed({
                    StarEvaluationGuide.show(
                        selectScoreV2,
                        context,
                        true,
                        popup?.window
                    )
                }, 100)
            } else {
                val context = selectScore.context
                selectScore.postDelayed({
                    StarEvaluationGuide.show(
                        selectScore,
                        context,
                        false,
                        popup?.window
                    )
                }, 100)
            }
            viewModel.selectionState.setFlag(true)
        }
    }

    /**
     * Builds a chip view for each tag and mirrors every check or uncheck into selectionState; the
     * pre-selected list handed to the base adapter comes from setupTagAdapter.
     */
    private inner class RatingTagAdapter(
        private val context: Context,
        list: ArrayList<TagInfo2>,
        selected: List<TagInfo2>?
    ) : com.didi.gsui.orderflow.tripendv2.widget.TagAdapter(list, selected) {
        override fun createView(
            container: ViewGroup,
            index: Int,
            item: TagInfo2
        ): TextCheckableTagView {
            // V2 chips are larger, padded 12 dp and cut to one ellipsized line; other modes only
            // set a background.
            val tagView = TextCheckableTagView(context)
            tagView.setText(item.text)
            if (viewModel.isV2Comment()) {
                tagView.setBackgroundResource(R.drawable.trip_end_v3_rating_tag_bg)
                tagView.setTextSize(18f)
                val padding = DensityUtils.dpToPx(context, 12)
                tagView.setPadding(padding, padding, padding, padding)
                tagView.setMaxLines(1)
                tagView.setEllipsize(TextUtils.TruncateAt.END)
            } else {
                tagView.setBackgroundResource(R.drawable.trip_end_v2_rating_tag_bg)
            }
            return tagView
        }

        /**
         * The base handling runs first, then the item joins the stored selection that submit,
         * enabling and input visibility read.
         */
        override fun onItemSelected(index: Int, view: TextCheckableTagView) {
            super.onItemSelected(index, view)
            val item = getItem(index)
            viewModel.selectionState.addTag(item)
        }

        /**
         * The base handling runs first, then the item leaves the stored selection.
         */
        override fun onItemDeselected(index: Int, view: TextCheckableTagView) {
            super.onItemDeselected(index, view)
            val item = getItem(index)
            viewModel.selectionState.removeTag(item)
        }
    }
}
