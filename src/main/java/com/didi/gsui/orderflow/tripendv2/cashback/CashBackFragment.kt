/*
 * Lets a driver type an amount and submit it through the activity-scoped TripEndViewModel, either
 * as a changed fare or, when the compensation argument is true, as a compensation request.
 * onCreate reads the arguments that pick the mode, and createView binds the views, places the
 * currency prefix and clear button for the layout direction, and registers the confirm observers.
 * A submit converts the input with parseAmountToCents, asks the view model for a detail check, and
 * on a valid answer passes the price to the CompensationCallback dialog. Confirm responses trigger
 * resends until a shared counter reaches its limit, and then the view model advances its scene. A
 * layout listener, added on page resume and removed on hide, switches scrolling off while the
 * visible window is shorter than the screen.
 */
package com.didi.gsui.orderflow.tripendv2.cashback

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.CashBackDetailResponse
import com.didi.gsui.orderflow.tripendv2.entity.isConfirmed
import com.didi.gsui.orderflow.tripendv2.utils.lazyUnsynchronized
import com.didi.gsui.orderflow.tripendv2.utils.parseAmountToCents
import com.didi.gsui.orderflow.tripendv2.view.CustomScrollView
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.gsui.orderflow.tripendv2.widget.AmountDecimalEditText
import com.didi.map.sug.util.DisplayUtil
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.guide.manager.GuideManager
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.global.didi.elvish.CurrencyFormatter

/**
 * The constructor's callback is the only route for dialogs, toasts and compensation results, so
 * every user-facing outcome of a check or confirm goes through it.
 */
class CashBackFragment(private var tripEndV2Activity: CompensationCallback) : BaseFragment<CashBackPresenterGroup>(), CashBackStep, MvpView<View> {

    private lateinit var titleBar: TitleBar
    private lateinit var decorView: View
    private var startTime: Long = 0
    private lateinit var amountEditText: AmountDecimalEditText
    private lateinit var moneyUnitText: TextView
    private lateinit var btnDelete: ImageView
    private lateinit var btnSubmit: GlobalButtonGroup
    private lateinit var scrollView: CustomScrollView
    private var moneyUnit: String = ""
    /**
     * With a limit of 2, the counter goes from 0 to 1 to 2 on two resends, and the third response
     * of that round takes the give-up branch whatever its errno. Both confirm observers share the
     * counter.
     */
    private val maxRetryCount = 2
    private var retryCount = 0  //confirm 接口轮训尝试
    /**
     * Assigned in watchKeyboardVisibility during createView, so createView must run before
     * onPageResume touches it.
     */
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Built with a string template, so a missing argument becomes the text null rather than an
     * empty string.
     */
    private var onlineChangeV2New: String = ""
    /**
     * Lower bound that a fare-mode amount must reach. It stays 0.0 when the argument is absent.
     */
    private var tripAmount: Double = 0.0
    private lateinit var onlineChangeGuideTitle: TextView
    private lateinit var onlineChangeGuide: ConstraintLayout
    private lateinit var compensationGuide: ConstraintLayout
    private var compensationApi = false
    private lateinit var amountTitle:TextView
    private lateinit var amountTitleBottom:TextView
    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance. It is
     * created on first access, which requires the fragment to be attached.
     */
    private val mainModel: TripEndViewModel by lazyUnsynchronized {
        ViewModelProvider(requireActivity()).get(TripEndViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay in place, which selects fare mode with an empty
        // currency prefix.
        arguments?.run {
            tripAmount = getDouble("trip_amount")
            moneyUnit = getString("money_unit") ?: ""
            onlineChangeV2New = "${getString("online_change_v2_new")}"
            compensationApi = getBoolean("online_change_v2_new_compensation_API")
        }
    }

    /**
     * The presenter receives the same arguments bundle that onCreate reads.
     */
    override fun createPresenter(): CashBackPresenterGroup? {
        return CashBackPresenterGroup(requireActivity(), arguments)
    }

    override fun createView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Every lateinit view field is bound only here. If the inflater is null they stay
        // unassigned, and the code below would throw on first access.
        val view =
            inflater?.inflate(R.layout.fragment_cash_back, container, false)?.also { rootView ->
                scrollView = rootView.findViewById(R.id.scroll_view)
                titleBar = rootView.findViewById(R.id.btb_cashback_title_bar)
                moneyUnitText = rootView.findViewById(R.id.tv_cash_back_prefix)
                amountEditText = rootView.findViewById(R.id.et_cash_back_amount)
                btnDelete = rootView.findViewById(R.id.tv_cash_back_delete_btn)
                btnSubmit = rootView.findViewById(R.id.btn_cash_back_submit)
                onlineChangeGuideTitle = rootView.findViewById(R.id.tv_online_change_guide_title)
                onlineChangeGuide = rootView.findViewById(R.id.cl_driver_guide)
                compensationGuide = rootView.findViewById(R.id.cl_driver_guide_comp)
                amountTitle = rootView.findViewById(R.id.tv_card_1)
                amountTitleBottom = rootView.findViewById(R.id.tv_cash_back_subtitle)
            }
        // Fare mode rejects zero in the input widget. Compensation mode accepts zero and swaps
        // both amount titles for compensation wording.
        if (!compensationApi) {
            //显示原改价
            compensationGuide.visibility = View.GONE
            onlineChangeGuideTitle.visibility = View.VISIBLE
            onlineChangeGuide.visibility = View.VISIBLE
            amountEditText.setAllowZero(false)
            OmegaEventTracker.reportOnlineChangeEnterAmount(mainModel.orderId ?: "")
        } else {
            //显示索要补偿
            compensationGuide.visibility = View.VISIBLE
            onlineChangeGuideTitle.visibility = View.GONE
            onlineChangeGuide.visibility = View.GONE
            amountEditText.setAllowZero(true)
            amountTitle.text = getString(R.string.GDriver_optimization_Amount_received_BGLC)
            amountTitleBottom.text = getString(R.string.GDriver_optimization_Enter_cash_KmOe)
            OmegaEventTracker.reportCompensationEnterAmount(mainModel.orderId ?: "")
        }
        val customView = View.inflate(context, R.layout.driver_change_title_left_view, null)
        // In RTL the prefix is pinned to the input's end and the clear button sits just before the
        // prefix. In LTR the prefix is pinned to the input's start and the button to its end.
        // Reassigning each layoutParams object to itself makes the view apply the changed
        // constraints.
        if (ResourceUtils.isRtl()) {
            (moneyUnitText.layoutParams as ConstraintLayout.LayoutParams).endToEnd =
                amountEditText.id
            moneyUnitText.layoutParams = moneyUnitText.layoutParams
            (btnDelete.layoutParams as ConstraintLayout.LayoutParams).endToStart =
                moneyUnitText.id
            btnDelete.layoutParams = btnDelete.layoutParams
        } else {
            (moneyUnitText.layoutParams as ConstraintLayout.LayoutParams).startToStart =
                amountEditText.id
            moneyUnitText.layoutParams = moneyUnitText.layoutParams
            (btnDelete.layoutParams as ConstraintLayout.LayoutParams).endToEnd = amountEditText.id
            btnDelete.layoutParams = btnDelete.layoutParams
        }
        customView.setOnClickListener {
            onBackClicked(it)
        }
        titleBar.setLeftView(customView)
        titleBar.setBarColor(Color.parseColor("#F4F5F6"))
        moneyUnitText.text = moneyUnit
        // Submit starts disabled and is only re-enabled by refreshUi once the text parses as a
        // number.
        btnSubmit.button1Enabled = false
        btnSubmit.button1Listener = View.OnClickListener { view ->
            onSubmitClicked(view)
        }
        btnDelete.setOnClickListener {
            onDeleteClicked(it)
        }
        // Both modes listen for cash-back confirms, and compensation mode also listens for
        // compensation confirms. The observers read amountEditText, so they are registered only
        // after it is bound.
        if (!compensationApi) {
            observeConfirm()
        } else {
            observeConfirm()
            observeCompensationConfirm()
        }
        // Casts the context to Activity to reach the decor view, so the host must be an Activity.
        watchKeyboardVisibility(requireContext())
        return view
    }

    override fun onPageResume() {
        super.onPageResume()
        // Adding the listener here and removing it in onPageHide keeps the additions and removals
        // in pairs across repeated resumes.
        decorView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        OmegaEventTracker.reportChangeInputShow()
        startTime = System.currentTimeMillis()
    }

    override fun onPageHide() {
        decorView.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onPageHide()

        // Stay time is hide time minus resume time. For example, a resume at 10,000 ms and a hide
        // at 13,500 ms reports 3,500.
        OmegaEventTracker.reportChangeInputStayTime(System.currentTimeMillis() - startTime)
    }

    override fun onPageStop() {
        super.onPageStop()

    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Uses the same host owner the observers were registered with. Observers tied to the
        // activity's lifecycle would otherwise keep firing into this fragment's views after the
        // view is gone.
        val owner = context as LifecycleOwner
        mainModel?.cashBackConfirm?.removeObservers(owner)
        mainModel?.cashBackDetail?.removeObservers(owner)
        mainModel?.cashBackCompDetail?.removeObservers(owner)
        mainModel?.cashBackCompConfirm?.removeObservers(owner)
    }

    /**
     * Recomputes the clear button and the submit state from the current text alone.
     */
    fun refreshUi() {
        updateDeleteVisibility()
        updateSubmitEnabled()
    }

    private fun updateSubmitEnabled() {
        btnSubmit.button1Enabled = isSubmitEnabled()
    }

    private fun isSubmitEnabled(): Boolean {
        return !isAmountEmpty()
    }

    private fun updateDeleteVisibility() {
        if (!isAmountEmpty()) {
            btnDelete.visibility = View.VISIBLE
        } else {
            btnDelete.visibility = View.GONE
        }
    }

    /**
     * Empty means the text does not parse to a number, so non-numeric text counts as empty too.
     */
    private fun isAmountEmpty(): Boolean {
        return CurrencyFormatter.getInstance().parseNumberSafety(amountEditText.text.toString(), null) == null
    }

    /**
     * Text that fails to parse becomes 0.0. With tripAmount 25.0, input 30 passes and input 20
     * fails. This compares the parsed number, not cents.
     */
    private fun isAmountSufficient(): Boolean {
        val amount =
            CurrencyFormatter.getInstance().parseNumberSafety(amountEditText.text.toString(), 0.0)?.toDouble() ?: 0.0
        if (amount >= tripAmount) {
            return true
        }
        return false
    }

    /**
     * Only call this while attached: with a null context the non-null cast throws.
     */
    fun hideKeyboard() {
        val inputManager: InputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    /**
     * Flow: hide the keyboard, convert to cents, report the event, then either disable submit for
     * zero or check the minimum before the detail request. Any exception thrown inside the try
     * block is swallowed.
     */
    private fun submitCashBack() {
        hideKeyboard()
        val amount = parseAmountToCents(amountEditText.text.toString())
        OmegaEventTracker.reportOnlineChangeSubmit(mainModel.orderId ?: "", amount, onlineChangeV2New)
        try {
            //输入0/空不作操作
            if (amount == 0L) {
                btnSubmit.button1Enabled = false
            } else {
                if (isAmountSufficient()) {
                    // The detail request gets the cents value as text, and that same text later
                    // reaches the dialog as the price.
                    observeDetail(amount.toString())
                } else {
                    //输入金额低于行程金额 提示
                    tripEndV2Activity.showToast(tripAmount.toString(), false)

                }
            }
        } catch (exception: Exception) {

        }
    }

    /**
     * Unlike fare mode, there is no zero or minimum check here. The cents value goes straight to
     * the compensation detail request, and exceptions are logged.
     */
    private fun submitCompensation() {
        hideKeyboard()
        val amount = parseAmountToCents(amountEditText.text.toString())
        OmegaEventTracker.reportCompensationSubmitClick(mainModel.orderId ?: "", amount)

        try {
            observeCompensationDetail(amount.toString())
        } catch (e: Exception) {
            DriverLogger.getInstance().e2("CashBackFragment", "CashBackFragment.startDriverCompensation() Exception:", e)
        }
    }

    /**
     * Removes earlier observers so repeated submits do not stack handlers. LiveData hands a newly
     * added observer the last stored value during observe() when the owner is active, and ready
     * stays false until registration ends so that stale response is skipped. Only the reply to the
     * fetch below reaches the handler.
     */
    private fun observeDetail(price: String) {
        val owner = context as LifecycleOwner
        mainModel?.cashBackDetail?.removeObservers(owner)
        var ready = false
        mainModel?.cashBackDetail?.observe(owner, object : Observer<CashBackDetailResponse> {
            override fun onChanged(response: CashBackDetailResponse) {
                if (!ready) return
                response?.let {
                    // A valid of true opens the dialog in fare mode with the cents price, false
                    // shows the toast, and null does nothing.
                    if (response?.getData()?.valid == true) {
                        tripEndV2Activity.showDialog(onlineChangeV2New, false, price)
                    } else if (response?.getData()?.valid == false) {
                        //验证接口返回不能补差价  弹窗提示
                        tripEndV2Activity.showToast("", false)
                    }
                }
            }
        })
        ready = true
        mainModel?.fetchCashBackDetail(price)
    }

    /**
     * Same register-then-fetch pattern as observeDetail, but for compensation: the dialog and
     * toast receive true as the mode flag.
     */
    private fun observeCompensationDetail(price: String) {
        val owner = context as LifecycleOwner
        mainModel?.cashBackCompDetail?.removeObservers(owner)
        var ready = false
        mainModel?.cashBackCompDetail?.observe(owner, object : Observer<CashBackCompDetailResponse> {
            override fun onChanged(response: CashBackCompDetailResponse) {
                if (!ready) return
                response?.let {
                    if (response?.getData()?.valid == true) {
                        tripEndV2Activity.showDialog(onlineChangeV2New, true, price)
                    } else if (response?.getData()?.valid == false) {
                        //验证接口返回不能补差价  弹窗提示
                        tripEndV2Activity.showToast("", true)
                    }
                }
            }
        })
        ready = true
        mainModel?.fetchCashBackCompDetail(price)
    }

    /**
     * Stays registered for the view's lifetime. A non-zero errno or unconfirmed data resends
     * confirmCashBack, reading the input field again at that moment, so edits made since the
     * submit change the resent amount. Confirmed data resets the counter, sets the message shimmer
     * state and advances the scene.
     */
    private fun observeConfirm() {
        val owner = context as LifecycleOwner
        mainModel?.cashBackConfirm?.observe(owner, object : Observer<CashBackConfirmResponse> {
            override fun onChanged(response: CashBackConfirmResponse) {
                response?.let {
                    if (retryCount >= maxRetryCount) {
                        retryCount = 0
                        // The failure report carries the errno and changeComplete, using an empty
                        // string when changeComplete is absent.
                        OmegaEventTracker.reportOnlineChangeFailClick(mainModel.orderId ?: "", "errno = ${response?.errno} changecomplete = ${response?.getData()?.changeComplete ?: ""}")
                        mainModel?.shimmerState?.value = ViewState.MessageState()
                        mainModel?.advanceSceneState()
                    } else {
                        if (response?.getErrno() != 0) {
                            retryCount++
                            mainModel?.confirmCashBack(parseAmountToCents(amountEditText.text.toString()).toString())
                        } else {
                            val data = response?.getData()
                            if (data.isConfirmed) {
                                retryCount = 0
                                mainModel?.shimmerState?.value = ViewState.MessageState()
                                mainModel?.advanceSceneState()
                            } else {
                                retryCount++
                                mainModel?.confirmCashBack(parseAmountToCents(amountEditText.text.toString()).toString())
                            }
                        }
                    }
                }
            }

        })

    }

    /**
     * Resends go through submitCashBackComp with no amount argument. On errno 0 the counter resets
     * and the shimmer switches to the message state before a result is shown or the scene
     * advances.
     */
    private fun observeCompensationConfirm() {
        val owner = context as LifecycleOwner
        mainModel?.cashBackCompConfirm?.observe(owner, object : Observer<CashBackCompConfirmResponse> {
            override fun onChanged(response: CashBackCompConfirmResponse) {
                response?.let {
                    if (retryCount >= maxRetryCount) {
                        retryCount = 0
                        OmegaEventTracker.reportCompensationFailClick(mainModel.orderId ?: "", "errno = ${response?.errno}")
                        mainModel?.shimmerState?.value = ViewState.MessageState()
                        mainModel?.advanceSceneState()
                    } else {
                        if (response?.getErrno() != 0) {
                            retryCount++
                            mainModel?.submitCashBackComp()
                        } else {
                            if (response?.getErrno() == 0) {
                                retryCount = 0
                                mainModel?.shimmerState?.value = ViewState.MessageState()
                                val data = response?.compensationResultData
                                // A result is shown if any of its four fields is set. For example,
                                // data with only a title opens showConfirmResult, while data with
                                // all four fields null advances the scene.
                                if (data != null && (data.status != null || data.title != null || data.content != null || data.feeList != null)) {
                                    tripEndV2Activity.showConfirmResult(data)
                                } else {
                                    mainModel?.advanceSceneState()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Sets the guide state and hides the keyboard before delegating to the activity's back
     * handling.
     */
    private fun onBackClicked(view: View) {
        OmegaEventTracker.reportCashInputReturn()
        GuideManager.getInstance().setGuideState(true)
        hideKeyboard()
        activity?.onBackPressed()
    }

    private fun onSubmitClicked(view: View) {
        // Reports the raw text before the mode decides how the amount is parsed.
        OmegaEventTracker.reportChangeInputSubmit("${amountEditText.text?.toString() ?: ""}")
        if (!compensationApi) {
            submitCashBack()
        } else {
            submitCompensation()
        }
    }

    private fun onDeleteClicked(view: View) {
        amountEditText.setText("")
    }

    /**
     * The keyboard shrinks the visible frame. For example, on a screen 2,000 px tall, a frame
     * bottom of 1,200 disables scrolling and a bottom of 2,000 enables it.
     */
    private fun watchKeyboardVisibility(context: Context) {
        decorView =(context as Activity).window.decorView
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = DisplayUtil.getScreenHeight(context)
            scrollView.enable = r.bottom >= screenHeight;
        }
    }
}
