/*
 * Binds the "freeze" item of the home content list. It parses the item's JSON into
 * AccountFreezeData, then applies one colour to the title, subtitle and arrow tint. Tapping the
 * v_click area routes to the item's link through DRouter. If the data is null or fails to parse,
 * binding stops early and the views keep whatever they showed before.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.freeze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet_ui.configTintColor
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

/**
 *  see wallet_v_home_freeze.xml
 */
class FreezeHolderBinder : HolderBinder() {

    /**
     * Returns a 14 dp bottom spacing, converted to pixels.
     */
    override fun getItemBottomMargin(): Int {
        return UIUtil.dp2px(14f)
    }

    override fun getType(): String {
        return "freeze"
    }

    override fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.wallet_v_home_freeze, parent, false)
    }

    override fun onExposure(holder: ContentItemHolder) {
    }

    override fun onBindData(holder: ContentItemHolder, data: JsonElement?, position: Int, adapter: HomeContentAdapter) {
        // A null element or any exception from Gson ends the bind with no view changes.
        val freeze: AccountFreezeData = data?.let {
            try {
                GsonKtx.gson.fromJson(it, AccountFreezeData::class.java)
            } catch (e: Exception) {
                null
            }
        } ?: return

        // Passes a default as the second argument to parseColor; the resulting colour is shared by
        // the title, subtitle and arrow below.
        val color: Int = ColorsUtils.parseColor(freeze.color, "#FF4060")

        holder.getView(R.id.tv_title).let { tvTitle ->
            (tvTitle as? TextView)?.apply {
                text = freeze.title
                setTextColor(color)
            }
        }

        holder.getView(R.id.tv_sub_title).let { tvSubTitle ->
            (tvSubTitle as? TextView)?.apply {
                text = freeze.subTitle
                setTextColor(color)
            }
        }

        holder.getView(R.id.iv_arrow).let { ivArrow ->
            (ivArrow as? ImageView).configTintColor(
                R.drawable.ic_home_freeze_next,
                color)
        }

        holder.setOnClick(R.id.v_click) {
            // The route uses the clicked view's context to start freeze.link.
            DRouter.build(freeze.link).start(it.context)
        }
    }

}
