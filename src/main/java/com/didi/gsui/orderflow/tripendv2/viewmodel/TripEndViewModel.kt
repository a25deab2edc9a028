/*
 * Runs a driver's end-of-trip flow: it asks the repository to load trip detail, comment tags, a
 * questionnaire, unmatch info and cashback data, passing in the MutableLiveData holders to fill
 * and the shared shimmerState. The outcomes of submitComment and submitUnmatch are each observed
 * once, and they drive advanceSceneState. That small state machine picks the next TripEvent from
 * group or special order type, questionnaire readiness, driver assignment and extra params. Group
 * checks read the loaded trip detail, so fetchTripEndDetail must finish before the calls that
 * branch on isGroupOrder. Delayed runnables can set fallbackState to Empty when loading stalls,
 * and onCleared cancels them and disposes the repository.
 */
package com.didi.gsui.orderflow.tripendv2.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackEnabledResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentTagResponse
import com.didi.gsui.orderflow.tripendv2.entity.PassengerInfo2
import com.didi.gsui.orderflow.tripendv2.entity.QuestionaireResponseV2
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndChecks
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.TripEndFeedback
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchInfoResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchResponse
import com.didi.gsui.orderflow.tripendv2.repository.CommentBatchData
import com.didi.gsui.orderflow.tripendv2.repository.TripEndRepository
import com.didi.sdk.util.StringUtils
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didiglobal.driver.analysis.monitor.CommonMonitor
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.analysis.monitor.LogBuilder
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.finish.OrderServiceStarter
import com.didiglobal.service_api.proxy.ActionCallback
import com.didiglobal.service_api.proxy.CallbackDispatcherProxy
import com.didiglobal.service_api.proxy.SettingsProxy
import com.didiglobal.service_api.proxy.StartStopProxy

/**
 * Takes its repository through the constructor, so it is built with TripEndViewModelFactory below.
 */
class TripEndViewModel(private val repository: TripEndRepository) : ViewModel() {

    var tripEnded = false

    val loadingState = MutableLiveData<Boolean>()

    /**
     * Rating input for a single order: submitComment reads its tags, comment and score when
     * isGroupOrder is false.
     */
    val selectionState = TripRatingState()

    /**
     * Together with a non-empty tripKey, a non-null value lets advanceSceneState move from
     * EventDone or EventSubmit to EventSubmit.
     */
    var extraParams: Map<String, Any>? = null

    /**
     * Filled by the caller before submitCashBackComp, which requires a String under
     * "driver_input_amount" and writes "order_id" into this same map.
     */
    var submitParams: MutableMap<String, Any> = HashMap()

    var autoSubmit: Boolean = true

    /**
     * Per-passenger rating input for group orders, indexed by the passenger's position in
     * passengerInfo.passengerList.
     */
    val commentState = CarPoolRatingState()
    /**
     * Supplies the passenger list that submitUnmatch sends for group orders.
     */
    val passengerSelection = PassengerInfoHolder()


    /**
     * Passed to every repository call as the loading UI state.
     */
    val shimmerState = MutableLiveData<ViewState>()
    /**
     * Null until the comment-tag load reports a state; scheduleShimmerFallback chooses its timer
     * from this value, and the timers can only change it to Empty.
     */
    val fallbackState = MutableLiveData<ViewState>()

    /**
     * Null until the first advanceSceneState call, which then takes the entry branch.
     */
    private val sceneState = MutableLiveData<TripEvent>()


    private val tripEndDetailState = MutableLiveData<TripEndDetailResponse>()
    val tripEndDetail: LiveData<TripEndDetailResponse>
        get() = tripEndDetailState

    private val driverAssignedState = MutableLiveData<Boolean>()
    val driverAssigned: LiveData<Boolean>
        get() = driverAssignedState

    private val commentTagState = MutableLiveData<CommentTagResponse>()
    val commentTags: LiveData<CommentTagResponse>
        get() = commentTagState

    private val commentResultState = MutableLiveData<CommentResponse>()
    /**
     * Kept so that a repeated submitComment can detach the previous observer before it adds a new
     * one.
     */
    private var commentResultObserver: Observer<CommentResponse>? = null

    private val questionnaireState = MutableLiveData<QuestionaireResponseV2>()
    val questionnaire: LiveData<QuestionaireResponseV2>
        get() = questionnaireState

    private val unmatchInfoState = MutableLiveData<UnmatchInfoResponse>()
    val unmatchInfo: LiveData<UnmatchInfoResponse>
        get() = unmatchInfoState

    private val unmatchedStatusState = MutableLiveData<UnmatchedStatus>()
    val unmatchedStatus: LiveData<UnmatchedStatus>
        get() = unmatchedStatusState

    private val unmatchResponseState = MutableLiveData<UnmatchResponse>()

    private val cashBackEnabledState = MutableLiveData<CashBackEnabledResponse>()
    val cashBackEnabled: LiveData<CashBackEnabledResponse>
        get() = cashBackEnabledState

    /**
     * A var so resetCashBackDetail can swap in a fresh holder; observers of the old instance get
     * no later results, so callers must read cashBackDetail again after a reset.
     */
    private var cashBackDetailState: MutableLiveData<CashBackDetailResponse> = MutableLiveData()
    val cashBackDetail: LiveData<CashBackDetailResponse>
        get() = cashBackDetailState

    private val cashBackConfirmState: MutableLiveData<CashBackConfirmResponse> = MutableLiveData()
    val cashBackConfirm: LiveData<CashBackConfirmResponse>
        get() = cashBackConfirmState

    private var cashBackCompDetailState: MutableLiveData<CashBackCompDetailResponse> = MutableLiveData()
    val cashBackCompDetail: LiveData<CashBackCompDetailResponse>
        get() = cashBackCompDetailState

    private val cashBackCompConfirmState: MutableLiveData<CashBackCompConfirmResponse> = MutableLiveData()
    val cashBackCompConfirm: LiveData<CashBackCompConfirmResponse>
        get() = cashBackCompConfirmState

    var orderId: String? = null

    var tripKey: String? = null

    /**
     * A null serial id becomes "", so hasTravelId is false for both null and empty.
     */
    private val serialOrderId: String
        get() = BroadOrderConfig.getInstance().serialOrderId.orEmpty()

    fun hasTravelId(): Boolean {
        return !TextUtils.isEmpty(serialOrderId)
    }

    fun getSceneState(): LiveData<TripEvent> {
        return sceneState
    }

    /**
     * Next-event table: null goes to Start for single or special orders; Start goes to Done when
     * the questionnaire is ready; Done or Submit goes to Submit while extra params exist; Skip
     * goes back to Start; Retry and Cancel end in Cancel. Example: a plain group order with no
     * assigned driver goes null→Cancel, and a single order with a ready questionnaire and tripKey
     * set goes null→Start→Done→Submit.
     */
    fun advanceSceneState() {
        // Chosen before the switch so every failed condition lands on Retry once a driver is
        // assigned and on Cancel otherwise.
        val fallbackEvent: TripEvent = if (isDriverAssigned) TripEvent.EventRetry() else TripEvent.EventCancel()
        when (sceneState.value) {
            null -> setSceneState(if (isEndSceneNeeded) TripEvent.EventStart() else fallbackEvent)
            is TripEvent.EventStart -> setSceneState(if (isQuestionnaireReady) TripEvent.EventDone() else fallbackEvent)
            is TripEvent.EventDone,
            is TripEvent.EventSubmit -> setSceneState(if (hasExtraParams()) TripEvent.EventSubmit() else fallbackEvent)
            is TripEvent.EventSkip -> setSceneState(TripEvent.EventStart())
            is TripEvent.EventRetry -> setSceneState(TripEvent.EventCancel())
            is TripEvent.EventCancel -> setSceneState(TripEvent.EventCancel())
        }
    }

    /**
     * Uses LiveData.setValue, so it must run on the main thread.
     */
    fun setSceneState(viewSceneState: TripEvent) {
        sceneState.value = viewSceneState
    }

    /**
     * Runs only when the serving client reports no orders for the current travel id, which is ""
     * when there is no current order. Success marks a driver as assigned, which turns
     * advanceSceneState fallbacks into EventRetry; failure changes nothing.
     */
    fun requestDriverAssigned() {
        val orderStruct = OrderManager.getInstance().currentOrder
        val orderId = orderStruct?.mTravelId.orEmpty()
        val orderList = OrderServingClient.getOrderList(orderId)
        if (orderList == null || orderList.size == 0) {
            CallbackDispatcherProxy.getInstance().dispatch(object : ActionCallback {
                override fun onSuccess() {
                    driverAssignedState.value = true
                }

                override fun onFailure() {

                }

            })
        }
    }

    /**
     * When online it starts through StartStopProxy; when a failure is reported while offline it
     * calls startOff instead.
     */
    fun updateCarDispatch(isFailed: Boolean) {
        if (CarStatusManager2.getInstance().isOnline) {
            StartStopProxy.getInstance().start()
        }
        if (isFailed && !CarStatusManager2.getInstance().isOnline) {
            CarStatusManager.getInstance().startOff()
        }
    }

    /**
     * Sets the settings flag when the order service cannot start for this orderId, or when the car
     * is already online.
     */
    fun requestPolling() {
        val orderId = this.orderId
        if (!OrderServiceStarter.canStart(orderId) || CarStatusManager2.getInstance().isOnline) {
            SettingsProxy.getInstance().setFlag(1)
        }
    }

    /**
     * Searches the tag group at position for the feedback whose score equals tagId; returns null
     * when no tags are loaded or nothing matches.
     */
    fun findCommentTag(
        position: Int,
        tagId: Int,
    ): TripEndFeedback? {
        return commentTagState.value?.data?.get(position)?.scores?.find { tag ->
            tag.score == tagId
        }
    }

    /**
     * This check and the next two read only the first tag group, and they return false before the
     * tags arrive.
     */
    fun hasTopTagType(): Boolean {
        return commentTagState.value?.data?.firstOrNull()?.isNewUI == 1
    }

    fun hasTopTagLevel(): Boolean {
        return commentTagState.value?.data?.firstOrNull()?.isForceComment == 1
    }

    fun isV2Comment(): Boolean {
        return commentTagState.value?.data?.firstOrNull()?.version.equals("V2")
    }

    /**
     * Held so that the cancel methods and onCleared can remove the posted runnables.
     */
    private var fallbackTask20s: Runnable? = null
    private var fallbackTask40s: Runnable? = null

    fun cancelFallback20s() {
        fallbackTask20s?.let {
            ThreadUtil.removeCallbacks(it)
        }
    }

    fun cancelFallback40s() {
        fallbackTask40s?.let {
            ThreadUtil.removeCallbacks(it)
        }
    }

    /**
     * A null fallbackState starts the 20 s timer and Idle starts the 40 s timer; any other state
     * schedules nothing.
     */
    fun scheduleShimmerFallback() {
        if (fallbackState.value == null) {
            this.scheduleShimmerFallbackTask20s()
        } else if (fallbackState.value is ViewState.Idle) {
            this.scheduleShimmerFallbackTask40s()
        }
    }

    private fun scheduleShimmerFallbackTask20s() {
        val experiment = ApolloSdk.getExperiment("global_driver_optimization_type", false)
        // No timer is posted unless the experiment is hit and its "allow_5start_shimmer_fallback"
        // param equals 1.
        if (experiment == null || !experiment.isHit || experiment.params?.getParam("allow_5start_shimmer_fallback", 0) != 1) {
            return
        }

        // Reports right away that the fallback was scheduled, separate from the report made when
        // it fires.
        CommonMonitor.getInstance()
            .reportDefaultMsg(LogBuilder("BffRequestImpl", "5star_shimmer_fallback", null), null)
        Runnable {
            CommonMonitor.getInstance().reportDefaultMsg(
                LogBuilder(
                    "BffRequestImpl",
                    "5star_shimmer_fallback_after_20s",
                    ExtraParams2(fallbackState.value.toString())
                ), null
            )
            // Checked again when the timer fires, because the tag load may have set a state during
            // the 20000 ms (20 * 1000L).
            if (fallbackState.value == null) {
                fallbackState.value = ViewState.Empty()
            }
        }.also {
            fallbackTask20s = it
            ThreadUtil.postDelayed(it, 20 * 1000L)
        }
    }

    private fun scheduleShimmerFallbackTask40s() {
        val experiment = ApolloSdk.getExperiment("global_driver_star_loading_fallback", false)
        // Scheduled only when this experiment is hit.
        if (!experiment.isHit) {
            return
        }

        Runnable {
            CommonMonitor.getInstance().reportDefaultMsg(
                LogBuilder(
                    "BffRequestImpl",
                    "5star_shimmer_fallback_network_after_40s",
                    ExtraParams2(fallbackState.value.toString())
                ), null
            )
            // Only a state still Idle after 40000 ms is replaced; any later state is kept.
            if (fallbackState.value is ViewState.Idle) {
                fallbackState.value = ViewState.Empty()
            }
        }.also {
            fallbackTask40s = it
            ThreadUtil.postDelayed(it, 40 * 1000L)
        }
    }

    fun fetchCommentTag() {
        // Skipped once tags are loaded, so repeated calls do not reload them.
        if (!TextUtils.isEmpty(orderId) && commentTagState.value == null) {

            val oids = run {
                val passengerInfo = passengerInfo
                val passengerList = passengerInfo?.passengerList
                // Group orders send the passenger oids joined by commas, for example "a,b", with
                // "" for a null oid ("a,,c"); without a passenger list it sends orderId.
                if (isGroupOrder) passengerList?.joinToString(",") { it.oid.orEmpty() }
                    ?: this@TripEndViewModel.orderId
                else
                    this@TripEndViewModel.orderId
            }

            repository.loadCommentTags(
                oids = oids!!,
                liveData = commentTagState,
                uiState = fallbackState,
                shimmerState = shimmerState
            )
        }
    }

    fun submitComment(isOnline: Boolean) {
        if (orderId.isNullOrEmpty()) {
            return
        }

        val batch = ArrayList<CommentBatchData>()

        // The group branch builds one CommentBatchData for each passenger, and the single branch
        // builds exactly one, keyed by orderId.
        if (isGroupOrder) {
            val passengerInfo = passengerInfo
            val passengerCount = passengerInfo?.passengerList?.size ?: 0
            val passengerList = passengerInfo?.passengerList ?: ArrayList()
            if (passengerCount > 0) for (i in 0 until passengerCount) {
                val passengerId = passengerList[i].oid.orEmpty()
                val tags = commentState.getTagsLiveData(i).value
                // Tag ids are joined by "|", so tags 3 and 7 give "3|7", and no tags give "".
                val tagsString = tags?.joinToString(separator = "|") { it.tagId.toString() } ?: ""
                val comment = commentState.getComment(i)
                // An unset score is sent as 5.
                val score = commentState.getScore(i) ?: 5
                batch += CommentBatchData(passengerId, score, comment, tagsString)
            }
        } else {
            // single order for passenger
            val tagsString = selectionState.getTagsLiveData().value?.joinToString(separator = "|") { it.tagId.toString() } ?: ""
            val comment = selectionState.getComment()
            val passengerId = orderId.orEmpty()
            val score = selectionState.getScore() ?: 5
            batch += CommentBatchData(passengerId, score, comment, tagsString)
        }

        repository.submitComments(
            batchDatas = batch,
            orderTagEnable = isOnline,
            liveData = commentResultState,
            uiState = shimmerState
        )
        // Detaching the earlier observer keeps a second submit from advancing the scene twice.
        commentResultObserver?.let { commentResultState.removeObserver(it) }
        // observeForever needs no lifecycle owner, so the observer removes itself after the first
        // non-null result.
        commentResultState.observeForever(object : Observer<CommentResponse> {
            override fun onChanged(t: CommentResponse) {
                if (t != null) {
                    advanceSceneState()
                    commentResultState.removeObserver(this)
                }
            }
        }.also { commentResultObserver = it })
    }

    fun fetchQuestionnaire() {
        // Loads only once per view model, and only when orderId is set.
        if (!TextUtils.isEmpty(orderId) && questionnaireState.value == null) {
            repository.loadQuestionnaire(orderId!!, questionnaireState, shimmerState)
        }
    }

    /**
     * Returns "" unless the experiment is hit and its "url" param is non-empty;
     * isQuestionnaireReady depends on this.
     */
    val questionnaireUrl: String
        get() {
            val experiment = ApolloSdk.getExperiment("global_driver_hummer_question_entry")
            if (experiment.isHit) {
                val url = experiment.params.getParam("url", "")
                if (!StringUtils.isEmpty(url)) {
                    return url
                }
            }

            return ""
        }

    fun fetchUnmatchInfo() {
        if (!TextUtils.isEmpty(orderId) && unmatchInfoState.value == null) {
            repository.loadUnmatchInfo(orderId!!, unmatchInfoState, shimmerState)
            // Sets the first status (not unmatched, with the guide message) only when none exists,
            // so a status from submitUnmatch is never overwritten, then stops observing.
            unmatchInfoState.observeForever(object : Observer<UnmatchInfoResponse> {
                override fun onChanged(t: UnmatchInfoResponse) {
                    val data = t?.data
                    if (data != null) {
                        if (unmatchedStatusState.value == null) {
                            unmatchedStatusState.value = UnmatchedStatus(false, data.guideMsg?.showMsg)
                        }
                        unmatchInfoState.removeObserver(this)
                    }
                }
            })
        }
    }

    fun submitUnmatch() {
        if (TextUtils.isEmpty(orderId)) {
            return
        }

        val orderList = ArrayList<String>()
        // Group orders send every selected passenger's oid, with "" for a null oid; single orders
        // send orderId alone.
        if (isGroupOrder) {
            val passengerList = passengerSelection.getPassengerList()
            passengerList?.forEach {
                val oid = it.oid ?: ""
                orderList.add(oid)
            }
        } else {
            orderList.add(orderId!!)
        }

        repository.submitUnmatch(orderList, unmatchResponseState, shimmerState)
        unmatchResponseState.observeForever(object : Observer<UnmatchResponse> {
            override fun onChanged(t: UnmatchResponse) {
                if (t != null) {
                    // Marks the order unmatched with the server's notice before advancing, so
                    // scene observers see the new status.
                    unmatchedStatusState.value = UnmatchedStatus(true, t.blackMsg?.unmatchedMsg)
                    advanceSceneState()
                    unmatchResponseState.removeObserver(this)
                }
            }
        })
    }

    data class UnmatchedStatus(
        val isUnmatched: Boolean = false,
        val unmatchedNotice: String? = "",
    )

    /**
     * Cancelling both timers keeps stale runnables from writing fallbackState after the view model
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        repository.dispose()
        cancelFallback20s()
        cancelFallback40s()
    }

    /**
     * True for single orders and for group orders that isSpecialOrder accepts.
     */
    private val isEndSceneNeeded: Boolean
        get() = !isGroupOrder || isSpecialOrder

    /**
     * Needs loaded questionnaire data, a non-empty questionnaireUrl and at least one question.
     */
    val isQuestionnaireReady: Boolean
        get() {
            return (questionnaireState.value?.data != null && !StringUtils.isEmpty(questionnaireUrl))
                    && questionnaireState.value?.data?.questions?.isNotEmpty() == true
        }

    private val isDriverAssigned: Boolean
        get() = driverAssignedState.value == true

    private fun hasExtraParams(): Boolean {
        return !StringUtils.isEmpty(tripKey) && extraParams != null
    }

    val driverInfo: PassengerInfo2?
        get() = tripEndDetail.value?.data?.passengerInfo

    val passengerInfo: TripEndDetailResponse.CarpoolDetail?
        get() = tripEndDetail.value?.data?.carpoolOrderDetail

    /**
     * False until trip detail is loaded; then it follows TripEndChecks.hasNonZeroPrimary on the
     * order detail.
     */
    val isGroupOrder: Boolean
        get() = tripEndDetail.value?.data?.orderDetail?.let {
            TripEndChecks.hasNonZeroPrimary(it)
        } == true

    val isSpecialOrder: Boolean
        get() = tripEndDetail.value?.data?.orderDetail?.let {
            TripEndChecks.hasNonZeroSecondary(it)
        } == true

    // cashback
    fun fetchCashBackEnabled() {
        // Skipped only when orderId is null, so an empty id is still sent.
        orderId?.let {
            repository.loadCashBackEnabled(it, cashBackEnabledState, shimmerState)
        }
    }

    fun resetCashBackDetail() {
        cashBackDetailState = MutableLiveData()
    }

    /**
     * Requires orderId to be set; an empty amount sends nothing.
     */
    fun fetchCashBackDetail(amount: String) {
        if (TextUtils.isEmpty(amount)) return

        // Results go into whatever holder is current, which resetCashBackDetail may have replaced.
        repository.loadCashBackDetail(orderId!!, amount, cashBackDetailState, shimmerState)
    }

    fun confirmCashBack(driverInputAmount: String) {
        if (TextUtils.isEmpty(driverInputAmount)) return

        repository.confirmCashBack(orderId!!, driverInputAmount, cashBackConfirmState, shimmerState)
    }

    /**
     * Same holder swap as resetCashBackDetail, for the comp detail flow.
     */
    fun resetCashBackCompDetail() {
        cashBackCompDetailState = MutableLiveData()
    }

    fun fetchCashBackCompDetail(amount: String) {
        if (TextUtils.isEmpty(amount)) return

        repository.loadCashBackCompDetail(orderId!!, amount, cashBackCompDetailState, shimmerState)
    }

    fun submitCashBackComp() {
        if (submitParams.isEmpty()) return

        // The cast means the value must be a String; an empty amount stops the submit.
        val driverInputAmount = submitParams["driver_input_amount"] as String
        if (TextUtils.isEmpty(driverInputAmount)) return

        // Written into submitParams itself, so order_id stays in the map after the call.
        submitParams["order_id"] = orderId!!

        repository.confirmCashBackComp(submitParams, cashBackCompConfirmState, shimmerState)
    }

    fun fetchTripEndDetail() {
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        // One load fills both the trip detail and the cashback-enabled state.
        repository.loadTripEndDetail(orderId!!, tripEndDetailState, cashBackEnabledState, shimmerState)
    }

    /**
     * Set once by markSceneResolved and never cleared in this class.
     */
    private var sceneResolved = false

    fun isSceneResolved(): Boolean = sceneResolved

    fun markSceneResolved() {
        sceneResolved = true
    }

    class TripEndViewModelFactory(private val repository: TripEndRepository) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TripEndViewModel(repository) as T
        }
    }
}
