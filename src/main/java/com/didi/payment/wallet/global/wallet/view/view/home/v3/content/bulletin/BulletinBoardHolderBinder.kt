/*
 * Renders a dismissible bulletin card on the wallet home content list from a JSON section. The
 * view is inflated once with region-specific styling, then each bind parses the JSON into a
 * BulletinBoardSection and either shows it or removes the item from the adapter. Dismissing saves
 * the bulletin id in HomeSpUtil, and later binds read that id back to keep the same bulletin
 * hidden.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.bulletin

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.BulletinBoardSection
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.save
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet_ui.configTintColor
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

class BulletinBoardHolderBinder : HolderBinder() {

    /**
     * Holds the most recently inflated view and is overwritten on every getContentView call.
     */
    private var contentView: View? = null

    override fun getContentView(parent: ViewGroup, viewType: Int, layoutInflater: LayoutInflater): View {
        contentView = layoutInflater.inflate(R.layout.wallet_v_home_bulletin, parent, false)
        val tv = contentView?.findViewById<TextView>(R.id.tv_title)
        // Brazil clients get 6.5dp vertical padding, 14sp title and a 15f-corner background;
        // others get 8dp, 12sp and the default corner.
        if (WalletCommonParamsUtil.isBrazilClient()) {
            val padding = UIUtil.dp2px(6.5f)
            contentView?.setPadding(0, padding, 0, padding)
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            contentView?.background = ContentItemHolderFactory.getCornerBg(Color.parseColor("#66FFFFFF"), 15f)
        } else {
            val padding = UIUtil.dp2px(8.0f)
            contentView?.setPadding(0, padding, 0, padding)
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            contentView?.background = ContentItemHolderFactory.getCornerBg(Color.parseColor("#80FFFFFF"))
        }
        // Safe to force-unwrap because the inflate result was just assigned.
        return contentView!!
    }

    override fun onBindData(holder: ContentItemHolder, data: JsonElement?, viewType: Int, contentAdapter: HomeContentAdapter) {
        // A parse exception is swallowed into null, so malformed JSON hides the card instead of
        // crashing the bind.
        val item = if (data == null) null else try {
            GsonKtx.gson.fromJson(
                data,
                BulletinBoardSection::class.java
            )
        } catch (e: Exception) {
            null
        }
        if (item == null) {
            hideBulletin(contentAdapter, viewType)
            return
        }
        val viewId = HomeSpUtil.getString("wallet_home_public_msg_v3")
        // Shown only with a non-empty title and an id different from the dismissed one; e.g.
        // stored "a" and item.id "a" hides, item.id "b" shows.
        if (!TextUtils.isEmpty(item.title) && (TextUtils.isEmpty(viewId) || viewId != item.id)) {
            showBulletin(contentAdapter, holder, item, viewType)
        } else {
            hideBulletin(contentAdapter, viewType)
            return
        }
    }

    private fun showBulletin(
        contentAdapter: HomeContentAdapter, holder: ContentItemHolder,
        item: BulletinBoardSection,
        position: Int
    ) {
        (holder.getView(R.id.bulletin_container) as? ConstraintLayout)?.visibility = View.VISIBLE
        // One parsed color, falling back to black, drives both the title text and the close icon
        // tint.
        val bgColor = ColorsUtils.parseColor(item.color, Color.BLACK)
        (holder.getView(R.id.tv_title) as? TextView)?.apply {
            this.text = item.title
            setTextColor(bgColor)
            // Clearing the listener stops a recycled view from keeping an earlier bulletin's link.
            if (TextUtils.isEmpty(item.linkUrl)) {
                setOnClickListener(null)
            } else {
                click {
                    DRouter.build(item.linkUrl).start(context)
                }
            }
        }
        configTintColor(
            holder.getView(R.id.iv_close) as? ImageView,
            R.drawable.ic_home_public_notice_close,
            bgColor
        )

        holder.setOnClick(R.id.v_close) {
            // 移除当前卡片，关闭公告；
            contentAdapter.removeItemAt(position)
            // Persisting the id is what makes onBindData hide this same bulletin on later binds.
            HomeSpUtil.editor()?.save("wallet_home_public_msg_v3", item.id)?.apply()
            HomeV3TracerManager.trackHomePublicMsgClose()
        }
    }

    private fun hideBulletin(contentAdapter: HomeContentAdapter, viewType: Int) {
        // Removal is posted to the main executor instead of running inline within the bind call.
        WalletExecutors.postToMain {
            contentAdapter.removeItemAt(viewType)
        }
    }

    override fun onExposure(holder: ContentItemHolder) {
        // Fires the show event each time the adapter reports exposure for this holder.
        HomeV3TracerManager.trackHomePublicMsgSW()
    }

    /**
     * Type key that matches this binder to the "bulletinBoard" content section.
     */
    override fun getType() = "bulletinBoard"

    override fun getItemTopMargin() = 0
    override fun getItemBottomMargin(): Int {
        return UIUtil.dp2px(16.0f)
    }

}
