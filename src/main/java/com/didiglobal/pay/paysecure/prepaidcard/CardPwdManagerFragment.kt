package com.didiglobal.pay.paysecure.prepaidcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.loading.RequestState
import com.didiglobal.pay.paysecure.prepaidcard.ui.PrepaidCardBasePage
import com.didiglobal.pay.paysecure.prepaidcard.ui.PrepaidCardPageView

/**
 * One card PIN page in its host: the page's title, subtitle and hint over the PIN input; the page
 * binds the input and reports its request here: a success runs the page's next step, a failure
 * clears the input and shows the message (a locked card, 140005, in a drawer that leaves).
 */
class CardPwdManagerFragment(private val page: PrepaidCardPageView?) : Fragment() {

    constructor() : this(null)

    val requestState = RequestState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_card_pwd, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A page restored by the system comes back without its page: the flow starts again.
        if (page == null) {
            CardPwdManager.finishHost(this)
            return
        }
        val context = requireContext()
        (page as? PrepaidCardBasePage)?.bindFragment(this)
        view.findViewById<TextView>(R.id.tv_title).text = page.getTitle(context)
        view.findViewById<TextView>(R.id.tv_subtitle).text = page.getSubtitle(context)
        view.findViewById<TextView>(R.id.tv_desc).text = page.getHint(context)
        view.findViewById<View>(R.id.iv_back).setOnClickListener { CardPwdManager.goBack(parentFragmentManager, activity) }
        page.bindPage(this, object : ResultCallback {
            override fun onSuccess(code: Int, callback: () -> Unit) {
                requestState.reset()
                callback()
            }

            override fun onFailure(code: Int, msg: String?) {
                requestState.reset()
                val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
                view.findViewById<CommonPwdEditView>(R.id.pwd_view).showInputError {
                    tvDesc.text = msg
                    tvDesc.setTextColor(ContextCompat.getColor(context, R.color.color_ff4060))
                }
                if (code == CARD_LOCKED) {
                    BottomDialog(msg) { CardPwdManager.finishHost(this@CardPwdManagerFragment) }.show(parentFragmentManager, "")
                }
            }
        }, WalletCommonParamsUtil.getClientId().toString())
        KeyboardHelper.showKeyboard(view.findViewById(R.id.pwd_view))
    }

    /** The page's request is on its way. */
    fun showLoading() {
        activity?.let { requestState.showLoading(it, view?.findViewById(R.id.loading)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        page?.reset()
    }

    private companion object {
        const val CARD_LOCKED = 140005
    }
}
