/*
 * RecyclerView adapter for the home content list. contentList drives the item count, and each
 * item's type string becomes a view type through ContentItemHolderFactory. Holders are created by
 * the factory and bound through ContentItemHolder.bindData with the payload list.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo

class HomeContentAdapter(var contentList: MutableList<ItemInfo>) :
    RecyclerView.Adapter<ContentItemHolder>() {

    /**
     * This is left empty because binding happens in the payload overload, which RecyclerView also
     * calls for full binds, passing an empty list.
     */
    override fun onBindViewHolder(holder: ContentItemHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ContentItemHolder {
        return ContentItemHolderFactory.getItemHolder(
            parent,
            type,
            getInflater(parent.context)
        )

    }

    /**
     * Taken from the first parent's context and reused for every later holder.
     */
    var inflater: LayoutInflater? = null
    private fun getInflater(context: Context): LayoutInflater {
        return inflater ?: let {
            LayoutInflater.from(context).also {
                inflater = it
            }
        }
    }

    override fun onBindViewHolder(holder: ContentItemHolder, position: Int, payloads: MutableList<Any>) {
        if(position >= 0 && position < contentList.size){
            holder.bindData(contentList[position], position,payloads,this)
        }
    }


    fun removeItemAt(position: Int) {
        // Out-of-range positions are ignored. Otherwise the item is removed and RecyclerView is
        // notified of that single removal.
        if((position < 0 || position >= contentList.size)) {
            return
        }
        contentList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    override fun getItemViewType(position: Int): Int {
        val type = if (position > 0 || position < contentList.size) {
            val item: ItemInfo? = contentList[position]
            item?.type
        } else {
            null
        }
        return ContentItemHolderFactory.getItemType(type)
    }
}
