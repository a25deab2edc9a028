/*
 * Shows a screen of account-recovery choices built from a ReleaseInfo response passed in through
 * the fragment arguments. newInstance serializes the response and user info into a Bundle,
 * onCreate reads them back, and onViewCreated binds the activity-scoped ReleaseCpfVM, looks up the
 * views and fills the title, subtitle and one inflated row per channel. Tapping a row that carries
 * a dialog opens a drawer that offers to log in. Tapping a row without one hands the user info to
 * the shared view model. The drawer's confirm button starts login, posts PageFinishEvent and
 * finishes the host activity, and tapping its description opens the channel's link.
 */
package com.didi.payment.kycservice.cpf.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.view.webview.WalletWebActivity
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.kycservice.common.PageFinishEvent
import com.didi.payment.kycservice.cpf.ReleaseCpfVM
import com.didi.payment.kycservice.cpf.omega.CpfOmega
import com.didi.payment.kycservice.cpf.response.UserInfo
import com.didi.payment.kycservice.net.response.SubmitKycInfoV1Resp
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R
import org.greenrobot.eventbus.EventBus

class SelectAccountFragment: WBaseFragment<ReleaseCpfVM>(){

    /**
     * Read back in onCreate; when it stays null, setText receives null for the title and subtitle
     * and no rows are added.
     */
    private var mResponse: SubmitKycInfoV1Resp.ReleaseInfo? = null
    /**
     * Passed unchanged to vm.checkCpfReleaseAccount when a row without a dialog is tapped.
     */
    var mUserInfo: UserInfo? = null

    // UI
    private lateinit var mSelectAccountContainer: LinearLayout
    /**
     * Assigned in initView, so refreshUI throws if it runs before onViewCreated.
     */
    private lateinit var mTitleView: TextView
    private lateinit var mSubTitleView: TextView


    companion object{

        private const val PARAM_RESPONSE = "param_response"
        private const val PARAM_USER_INFO = "param_user_info"
        /**
         * Either value may be null; putting them in the arguments lets them be read again when the
         * fragment is recreated.
         */
        fun newInstance(response: SubmitKycInfoV1Resp.ReleaseInfo?, userInfo: UserInfo?): SelectAccountFragment {
            val fragment = SelectAccountFragment()
            val args = Bundle()
            args.putSerializable(PARAM_RESPONSE, response)
            args.putSerializable(PARAM_USER_INFO, userInfo)
            fragment.arguments = args
            return fragment
        }

    }

    override fun getTitleBarView(): View? { return null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // An "is T?" check also passes for null, so a missing key leaves the field null
            // instead of failing the cast.
            if (getSerializable(PARAM_RESPONSE) is SubmitKycInfoV1Resp.ReleaseInfo?){
                mResponse = getSerializable(PARAM_RESPONSE) as SubmitKycInfoV1Resp.ReleaseInfo?
            }
            if (getSerializable(PARAM_USER_INFO) is UserInfo?){
                mUserInfo = getSerializable(PARAM_USER_INFO) as UserInfo?
            }
        }
        // Tracked on every onCreate, including after recreation.
        KycOmega.trackEvent("fin_account_selection_sw")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment and others in the same activity share one
        // ReleaseCpfVM; it must be set before any row is tapped.
        vm = ViewModelProvider(requireActivity()).get(ReleaseCpfVM::class.java)

        initView(view)
        refreshUI()
    }


    private fun initView(view: View) {
        mSelectAccountContainer = view.findViewById(R.id.ll_select_account_container)
        mTitleView = view.findViewById(R.id.tv_wallet_select_account_title)
        mSubTitleView = view.findViewById(R.id.tv_wallet_select_account_sub_title)
    }

     /**
      * Each call appends a fresh set of rows and does not remove the rows already in the
      * container.
      */
     fun refreshUI() {
        mTitleView.setText(mResponse?.title)
        mSubTitleView.setText(mResponse?.desc)
        addSelectItemView()
    }


    private fun addSelectItemView() {
        // For two channels, where the first has a dialog and the second does not, the first row
        // opens the login drawer and the second calls the view model.
        mResponse?.channelList?.let {
            list ->
            for (channel in list) {
                //inflate cell layout by xml.
                val cellView =
                    layoutInflater.inflate(R.layout.item_select_account_layout, null, false)
                cellView.click {
                    if (channel.dialog != null ) {
                        CpfOmega.trackSelectItemCK("log in previous account")
                        showLoginDialog(channel.dialog)
                    } else {
                        CpfOmega.trackSelectItemCK("can't log in")
                        vm.checkCpfReleaseAccount(mUserInfo)
                    }

                }
                val tvTitle = cellView.findViewById<TextView>(R.id.tv_item_title)
                tvTitle.setText(channel.title)
                // Rows with a null or empty title or description hide that text view, so the row
                // shrinks to the text it has.
                tvTitle.visibility = if (channel.title.isNullOrEmpty())  View.GONE else View.VISIBLE
                val tvSubTitle = cellView.findViewById<TextView>(R.id.tv_sub_title)
                tvSubTitle.text = channel.desc
                tvSubTitle.visibility = if (channel.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                mSelectAccountContainer.addView(cellView)
            }
        }

    }


    /**
     * Shows the drawer dialog offering to log in to the previous account.
     */
    internal fun showLoginDialog(dialog: SubmitKycInfoV1Resp.FixDialog?) {
        // Returns without showing anything when there is no dialog data or the fragment has no
        // context.
        if (dialog == null) return
        val context = context ?: return
        val drawer = WalletDialog.createDrawer(context, false, false)
        val builder: WalletDrawerContent.Builder = WalletDrawerContent.Builder()
        builder.setTitle(dialog.title)
        builder.setFirstBtnText(dialog.confirmBtn)
        builder.setFirstClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View) {
                CpfOmega.trackLoginDialogCK("login")
                PayBaseParamUtil.doLogin(context)
                // Posted before finishing, so subscribers to PageFinishEvent receive it together
                // with the activity closing.
                EventBus.getDefault().post(PageFinishEvent())
                activity?.finish()
            }
        })
        builder.setSecondBtnText(dialog.cancelBtn)
        builder.setSecondClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View) {
                CpfOmega.trackLoginDialogCK("cancel")
                // Cancel only closes the drawer and leaves the selection screen as it was.
                drawer.dismiss()
            }
        })
        builder.setContent(dialog.desc)
        val content: WalletDrawerContent = builder.build(context)
        // The description text gets its own color and, below, its own click action that opens
        // descLink.
        content.mTvContent.setTextColor(Color.parseColor("#FF6F26"))
        content.mTvContent.setOnClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View) {
                CpfOmega.trackLoginDialogCK("how to change number")
                // is99PayClient picks the target: a WalletWebActivity page when it reports true,
                // otherwise a DRouter route built from the same link.
                if (WalletCommonParamsUtil.is99PayClient()) {
                    WalletWebActivity.launch(context, "", dialog.descLink)
                } else {
                    DRouter.build(dialog.descLink).start(context)
                }
            }
        })
        drawer.setContentView(content)
        drawer.show()
        // Tracked once the drawer has been shown, not when it is tapped.
        KycOmega.trackEvent("fin_account_selection_popup_sw")
    }


}
