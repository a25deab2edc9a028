/*
 * Supplies the Pix home's pieces as top-level functions, exposed to Java as static methods of
 * PixHomeActions. It provides an entry list adapter, built once for transfers and once for
 * receipts, and click listeners or lambdas for back, help, history, copying and sharing the
 * displayed key, and opening setting items. Each action that opens a page does so through a
 * DRouter link, and the clicks that trace send the fin_pix_homepage_ck event.
 */
@file:JvmName("PixHomeActions")

package com.didi.payment.pix.home.new_

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.commonsdk.utils.NCommonShareManager
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.pix.utils.copyPix
import com.didiglobal.driver.au.R

/** The Pix history: the user's transfers and receipts. */
const val PIX_HISTORY_LINK = "99pay://one/pix_history"

/** An entry list of the Pix home (transfer or receive): each entry opens its link. */
class PixHomeSectionAdapter(private val activity: Activity, private val module: String) :
    RecyclerView.Adapter<PixHomeSectionAdapter.Holder>() {

    private val items = ArrayList<PixHomeResp.SectionInfo>()
    private var keyValue: String? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_pixHomeItemIcon)
        val title: TextView = view.findViewById(R.id.tv_pixHomeItemTitle)
    }

    /** Shows the entries; [keyValue], the key shown on the home, goes with each click's trace. */
    fun initData(list: List<PixHomeResp.SectionInfo>?, keyValue: String?) {
        // Clearing first makes each call replace the entries rather than add to them; a null list
        // leaves the list empty, and notifyDataSetChanged redraws every row.
        items.clear()
        list?.let { items.addAll(it) }
        this.keyValue = keyValue
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_pix_home_entry, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        GlideUtils.with2load2into(activity, item.icon, holder.icon)
        // The listener is set again on each bind because holders are recycled, so a click reads
        // this position's item. A null or empty linkUrl still sends the trace but opens nothing.
        holder.itemView.setOnClickListener {
            WalletPixOmegaUtil.trace("fin_pix_homepage_ck", hashMapOf("module" to module, "button_name" to (item.title ?: ""),
                "key_value" to (keyValue ?: "")))
            item.linkUrl?.takeIf { it.isNotEmpty() }?.let { DRouter.build(it).start(activity) }
        }
    }
}

/**
 * The module string goes into each entry click's trace as "module", which tells transfer clicks
 * apart from receive clicks.
 */
fun createTransferAdapter(activity: Activity) = PixHomeSectionAdapter(activity, "transfer")

fun createReceiveAdapter(activity: Activity) = PixHomeSectionAdapter(activity, "receive")

fun backClickListener(activity: Activity) = View.OnClickListener { activity.onBackPressed() }

/** The help link of the last reply, if one came. */
fun faqClickListener(activity: PixHomeActivity) = View.OnClickListener { activity.faqAction?.invoke() }

fun historyClickListener(activity: Activity) = View.OnClickListener {
    WalletPixOmegaUtil.trace("fin_pix_homepage_ck", hashMapOf("button_name" to "history"))
    DRouter.build(PIX_HISTORY_LINK).start(activity)
}

fun pixKeyCopyAction(activity: Activity, key: PixHomeResp.PixDisplayKeyInfo): () -> Unit = {
    copyPix(activity, key.value)
}

fun pixKeyShareAction(activity: FragmentActivity, key: PixHomeResp.PixDisplayKeyInfo): () -> Unit = {
    NCommonShareManager().showSimpleStrShareWindow(activity, key.value)
}

/** Opens the item's page (the key manager, the settings) by its link. */
private fun openItem(item: PixHomeResp.SettingItem): () -> Unit = {
    item.linkUrl?.takeIf { it.isNotEmpty() }?.let { link ->
        com.didi.payment.wallet_ui.UiUtils.getTopActivity()?.let { DRouter.build(link).start(it) }
    }
}

/**
 * Both actions look up the top activity when the click happens rather than holding one, and do
 * nothing if none is found or the link is null or empty.
 */
fun pixKeyManagerAction(item: PixHomeResp.SettingItem) = openItem(item)

fun configurationAction(item: PixHomeResp.SettingItem) = openItem(item)
