/*
 * Turns each trip-end network call from the TripEndApi service into updates on LiveData objects
 * that the caller passes in. Every public method subscribes to a Maybe from the service, runs a
 * doOnSubscribe hook, and hands results to a nested DisposableMaybeObserver. Each subscription is
 * stored in one CompositeDisposable shared by all calls. The observers send a response with errno
 * 0 into the data LiveData and most other outcomes into a ViewState LiveData; each request ends in
 * exactly one of onSuccess, onError or onComplete. dispose() must be called when the owner is
 * done, and any subscription added after that is cancelled at once.
 */
package com.didi.gsui.orderflow.tripendv2.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackEnabledResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentResponse
import com.didi.gsui.orderflow.tripendv2.entity.CommentTagResponse
import com.didi.gsui.orderflow.tripendv2.entity.QuestionaireResponseV2
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchInfoResponse
import com.didi.gsui.orderflow.tripendv2.entity.UnmatchResponse
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didichuxing.apollo.sdk.ApolloSdk
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableMaybeObserver

/**
 * The repository keeps no response data itself. The caller owns every LiveData and may pass the
 * same uiState to several calls; in that case the callback that finishes last sets the final
 * value.
 */
class TripEndRepository(private val service: TripEndApi) {
    /**
     * Holds every subscription started here so that dispose() can cancel them together. Entries
     * are never removed one by one, so it gains one entry per call until it is disposed.
     */
    private val disposables = CompositeDisposable()

    /**
     * oids is sent to fetchCommentTags as given. shimmerState drives the skeleton, uiState
     * receives failures, and liveData gets the tags only when errno is 0.
     */
    fun loadCommentTags(oids: String, liveData: MutableLiveData<CommentTagResponse>, uiState: MutableLiveData<ViewState>, shimmerState: MutableLiveData<ViewState>) {
        // An empty oids returns before subscribing. Neither shimmerState nor uiState changes, so
        // the caller sees no loading state and no error.
        if (TextUtils.isEmpty(oids)) {
            return
        }
        // doOnSubscribe runs inside subscribeWith, before any result can arrive. This guarantees
        // the shimmer state is set before the observer can clear it.
        disposables.add(service.fetchCommentTags(oids)
                .doOnSubscribe { disposable: Disposable -> showShimmerLoading(shimmerState, disposable) }
                .subscribeWith(CommentTagObserver(uiState, liveData, shimmerState, this@TripEndRepository)))
    }

    /**
     * Sets the shimmer LiveData to Idle at subscribe time. CommentTagObserver later replaces it
     * with Empty on success and on error, and on completion only when the experiment allows it.
     */
    private fun showShimmerLoading(shimmerState: MutableLiveData<ViewState>, disposable: Disposable) {
        shimmerState.value = ViewState.Idle()
    }

    /**
     * Reads the experiment on every call instead of caching it. A changed experiment result
     * therefore applies to the next comment-tag request that completes empty.
     */
    fun isCommentCompleteAllowed(): Boolean {
        val exps = ApolloSdk.getExperiment("global_driver_optimization_type", false)
        if (exps != null && exps.isHit) {
            val params = exps.params
            // A missing key defaults to 0, and only exactly 1 enables the behaviour. For example,
            // a hit experiment with allow_comment_complete set to 2 returns false.
            return params != null && params.getInt("allow_comment_complete", 0) == 1
        }
        return false
    }

    /**
     * Keeps the repository only to call isCommentCompleteAllowed from onComplete.
     */
    internal class CommentTagObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<CommentTagResponse>, private val shimmerState: MutableLiveData<ViewState>, private val repository: TripEndRepository) : DisposableMaybeObserver<CommentTagResponse>() {
        override fun onSuccess(response: CommentTagResponse) {
            handleCommentTagResponse(response)
        }

        /**
         * A failure goes to uiState and leaves liveData unchanged, so an earlier tag response
         * stays visible. In both branches the skeleton is cleared afterwards.
         */
        fun handleCommentTagResponse(response: CommentTagResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                liveData.value = response
            }
            // skeleton completed
            shimmerState.value = ViewState.Empty()
        }

        /**
         * An exception from the request, such as a network failure, becomes ErrorState with the
         * throwable's message, which may be null. The skeleton is cleared here too.
         */
        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
            shimmerState.value = ViewState.Empty()
        }

        /**
         * onComplete fires when the Maybe ends without a value. Unless the experiment value is 1,
         * shimmerState keeps the Idle value set at subscribe time.
         */
        override fun onComplete() {
            if (repository.isCommentCompleteAllowed()) {
                // cancel skeleton when complete
                shimmerState.value = ViewState.Empty()
            }
        }
    }

    /**
     * Unlike the load methods, this has no empty check, so an empty batchDatas list is still sent.
     */
    fun submitComments(batchDatas: ArrayList<CommentBatchData>, orderTagEnable: Boolean, liveData: MutableLiveData<CommentResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.submitComments(batchDatas, orderTagEnable)
                .doOnSubscribe { disposable: Disposable -> showCommentBatchLoading(uiState, disposable) }
                .subscribeWith(CommentObserver(uiState, liveData)))
    }

    /**
     * Submitting shows the general Loading state on uiState instead of a skeleton. Every outcome
     * of CommentObserver replaces it.
     */
    private fun showCommentBatchLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    internal class CommentObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<CommentResponse>) : DisposableMaybeObserver<CommentResponse>() {
        override fun onSuccess(response: CommentResponse) {
            handleCommentResponse(response)
        }

        /**
         * With errno 0, liveData is set first and MessageState second, so a uiState observer
         * reacting to MessageState can already read the new response. A nonzero errno posts Failed
         * with the code and message and leaves liveData as it was.
         */
        fun handleCommentResponse(response: CommentResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                liveData.value = response
                uiState.value = ViewState.MessageState()
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        /**
         * An empty Maybe still ends the loading state with MessageState, but liveData receives
         * nothing.
         */
        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * Only an empty orderId is rejected. Nothing is posted to uiState before the request, so no
     * loading state appears for the questionnaire.
     */
    fun loadQuestionnaire(orderId: String, liveData: MutableLiveData<QuestionaireResponseV2>, uiState: MutableLiveData<ViewState>) {
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        disposables.add(service.fetchQuestionnaire(orderId)
                .doOnSubscribe { disposable: Disposable -> onQuestionnaireSubscribe(disposable) }
                .subscribeWith(QuestionnaireObserver(liveData, uiState)))
    }

    private fun onQuestionnaireSubscribe(disposable: Disposable) {
    }

    /**
     * uiState is written only from onError. Because the response reaches liveData whatever its
     * errno, the liveData observer has to inspect errno itself.
     */
    internal class QuestionnaireObserver(private val liveData: MutableLiveData<QuestionaireResponseV2>, private val uiState: MutableLiveData<ViewState>) : DisposableMaybeObserver<QuestionaireResponseV2>() {
        override fun onSuccess(response: QuestionaireResponseV2) {
            handleQuestionnaireResponse(response)
        }

        fun handleQuestionnaireResponse(response: QuestionaireResponseV2) {
            // the response is passed on whatever its errno
            if (response.errno != 0) {
                liveData.value = response
            } else {
                liveData.value = response
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        /**
         * An empty result posts nothing, so neither LiveData changes.
         */
        override fun onComplete() {}
    }

    /**
     * Uses the same guard and flow as loadQuestionnaire. The difference is that a nonzero errno is
     * reported through uiState as Failed instead of reaching liveData.
     */
    fun loadUnmatchInfo(orderId: String, liveData: MutableLiveData<UnmatchInfoResponse>, uiState: MutableLiveData<ViewState>) {
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        disposables.add(service.fetchUnmatchInfo(orderId)
                .doOnSubscribe { disposable: Disposable -> onUnmatchInfoSubscribe(disposable) }
                .subscribeWith(UnmatchInfoObserver(uiState, liveData)))
    }

    private fun onUnmatchInfoSubscribe(disposable: Disposable) {}

    internal class UnmatchInfoObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<UnmatchInfoResponse>) : DisposableMaybeObserver<UnmatchInfoResponse>() {
        override fun onSuccess(response: UnmatchInfoResponse) {
            handleUnmatchInfoResponse(response)
        }

        fun handleUnmatchInfoResponse(response: UnmatchInfoResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                liveData.value = response
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        /**
         * An empty result leaves both LiveData unchanged. No loading state was set, so there is
         * nothing to reset.
         */
        override fun onComplete() {}
    }

    /**
     * The string list is sent to submitBlacklist. Like submitComments, it is not checked for
     * emptiness, and uiState shows Loading while the request is pending.
     */
    fun submitUnmatch(batchDataList: ArrayList<String>, liveData: MutableLiveData<UnmatchResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.submitBlacklist(batchDataList)
                .doOnSubscribe { disposable: Disposable -> showUnmatchBatchLoading(uiState, disposable) }
                .subscribeWith(UnmatchObserver(uiState, liveData)))
    }

    private fun showUnmatchBatchLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    internal class UnmatchObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<UnmatchResponse>) : DisposableMaybeObserver<UnmatchResponse>() {
        override fun onSuccess(response: UnmatchResponse) {
            handleUnmatchResponse(response)
        }

        /**
         * Follows the same order as handleCommentResponse: data first, then MessageState to end
         * the loading state.
         */
        fun handleUnmatchResponse(response: UnmatchResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                liveData.value = response
                uiState.value = ViewState.MessageState()
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * CompositeDisposable.dispose() cancels in-flight requests. Any later call to a load or submit
     * method has its subscription disposed as soon as it is added, so a new repository is needed
     * if requests must run again.
     */
    fun dispose() {
        disposables.dispose()
    }

    /**
     * There is no empty check on orderId here. uiState shows Loading until the observer replaces
     * it.
     */
    fun loadCashBackEnabled(orderId: String, liveData: MutableLiveData<CashBackEnabledResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.fetchCashBackEnabled(orderId)
                .doOnSubscribe { disposable: Disposable -> showCashBackEnabledLoading(uiState, disposable) }
                .subscribeWith(CashBackEnabledObserver(uiState, liveData)))
    }

    private fun showCashBackEnabledLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    internal class CashBackEnabledObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<CashBackEnabledResponse>) : DisposableMaybeObserver<CashBackEnabledResponse>() {
        override fun onSuccess(response: CashBackEnabledResponse) {
            handleCashBackEnabledResponse(response)
        }

        /**
         * A nonzero errno is not reported as a failure. The loading state just ends with
         * MessageState and liveData keeps its old value, so the screen continues without cash-back
         * data.
         */
        fun handleCashBackEnabledResponse(response: CashBackEnabledResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.MessageState()
            } else {
                liveData.value = response
                uiState.value = ViewState.MessageState()
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * amount is passed through as a string, with no parsing or checks here.
     */
    fun loadCashBackDetail(orderId: String, amount: String, liveData: MutableLiveData<CashBackDetailResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.fetchCashBackDetail(orderId, amount)
                .doOnSubscribe { disposable: Disposable -> showCashBackDetailLoading(uiState, disposable) }
                .subscribeWith(CashBackDetailObserver(uiState, liveData)))
    }

    private fun showCashBackDetailLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    internal class CashBackDetailObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<CashBackDetailResponse>) : DisposableMaybeObserver<CashBackDetailResponse>() {
        override fun onSuccess(response: CashBackDetailResponse) {
            handleCashBackDetailResponse(response)
        }

        fun handleCashBackDetailResponse(response: CashBackDetailResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                liveData.value = response
                uiState.value = ViewState.MessageState()
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    fun loadCashBackCompDetail(orderId: String, amount: String, liveData: MutableLiveData<CashBackCompDetailResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.fetchCashBackCompDetail(orderId, amount)
                .doOnSubscribe { disposable: Disposable -> showCashBackCompLoading(uiState, disposable) }
                .subscribeWith(CashBackCompDetailObserver(uiState, liveData)))
    }

    private fun showCashBackCompLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    internal class CashBackCompDetailObserver(private val uiState: MutableLiveData<ViewState>, private val liveData: MutableLiveData<CashBackCompDetailResponse>) : DisposableMaybeObserver<CashBackCompDetailResponse>() {
        override fun onSuccess(response: CashBackCompDetailResponse) {
            handleCashBackCompDetailResponse(response)
        }

        /**
         * Unlike the other handlers, uiState becomes MessageState before liveData is set. LiveData
         * dispatches synchronously on the main thread, so a uiState observer runs while liveData
         * still holds the previous response.
         */
        fun handleCashBackCompDetailResponse(response: CashBackCompDetailResponse) {
            if (response.errno != 0) {
                uiState.value = ViewState.Failed(response.errno, response.errmsg)
            } else {
                uiState.value = ViewState.MessageState()
                liveData.value = response
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * No loading state is shown for the confirm call. driverInputAmount is sent unchanged.
     */
    fun confirmCashBack(orderId: String, driverInputAmount: String, liveData: MutableLiveData<CashBackConfirmResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.confirmCashBack(orderId, driverInputAmount)
                .doOnSubscribe { disposable: Disposable -> onCashBackConfirmSubscribe(disposable) }
                .subscribeWith(CashBackConfirmObserver(liveData, uiState)))
    }

    private fun onCashBackConfirmSubscribe(disposable: Disposable) {}

    /**
     * A response with any errno goes to liveData, so the caller must check errno itself. uiState
     * is written only on an error or an empty result.
     */
    internal class CashBackConfirmObserver(private val liveData: MutableLiveData<CashBackConfirmResponse>, private val uiState: MutableLiveData<ViewState>) : DisposableMaybeObserver<CashBackConfirmResponse>() {
        override fun onSuccess(response: CashBackConfirmResponse) {
            handleCashBackConfirmResponse(response)
        }

        fun handleCashBackConfirmResponse(response: CashBackConfirmResponse) {
            if (response.errno != 0) {
                liveData.value = response
            } else {
                liveData.value = response
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * The param map is sent to compensateCashBack as given, with no key checks here.
     */
    fun confirmCashBackComp(param: Map<String, Any>, liveData: MutableLiveData<CashBackCompConfirmResponse>, uiState: MutableLiveData<ViewState>) {
        disposables.add(service.compensateCashBack(param)
                .doOnSubscribe { disposable: Disposable -> onCashBackCompConfirmSubscribe(disposable) }
                .subscribeWith(CashBackCompConfirmObserver(liveData, uiState)))
    }

    private fun onCashBackCompConfirmSubscribe(disposable: Disposable) {}

    /**
     * Like CashBackConfirmObserver, both errno branches set liveData, and the caller inspects
     * errno.
     */
    internal class CashBackCompConfirmObserver(private val liveData: MutableLiveData<CashBackCompConfirmResponse>, private val uiState: MutableLiveData<ViewState>) : DisposableMaybeObserver<CashBackCompConfirmResponse>() {
        override fun onSuccess(response: CashBackCompConfirmResponse) {
            handleCashBackCompConfirmResponse(response)
        }

        fun handleCashBackCompConfirmResponse(response: CashBackCompConfirmResponse) {
            if (response.errno != 0) {
                liveData.value = response
            } else {
                liveData.value = response
            }
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.ErrorState(throwable.message)
        }

        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }

    /**
     * Starts the order-detail and cash-back-enabled requests together and waits for both. The
     * detail and the cash-back flag are therefore applied in one step.
     */
    fun loadTripEndDetail(orderId: String, tripEndLiveData: MutableLiveData<TripEndDetailResponse>, cashLiveData: MutableLiveData<CashBackEnabledResponse>, uiState: MutableLiveData<ViewState>) {
        val detailSource = service.fetchOrderDetail(orderId)
        val cashBackSource = service.fetchCashBackEnabled(orderId)
        // Maybe.zip calls the combiner only when both sources succeed. If either completes empty,
        // the zip completes empty and TripEndStateObserver.onComplete posts MessageState. If
        // either fails, onError posts FailedAndRetry. In both cases neither data LiveData is set.
        disposables.add(Maybe
                .zip(detailSource, cashBackSource) { result1: TripEndDetailResponse, result2: CashBackEnabledResponse ->
                    return@zip combineTripEndResult(uiState, tripEndLiveData, cashLiveData, result1, result2)
                }
                .doOnSubscribe { disposable: Disposable -> showTripEndLoading(uiState, disposable) }
                .subscribeWith(TripEndStateObserver(uiState)))
    }

    /**
     * Loading is posted once for the pair of requests, not once per source.
     */
    private fun showTripEndLoading(uiState: MutableLiveData<ViewState>, disposable: Disposable) {
        uiState.value = ViewState.Loading()
    }

    /**
     * Runs inside the zip combiner, on the thread where the last source emitted. Setting
     * LiveData.value requires the main thread, so both sources must emit there.
     */
    private fun combineTripEndResult(uiState: MutableLiveData<ViewState>, data: MutableLiveData<TripEndDetailResponse>, cashLiveData: MutableLiveData<CashBackEnabledResponse>, result1: TripEndDetailResponse, result2: CashBackEnabledResponse): ViewState {
        val viewState = ViewState.MessageState()
        // Example: a detail errno of 5 with a cash-back errno of 0 posts FailedAndRetry with the
        // detail message but still sets cashLiveData. A nonzero cash-back errno is dropped without
        // a message, whatever the detail result.
        if (result1.errno != 0) {
            uiState.value = ViewState.FailedAndRetry(result1.errmsg)
        } else {
            data.value = result1
            uiState.value = ViewState.MessageState()
        }

        if (result2.errno == 0) {
            cashLiveData.value = result2
        }
        return viewState
    }

    /**
     * Writes to uiState the ViewState returned by combineTripEndResult. Unlike the other
     * observers, it maps exceptions to FailedAndRetry instead of ErrorState.
     */
    internal class TripEndStateObserver(private val uiState: MutableLiveData<ViewState>) : DisposableMaybeObserver<ViewState>() {
        override fun onSuccess(result: ViewState) {
            handleUiState(result)
        }

        fun handleUiState(result: ViewState) {
            uiState.value = result
        }

        override fun onError(throwable: Throwable) {
            uiState.value = ViewState.FailedAndRetry(throwable.message)
        }

        /**
         * Reached when either zipped source completes without a value.
         */
        override fun onComplete() {
            uiState.value = ViewState.MessageState()
        }
    }
}
