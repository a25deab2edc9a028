/*
 * Renders a KYC success screen from a ResultEntryFormat passed in the arguments: an icon, a title,
 * a subtitle with highlighted parts, and a bottom button layout chosen by how many buttons there
 * are. It then sends an exposure tracking event. The time-selection detail from the same arguments
 * is kept, so whenever the view model's timeDialog emits, a linked day/hour wheel dialog is built
 * from it. Confirming that dialog sends the chosen delay through the view model's network model,
 * and on a valid reply the screen shows a toast and goes back three seconds later.
 */
package com.didi.payment.kycservice.platform.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.kycservice.net.response.JumioGuideResp
import com.didi.payment.kycservice.platform.KycPlatformStarter
import com.didi.payment.kycservice.platform.fragment.bottom.BottomLayoutFactory
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didi.payment.kycservice.platform.response.ResultEntryFormat
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.getActivityOnly
import com.didi.payment.wallet_ui.getColor
import com.didi.payment.wallet_ui.wheel.LinkageWheelAdapter
import com.didi.payment.wallet_ui.wheel.OptionLinkWheelBuilder
import com.didichuxing.foundation.rpc.k
import com.didiglobal.driver.au.R
import java.io.IOException

class KycSuccessFragment : WBaseFragment<KycSuccessViewModel>() {

    /**
     * Assigned in onViewCreated only when the arguments hold a ResultEntryFormat. While it is
     * null, timeDialog emissions open nothing.
     */
    private var timeDetail: JumioGuideResp.TimeSelectDetail? = null

    private lateinit var mFlBottom: FrameLayout
    private lateinit var mTitleBar: FrameLayout
    private lateinit var mBackBtn: ImageView
    private lateinit var mIvImage: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kyc_success_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm = ViewModelProvider(this).get(KycSuccessViewModel::class.java)
        subscribeUi(vm)

        // The observer ignores the emitted value and only reads timeDetail, so the dialog can
        // appear only after the arguments have been stored below.
        vm.timeDialog.observe(viewLifecycleOwner) {
            timeDetail?.let { detail -> setAlertDialog(detail) }
        }
        val data = arguments?.getSerializable("data")
        // Returning here leaves every lateinit view unassigned and skips tracking, so the screen
        // stays as inflated.
        if (data !is ResultEntryFormat) return
        val format: ResultEntryFormat = data
        val buttons = data.buttonDetail
        timeDetail = format.timeSelectDetail
        // These fields are copied onto the view model before bindBottomLayout receives it.
        vm.kycStatus = format.kycStatus
        vm.activityType = format.activityType
        vm.activityId = format.activityId

        mFlBottom = view.findViewById(R.id.fl_bottom_container)
        mTitleBar = view.findViewById(R.id.fl_bar)
        mBackBtn = view.findViewById(R.id.iv_back)
        mIvImage = view.findViewById(R.id.iv_image)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvDesc = view.findViewById(R.id.tv_desc)

        mBackBtn.setOnClickListener { getActivityOnly(context)?.onBackPressed() }
        GlideUtils.with2load2into(context, data.richIcon?.iconUrl, mIvImage)
        mTvTitle.text = data.title
        // With a null or empty highlightColor the default wallet colour is used. Otherwise the
        // string goes to Color.parseColor, so "#FF0000", for example, highlights in red.
        context?.let { mTvDesc.text = TextHighlightUtil.highlight(data.subTitle,
            if (data.highlightColor.isNullOrEmpty()) getColor(R.color.wallet_color_FFBB00)
            else Color.parseColor(data.highlightColor), true) }
        val layoutId = getBottomLayoutId(buttons)
        val bottomLayout = BottomLayoutFactory.getBottomLayout(layoutId)
        // A null from the factory adds nothing to the bottom container.
        bottomLayout?.apply {
            val layoutView = getBottomLayout(view as ViewGroup)
            mFlBottom.addView(layoutView)
            bindBottomLayout(layoutView, buttons, 1, vm)
        }

        val trackerData: MutableMap<String, Any> = mutableMapOf()
        // Missing values are sent as empty strings, so all three keys are present in every event.
        trackerData["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
        trackerData["kyc_status"] = data.kycStatus ?: ""
        trackerData["task_id"] = KycPlatformStarter.omegaTaskId ?: ""
        FinOmegaSDK.trackEvent("fin_primary_kyc_result_success_sw", trackerData)
    }

    /**
     * Two or more entries choose the primary layout. One, zero, or a null list (counted as 0)
     * choose the agreement layout. For example, [a, b] gives kyc_success_primary and [a] gives
     * kyc_success_agreement.
     */
    private fun getBottomLayoutId(buttons: List<ButtonDetail?>?): Int {
        return if ((buttons?.size ?: 0) > 1) R.layout.kyc_success_primary else R.layout.kyc_success_agreement
    }


    override fun getTitleBarView(): View? {
        return mTitleBar
    }

    /**
     * The first wheel lists every entry of data. The second wheel lists the hours of whichever day
     * is selected, linked through the "day" root. When data is null, wheelAdapters is null.
     */
    private fun setAlertDialog(dateTimes: JumioGuideResp.TimeSelectDetail) {
        val wheelAdapters = dateTimes.data?.let {
            listOf<LinkageWheelAdapter<String>>(
                    object : LinkageWheelAdapter<String>("day", null, "hour") {
                        override fun getItemsCountByRoot(rootValue: String?, rootIndex: Int, key: String): Int {
                            return it.size
                        }

                        override fun getItemByRoot(rootValue: String?, rootIndex: Int, key: String, index: Int): String {
                            return it[index].display ?: ""
                        }
                    },
                    object : LinkageWheelAdapter<String>("hour", "day") {
                        override fun getItemsCountByRoot(rootValue: String?, rootIndex: Int, key: String): Int {
                            // rootIndex is the selected day's position, so a day without an hour
                            // list shows an empty hour wheel.
                            return it[rootIndex].hour?.size ?: 0
                        }

                        override fun getItemByRoot(rootValue: String?, rootIndex: Int, key: String, index: Int): String {
                            return it[rootIndex].hour?.get(index)?.display ?: ""
                        }
                    })
        }
        // Without a context (for example, once the fragment is detached) no dialog is built.
        val context = context ?: return
        val alertViewBuilder = OptionLinkWheelBuilder().apply {
            addAllItem(wheelAdapters)
            setKeepLastSelected(true)
            setShowDelete(false)
            title = dateTimes.innerTitle
            setCancelClick { true }
            confirmText = getString(R.string.pay_base_confirm)
            // Schedules a delayed push at the selected day/hour; any lookup failure is ignored
            setConfirmClick {
                try {
                    // The selected values are used as indices back into data. Day 1 and hour 2
                    // take data[1].hour[2].time as the delay. A failed cast or a missing key is
                    // swallowed by the empty catch.
                    val day = it.getValue("day") as Number
                    val hour = it.getValue("hour") as Number
                    // A null day, hour list or time returns without showing loading or sending a
                    // request.
                    val delay = dateTimes.data?.get(day.toInt())?.hour?.get(hour.toInt())?.time ?: return@setConfirmClick true
                    showLoading()
                    vm.netModel.setDelayPush(delay, object : k.a<WBaseResp?>() {
                        override fun onSuccess(wBaseResp: WBaseResp?) {
                            hideLoading()
                            wBaseResp?.let { resp ->
                                if (resp.isValid) {
                                    WalletToast.toastSuccess(context, resp.errmsg)
                                    // The activity is looked up from the context captured when the
                                    // dialog was built, not from the fragment at the moment the
                                    // callback runs.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        getActivityOnly(context)?.onBackPressed()
                                    }, 3000)

                                }
                            }
                        }

                        // A failure only hides the loading indicator; the user sees no message.
                        override fun onFailure(e: IOException) {
                            hideLoading()
                        }
                    })
                }catch (e: Throwable) {
                }
                // The confirm handler returns true on every path, the same value the cancel
                // handler returns.
                true
            }
        }
        val alertView = WalletDialog.configLinkageOptionWheel(context, alertViewBuilder)
        alertView.show()
    }

    companion object {
        /**
         * onViewCreated reads a ResultEntryFormat from this bundle under the key "data".
         */
        fun newInstance(param: Bundle): KycSuccessFragment {
            val fragment = KycSuccessFragment()
            fragment.arguments = param
            return fragment
        }
    }
}
