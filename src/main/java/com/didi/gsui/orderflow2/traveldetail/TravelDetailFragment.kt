/*
 * Shows the trip detail page for an order and connects its views to a TravelDetailPresenter, which
 * loads the data and receives the user's actions. createView binds every view first and only then
 * calls presenter.initialize(). The presenter's results come back through bindTripInfo, which
 * rebuilds the travel list, extra operations, other info, pause button and stop-match button, or
 * through showNetworkError, which swaps the content for a retry view. The stop-match flow runs
 * from the button, to a bottom popup built from the presenter's cached trip info, to the confirm
 * action, and ends in bindStopMatchResponse disabling the button.
 */
package com.didi.gsui.orderflow2.traveldetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.apollo.switches.ApolloConfig
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didi.gsui.orderflow2.traveldetail.model.StopMatchResponse
import com.didi.gsui.orderflow2.traveldetail.view.ExtendOperationOptionsAdapter
import com.didi.gsui.orderflow2.traveldetail.view.TravelDetailViewV2
import com.didi.ui.DelayedTipManager
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.isViewVisible
import com.didiglobal.kotlinext.onClick
import com.didiglobal.kotlinext.colorOf
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.setViewVisible
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButton
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils
import com.garvidor.didi.util.ToastUtils

class TravelDetailFragment : BaseFragment<TravelDetailPresenter>() {

    /**
     * Only one of this content view and emptyView is visible at a time; showNetworkError and
     * bindTripInfo switch between them.
     */
    private lateinit var travelDetailContent: View

    private lateinit var travelDetailTitle: TextView
    private lateinit var titleBarBackView: View
    private lateinit var travelListLayout: LinearLayout

    /**
     * The server's stop-match operation controls this button's visibility, enabled state and text,
     * and bindStopMatchResponse disables it.
     */
    private lateinit var stopMatchButton: GlobalButton

    /**
     * These three views are nullable and are always accessed with safe calls.
     */
    private  var otherInfoTitle: TextView? = null
    private var otherInfoLine: View? = null
    private var otherInfoContainer: LinearLayout? = null

    /**
     * Made visible only when the response carries a non-null extend operation list.
     */
    private lateinit var extendOptionsRecyclerView: RecyclerView

    /**
     * 暂停接单/开始接单底部按钮
     */
    private var bottomButtonContainer: LinearLayout? = null

    /**
     * 网络错误时显示的空页面，首次需要时从 emptyStub 加载
     */
    private var emptyView: View? = null
    private lateinit var emptyStub: ViewStub

    /**
     * Comes from the "params_oid" argument and may be null; it is passed to tracking calls and to
     * presenter.handleOperation.
     */
    private var orderId: String? = null

    /**
     * Holds the most recently built popup so that dismissStopMatchDialog can close it; each button
     * click builds a new popup and replaces this reference.
     */
    private var stopMatchPopup: BottomPopupWindow? = null

    override fun createPresenter(): TravelDetailPresenter {
        // The presenter gets the hosting activity and the raw arguments bundle.
        return TravelDetailPresenter(activity, arguments)
    }

    // 需要重置一下 loading
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dismissLoading()
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.order_fragment_travel_detail_v2, parent, false)
        orderId = arguments?.getString("params_oid")
        // Views must be assigned before initialize(), because touching an unassigned lateinit
        // field from a presenter callback would throw.
        initViews(root)

        presenter.initialize()
        return root;
    }

    private fun initViews(root: View) {
        travelDetailContent = root.findViewById(R.id.travel_detail_content)

        travelDetailTitle = root.findViewById(R.id.order_fragment_bill_title_txt)
        titleBarBackView = root.findViewById(R.id.order_fragment_bill_title_back)

        travelListLayout = root.findViewById(R.id.travel_detail_content_travel_list)

        extendOptionsRecyclerView = root.findViewById(R.id.travel_detail_extend_operation_options_recycleView)
        otherInfoTitle = root.findViewById(R.id.other_info_view_title_tv)
        otherInfoLine = root.findViewById(R.id.other_info_view_title_line)
        otherInfoContainer = root.findViewById(R.id.other_info_view_group_container)

        travelDetailTitle.setText(R.string.title_travel_detail)

        bottomButtonContainer = root.findViewById(R.id.bottom_button_container_layout)

        emptyStub = root.findViewById(R.id.travel_detail_content_empty_stub)

        stopMatchButton = root.findViewById(R.id.travel_detail_stop_match_btn)
        // Reports the click first, then builds and shows the confirmation popup.
        stopMatchButton.onClick {
            OmegaEventTracker.reportShareStopClick(orderId)
            showStopMatchDialog()
        }

        // Back does not pop this fragment here; it restores the parent's OrderServingViewModel to
        // its previous state.
        titleBarBackView.setOnClickListener {
            OmegaEventTracker.reportTripDetailBack(orderId, "")
            refreshOrderServing()
        }
    }


    fun releaseViews() {
        val context = activity
        if (context != null) {
            // Shows the shared loading indicator, only while attached to an activity;
            // dismissLoading hides it again.
            LoadingManager.getInstance().showWithResId(context, false, R.string.driver_sdk_loading)
        }
    }

    fun dismissLoading() {
        LoadingManager.getInstance().dismiss()
    }

    fun refreshOrderServing() {
        refreshParentViewModel()
    }

    private fun refreshParentViewModel() {
        // parentFragment is checked first because requireParentFragment() throws when there is no
        // parent, and a null host means the parent is detached. The view model is scoped to the
        // parent, so this is the same instance the parent observes.
        if (parentFragment != null && requireParentFragment().host != null) {
            val viewModel = ViewModelProviders.of(requireParentFragment()).get(OrderServingViewModel::class.java)
            viewModel.restorePreviousState()
        }
    }

    fun showNetworkError() {
        // Presenter callbacks that arrive after the fragment has been detached are ignored.
        if (!isAdded) {
            return
        }

        ToastUtils.showInfoLong(R.string.travel_detail_networks_error)
        // A ViewStub can be inflated only once, so the inflated view is cached and reused on later
        // errors.
        if (emptyView == null) {
            emptyView = emptyStub.inflate()
        }

        travelDetailContent.visibility = View.GONE

        emptyView?.let {
            it.visibility = View.VISIBLE
            // Tapping the empty page asks the presenter to fetch the trip detail again.
            it.setOnClickListener { presenter.reloadTripDetail() }
        }
    }

    fun bindTripInfo(tripInfo: NTripInfoResponse?) {
        if (!isAdded) return

        // Even with a null tripInfo, the success path hides the error view and shows the content,
        // keeping whatever was bound before.
        emptyView?.visibility = View.GONE

        travelDetailContent.visibility = View.VISIBLE
        // update data
        if (tripInfo != null) {
            DriverLogger.getInstance().logFile2("TravelDetailFragment initData start to update data")
            // Clears the old rows so that a reload does not add duplicates.
            travelListLayout.removeAllViews()
            val details: List<NTripInfoResponse.TravelDetail?>? = tripInfo.travel_list
            if (details != null) {
                for (detail in details) {
                    addTravelDetailView(detail)
                }
            }

            bindExtendOperations(tripInfo.extendOperation)

            // The other-info rows are cleared here; the bottom buttons are cleared inside
            // bindPauseOrderButton.
            otherInfoContainer?.removeAllViews()
            bindOtherInfo(tripInfo.other)
            bindPauseOrderButton(tripInfo)
            bindStopMatchButton(tripInfo.stopMatchOperation)
        }

        // Called on every bind, including when tripInfo is null.
        presenter.registerPassengerIms()
    }

    private fun addTravelDetailView(detail: NTripInfoResponse.TravelDetail?) {
        if (detail != null) {
            // Rows are built with the activity as context; null entries add nothing.
            val view = if (activity != null) TravelDetailViewV2(activity!!) else null
            view?.bindTravelDetail(detail, presenter)
            travelListLayout.addView(view, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private fun bindOtherInfo(otherInfo: NTripInfoResponse.OtherInfo?) {
        if (otherInfo != null) {
            if (!TextUtil.isBlank(otherInfo.title)) {
                otherInfoTitle?.setText(otherInfo.title)
                otherInfoTitle?.visibility = View.VISIBLE
                otherInfoLine?.visibility = View.VISIBLE
            }
            // Returns when the operations are null or empty; a non-blank title may still have been
            // shown above.
            if (!CollectionUtils.isNotEmpty(otherInfo.operations))
                return;

            otherInfoContainer?.visibility = View.VISIBLE
            for (operation in otherInfo.operations) {
                // Null operations are skipped, so the container can end up visible but empty.
                if (operation == null) continue
                addOperationItem(operation)
            }
        } else {
            // Only the title and divider are hidden; the container keeps its current visibility.
            otherInfoTitle?.visibility = View.GONE
            otherInfoLine?.visibility = View.GONE
        }
    }

    private fun bindExtendOperations(extendOperations: NTripInfoResponse.ExtendOperations?) {
        // Returns when either the object or its list is null, leaving the recycler as it was.
        if (extendOperations?.operations == null)
            return

        val context = this.context
        // The adapter is null when the fragment has no context, but the recycler is still made
        // visible.
        val adapter = if (context == null) null else ExtendOperationOptionsAdapter(context, extendOperations.operations,
                presenter)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        extendOptionsRecyclerView.visibility = View.VISIBLE

        extendOptionsRecyclerView.layoutManager = layoutManager
        extendOptionsRecyclerView.adapter = adapter
    }

    private fun addOperationItem(operation: NTripInfoResponse.Operation) {
        // Adds nothing when the fragment is detached.
        val context = activity ?: return

        val view: View = context.layoutInflater.inflate(R.layout.travel_detail_menu_item_layout,
                otherInfoContainer, false)
        val operationTxt: TextView = view.findViewById(R.id.travel_detail_operation_txt)
        operationTxt.setText(operation.title)
        // The click hands this operation and the current orderId to the presenter.
        view.setOnClickListener { presenter.handleOperation(operation, orderId) }
        otherInfoContainer?.addView(view, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * pageType 为 1 时显示暂停接单按钮，否则显示开始接单按钮。
     * 开关关闭时不显示。
     */
    private fun bindPauseOrderButton(tripInfo: NTripInfoResponse) {
        // Returns without touching the bottom container when there is no pause operation or the
        // Apollo switch is off.
        if (tripInfo.pauseOrderOperation == null || !ApolloConfig.getInstance().isTripPauseOrderSwitchEnabled) return

        bottomButtonContainer?.removeAllViews()

        // pageType 1 inflates the pause layout; any other value, for example 0, inflates the
        // resume layout.
        val view: View? = if (tripInfo.pauseOrderOperation == null
                || tripInfo.pauseOrderOperation.pageType != 1) {
            LayoutInflater.from(context).inflate(R.layout.travel_detail_resume_order_button_v2,
                    bottomButtonContainer, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.travel_detail_pause_order_button_v2,
                    bottomButtonContainer, false)
        }
        bottomButtonContainer?.addView(view)
        (bottomButtonContainer?.findViewById<View>(R.id.title) as TextView).setText(tripInfo.pauseOrderOperation.title)

        // The listener is on the whole container, not the inflated button, and passes the current
        // pageType to the presenter.
        bottomButtonContainer?.setOnClickListener { presenter.setOrderGroupStatus(tripInfo.pauseOrderOperation.pageType) }

        // The second tracking argument is true only for several orders; for example, two collected
        // ids give true.
        val orderIds = presenter.collectOrderIds(tripInfo.travel_list)
        if (orderIds != null) {
            OmegaEventTracker.reportOfflineButton(presenter.joinOrderIds(orderIds), orderIds.size > 1)
        }
    }

    private fun bindStopMatchButton(stopMatchOperation: NTripInfoResponse.StopMatchOperation?) {
        if (stopMatchOperation != null) {
            // Visibility follows isShow, while the enabled state is set separately; the show event
            // is reported only when the button ends up visible.
            stopMatchButton.setViewVisible(stopMatchOperation.isShow)
            stopMatchButton.isEnabled = stopMatchOperation.isButtonEnabled
            stopMatchButton.setText(stopMatchOperation.button_text)
            if (stopMatchButton.isViewVisible()) OmegaEventTracker.reportShareStopShow(orderId)
            // The guide tip needs both isShow and non-blank guide text.
            if (stopMatchOperation.isShow && !TextUtil.isBlank(stopMatchOperation.guide_text)) {
                DelayedTipManager.getInstance().showStopMatchTip(requireActivity(),
                        stopMatchButton, stopMatchOperation.guide_text)
            }
        } else {
            // With no operation in the response, the button is hidden.
            stopMatchButton.gone()
        }
    }

    private fun showStopMatchDialog() {
        // The popup reads the presenter's cached trip detail, not the last tripInfo passed to
        // bindTripInfo; a null anywhere in the chain means no popup is shown.
        val tripDetailInfo = presenter.getTripDetailInfo()
        if (tripDetailInfo != null) {
            val tripInfo = tripDetailInfo.tripInfo
            if (tripInfo != null) {
                val stopMatchOperation = tripInfo.stopMatchOperation
                if (stopMatchOperation != null) {
                    val context = requireActivity()
                    val bottomPopupWindow = BottomPopupWindow(context)
                    bottomPopupWindow.setTitle(stopMatchOperation.title)
                    val content = TextView(context)
                    content.setText(stopMatchOperation.subtitle)
                    content.setTextColor(colorOf(R.color.gray))
                    content.setTextSize(16f)
                    content.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
                    bottomPopupWindow.setContentView(content)
                    // Stored before the buttons are added so that the back button's
                    // dismissStopMatchDialog can find it.
                    stopMatchPopup = bottomPopupWindow

                    val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
                    val confirm_button = stopMatchOperation.confirm_button
                    // Confirm only asks the presenter to refresh; this lambda leaves the popup
                    // open.
                    builder.withButton1(confirm_button) {
                        presenter?.refreshStopMatch()
                    }
                    val back_button = stopMatchOperation.back_button
                    builder.withButton2(back_button) {
                        dismissStopMatchDialog()
                    }
                    builder.withUnionStyle(2)
                    builder.withTextButtonStyle(2)
                    stopMatchPopup?.setButton(builder.build())
                    stopMatchPopup?.show()
                }
            }
        }
    }

    fun dismissStopMatchDialog() {
        stopMatchPopup?.run {
            // Dismisses only a popup that is currently showing; with no popup built, nothing
            // happens.
            if (this.isShowing) {
                dismiss()
            }
        }
    }

    fun bindStopMatchResponse(stopMatchResponse: StopMatchResponse?) {
        if (stopMatchResponse != null) {
            // Any non-null response disables the button and relabels it; a null response leaves it
            // unchanged.
            stopMatchButton.isEnabled = false
            stopMatchButton.setText(stopMatchResponse.buttonText)
        }
    }
}
