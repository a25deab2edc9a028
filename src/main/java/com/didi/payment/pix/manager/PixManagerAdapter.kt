/*
 * Shows a user's Pix keys as rows with an icon, name, value and default tag, and gives each row
 * three actions. initData replaces the backing list and redraws everything. Copy and share both
 * act on the key's value and log the same click event with a different button_name. Tapping the
 * row routes by the key's status to one of three destinations. The hosting screen owns this
 * adapter and feeds it whenever its view model delivers a key-list section.
 */
package com.didi.payment.pix.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.commonsdk.utils.NCommonShareManager
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.pix.utils.copyPix
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R

class PixManagerAdapter(val activity: FragmentActivity) :
    RecyclerView.Adapter<PixManagerItemHolder>() {
    /**
     * Backing data for both getItemCount and binding, so it must only change together with a
     * notify call, as initData does.
     */
    val list = mutableListOf<KeyListSection.KeyList>()
    fun initData(list: List<KeyListSection.KeyList>?) {
        // A null argument keeps the current rows, while an empty list clears them.
        if (list == null) return
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixManagerItemHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pix_key, parent, false)
        return PixManagerItemHolder(inflate)
    }

    override fun onBindViewHolder(holder: PixManagerItemHolder, position: Int) {
        val keyData = list[position] ?: return
        GlideUtils.with2load2into(activity, keyData.icon, holder.ivPixKeyIcon)
        holder.ivPixKeyRight.visibilityOrGone()
        // Background and icons are set on every bind, because a recycled holder may still carry
        // another row's state.
        holder.viewKey.background = AppCompatResources.getDrawable(activity, R.drawable.bg_r16_f5f8f9)
        holder.ivPixKeyCopy.setImageResource(R.drawable.icon_pix_key_copy_white)
        holder.ivPixKeyShare.setImageResource(R.drawable.icon_pix_key_share_white)
        holder.tvPixKeyName.text = keyData.name
        holder.tvPixKeyPhone.text = keyData.value
        // A null isDefault counts as not default, so the tag is hidden.
        holder.tvPixTag.visibilityOrGone(keyData.isDefault == true)
        // Listeners are rebuilt on each bind so they capture this position's keyData rather than a
        // recycled row's.
        holder.ivPixKeyCopy.click {
            copyPix(activity, keyData.value)
            val params = mutableMapOf<String, Any>()
            // Copy logs button_name "2" and share logs "1" under the same event id, so the two
            // taps are told apart by this value.
            params["button_name"] = "2"
            WalletPixOmegaUtil.trace("fin_pixkey_manage_ck", params)
        }
        holder.ivPixKeyShare.click {
            NCommonShareManager().showSimpleStrShareWindow(activity, keyData.value)
            val params = mutableMapOf<String, Any>()
            params["button_name"] = "1"
            WalletPixOmegaUtil.trace("fin_pixkey_manage_ck", params)
        }
        holder.viewKey.click {
            // Any status other than 99, 0 or 2 makes the row tap do nothing.
            when (keyData.status) {
                99 -> {     //99   下发kyc流程
                    DRouter.build("wallet99://one/kyc_common")
                        .putExtra("scene", "chooseKeyType")
                        .putExtra("source", "3")
                        .putExtra("p_from_release_cpf_face", false)
                        .putExtra("p_from_release_cpf_jumio", false)
                        .start(activity)
                }
                0 -> {      //0   跳转到key详情页
                    // The type is passed through as it is, possibly null, unlike the status 2
                    // branch, which defaults it to an empty string.
                    DRouter.build("xx://wallet/pixKeyDetail")
                        .putExtra("param_key_type", keyData.type)
                        .putExtra("param_key_val", keyData.value).start(activity)
                }
                2 -> {      //2   跳转到Key注册页面，并将当前key数据带过去
                    // With no defaultDetail the tap does nothing; null fields become empty
                    // strings, so every extra is always present.
                    keyData.defaultDetail?.let {
                        DRouter.build("wallet99://wallet/pixKeyCreate")
                            .putExtra("param_key_type", keyData.type ?: "")
                            .putExtra("param_key_val", it.defaultValue.orEmpty())
                            .putExtra("param_key_title", it.title.orEmpty())
                            .putExtra("param_key_subtitle", it.subTitle.orEmpty())
                            .start(activity)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
