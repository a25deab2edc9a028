/*
 * Shows Pix key registration options as a RecyclerView list, each row with a name, a description
 * and a recommended badge. initData replaces the backing list and redraws every row. Tapping a row
 * always sends a tracking event. Only if the item has a default detail does the tap also route to
 * the key creation page, passing the key type, default value, title and subtitle as extras.
 */
package com.didi.payment.pix.manager

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R
import java.io.Serializable

class PixRegisterAdapter(val activity: Activity) : RecyclerView.Adapter<PixRegisterItemHolder>() {
    val list = mutableListOf<KeyRegisterList?>()
    override fun getItemCount() = list.size
    fun initData(list:List<KeyRegisterList?>?){
        // A null list keeps the current rows; an empty list clears them.
        if (list ==null) return;
        this.list.clear()
        this.list.addAll(list)
        // A full refresh is used because the list is replaced wholesale, with no per-item diffing.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixRegisterItemHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_pix_register, parent, false)
        return PixRegisterItemHolder(inflate)
    }

    override fun onBindViewHolder(holder: PixRegisterItemHolder, position: Int) {
        // Null entries skip setting text, so a recycled holder keeps its
        // previous row's text; a null value or desc shows as empty text.
        val item= list[position]?:return
        (item.value ?: "").let {
            holder.tvKeyRegisterName.text=it
        }
        (item.desc ?: "").let {
            holder.tvKeyRegisterPhone.text=it
        }
        // The badge is gone unless isRecommend is true, so a null flag hides it too.
        holder.tvKeyRegisterRecommend.visibilityOrGone(item.isRecommend?:false)
        holder.itemView.setOnClickListener{
            //ut
            val map= mutableMapOf<String, String>()
            map["button_name"] = item.value ?: ""
            WalletPixOmegaUtil.trace("fin_pixkey_manage_ck", map)

            // Rows whose defaultDetail is null still log the tap but navigate nowhere.
            item.defaultDetail?.run {
                //路由跳转到输入页
                DRouter.a("wallet99://wallet/pixKeyCreate")
                    .putExtra("param_key_type", item.type ?: "" as Serializable)
                    .putExtra("param_key_val", this.defaultValue ?: "")
                    .putExtra("param_key_title", this.title ?: "")
                    .putExtra("param_key_subtitle", this.subTitle ?: "")
                    .start(activity)
            }
        }
    }
}
