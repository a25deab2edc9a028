/*
 * Parses the JSON element into a UserAgreementInfo and fills the agreement row. The row has an
 * optional icon and a title area. When linkUrl is present, tapping the title opens it through
 * DRouter and reports the click. Whether the icon is shown decides whether the arrow next to the
 * title appears, so the icon branch must run before the title branch. Exposure reporting and the
 * bottom margin are given through separate overrides.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.agreement

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

/**
 * description：用户协议
 */
class UserAgreementBinder : HolderBinder() {
    override fun getType() = "userAgreement"

    override fun getContentView(parent: ViewGroup, position: Int, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.wallet_v_home_user_aggreement, parent, false)
    }

    override fun onBindData(
        holder: ContentItemHolder,
        element: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {
        // A null element, or JSON that Gson cannot parse, gives null. The method then returns
        // without touching any view, so the holder keeps whatever it showed before.
        val data: UserAgreementInfo? = if (element != null) {
            try {
                GsonKtx.gson.fromJson(element, UserAgreementInfo::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (data == null) return
        // Set only when the icon is hidden and read later to show the arrow in its place; for
        // example an empty icon hides the logo, sets this to true and makes the arrow visible.
        var noIconFlag = false
        if (TextUtils.isEmpty(data.icon)) {
            holder.setGone(R.id.ic_logo)
            noIconFlag = true
        } else {
            val iconImageView = holder.getView(R.id.ic_logo) as? ImageView
            iconImageView?.let {
                it.visibility = View.VISIBLE
                GlideUtils.with2load2into(it.context, data.icon, it)
            }
        }

        if (TextUtils.isEmpty(data.title)) {
            holder.setGone(R.id.ll_agreement_content)
        } else {
            val llAgreement = holder.getView(R.id.ll_agreement_content) as? LinearLayout
            llAgreement?.let {
                it.visibility = View.VISIBLE
                if (TextUtils.isEmpty(data.linkUrl)) {
                    // Clears a listener left by an earlier bind, so a reused holder without a link
                    // opens nothing.
                    it.setOnClickListener(null)
                } else {
                    it.click {
                        DRouter.build(data.linkUrl).start(it.context)
                        HomeV3TracerManager.trackAgreementClick()
                    }
                }

                // Icon and arrow never show together: the arrow appears only when the icon was
                // hidden above.
                if (noIconFlag) {
                    holder.setVisible(R.id.iv_arrow)
                } else {
                    holder.setGone(R.id.iv_arrow)
                }
                holder.setText(R.id.tv_content, data.title)
            }
        }
    }

    override fun onExposure(holder: ContentItemHolder) {
        HomeV3TracerManager.trackAgreementSW()
    }

    /**
     * 32dp converted to pixels for the current screen density.
     */
    override fun getItemBottomMargin(): Int {
        return UIUtil.dp2px(32f)
    }

}
