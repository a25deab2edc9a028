/*
 * Shows a guide page with a title, content and two buttons, all taken from a DisableTips object
 * passed in the fragment arguments. onViewCreated reads the tips and hands them to the presenter;
 * display, the view callback, fills the views and logs an exposure event. It also wires both
 * buttons to log a click event and close the host activity, the positive one after starting the
 * confirm link via DRouter.
 */
package com.didi.payment.transfer.guidepage

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.didi.drouter.api.DRouter
import com.didi.payment.kycservice.utils.click
import com.didi.payment.transfer.channels.TransChannelResp
import com.didi.payment.transfer.channels.TransTrackerManager
import com.didi.payment.transfer.common.TransBaseFragment
import com.didi.payment.transfer.guidepage.presenter.IPixBankGuidePresenter
import com.didi.payment.transfer.guidepage.presenter.PixBankGuidePresenter
import com.didi.payment.wallet_ui.WalletButton
import com.didiglobal.driver.au.R

class PixBankGuideFragment :
    TransBaseFragment<IPixBankGuidePresenter>(), IPixBankGuideView {

    var mTvTitle: TextView? = null
    var mTvContent: TextView? = null
    var mPositiveBtn: WalletButton? = null
    var mNegativeBtn: WalletButton? = null

    companion object {
        fun newInstance(bundle: Bundle): PixBankGuideFragment {
            val fragment = PixBankGuideFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreatePresenter(): PixBankGuidePresenter {
        return PixBankGuidePresenter(activity, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val disableTip =
            arguments?.getSerializable("intent_param_key_disable_tips") as? TransChannelResp.DisableTips
        mDefaultPresenter.loadData(disableTip)
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // Views are looked up once here and cached in the fields; display uses ?. on each, so a
        // missing id only leaves that part unset.
        rootView?.run {
            mTvTitle = this.findViewById(R.id.title)
            mTvContent = this.findViewById(R.id.content)
            mPositiveBtn = this.findViewById(R.id.btn_positive)
            mNegativeBtn = this.findViewById(R.id.btn_negative)
        }
    }

    override fun getLayoutId() = R.layout.trans_fragment_pix_bank_guide

    override fun display(tips: TransChannelResp.DisableTips?) {
        // Null tips shows nothing and logs nothing.
        tips ?: return
        TransTrackerManager.trackGuidePixBank(
            "fin_tedtopix_guide_sw",
            tips.kycStatus,
            "76"
        )

        mTvTitle?.text = tips.title
        mTvContent?.text = tips.content
        mPositiveBtn?.text = tips.confirmButton
        mNegativeBtn?.text = tips.cancelButton

        // The listeners capture tips, so each click reports the same labels that were bound here.
        mPositiveBtn?.click {
            TransTrackerManager.trackGuidePixBank(
                "fin_tedtopix_guide_ck",
                tips.kycStatus,
                "76",
                tips.confirmButton
            )
            // The link is started before finish so that it launches from a live activity.
            DRouter.build(tips.confirmLink).start(activity)
            activity?.finish()
        }

        mNegativeBtn?.click {
            TransTrackerManager.trackGuidePixBank(
                "fin_tedtopix_guide_ck",
                tips.kycStatus,
                "76",
                tips.cancelButton
            )
            // Cancel only logs and closes, without navigating.
            activity?.finish()
        }
    }
}
