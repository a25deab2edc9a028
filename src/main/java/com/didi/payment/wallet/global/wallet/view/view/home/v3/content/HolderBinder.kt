/*
 * Shared logic for one kind of home content item. A subclass supplies the view, margins and bind
 * callbacks, and getViewHolder wraps that view in a ContentItemHolder that also implements
 * IExposure. A full bind reaches onBindData only when the item is new for this holder. Binds with
 * payloads go to onUpdateData, and exposure calls go to onExposure.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo
import com.didi.payment.wallet_ui.exposure.IExposure
import com.google.gson.JsonElement

abstract class HolderBinder {
    abstract fun getType(): String

    abstract fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View
    /**
     * Default margins in pixels are 14 dp above, 16 dp on each side and none below. Subclasses
     * override them.
     */
    open fun getItemTopMargin() = UIUtil.dp2px(14f)
    open fun getItemLeftMargin() = UIUtil.dp2px(16f)
    open fun getItemRightMargin() = UIUtil.dp2px(16f)
    open fun getItemBottomMargin() = 0

    /**
     * The last position and item fully bound by this binder's holder, used to skip rebinding the
     * same item at the same position.
     */
    private var localPosition: Int = -1
    private var localData: ItemInfo? = null
    fun getViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): ContentItemHolder {
        val contentView = getContentView(parent, viewType, inflater)
        val cacheLayoutParam = contentView.layoutParams
        // A view without params gets full-width, wrap-content margin params. Existing
        // MarginLayoutParams get their margins overwritten, and params of any other type are left
        // as they are.
        if(cacheLayoutParam == null){
            contentView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.topMargin = getItemTopMargin()
                it.leftMargin = getItemLeftMargin()
                it.rightMargin = getItemRightMargin()
                it.bottomMargin = getItemBottomMargin()
            }
        }else  {
            (cacheLayoutParam as? ViewGroup.MarginLayoutParams)?.also {
                it.topMargin = getItemTopMargin()
                it.leftMargin = getItemLeftMargin()
                it.rightMargin = getItemRightMargin()
                it.bottomMargin = getItemBottomMargin()
                contentView.layoutParams = it
            }
        }
        return object : ContentItemHolder(contentView), IExposure {
            override fun bindData(
                info: ItemInfo?,
                position: Int,
                payloads: MutableList<Any>,
                adapter: HomeContentAdapter
            ) {
                // An empty payload list means a full bind. Items without data, position -1 and
                // items whose type differs from getType are ignored, and localData is compared
                // with equals.
                if (payloads.isEmpty()) {
                    //如果是重复数据，不刷新当前item
                    if (info == null || position == -1 || info.data == null || info.type != getType()
                        || (localData == info && localPosition == position)
                    ) {
                        return
                    }
                    localPosition = position
                    localData = info
                    this@HolderBinder.onBindData(this, info.data, position, adapter)
                } else {
                    // Payload binds skip the checks above, so onUpdateData may receive null data.
                    this@HolderBinder.onUpdateData(this, info?.data, position, payloads, adapter)
                }
            }

            override fun exposure() {
                onExposure(this)
            }
        }
    }

    open fun onExposure(holder: ContentItemHolder) {}
    protected open fun onUpdateData(
        holder: ContentItemHolder,
        data: JsonElement?,
        position: Int,
        payloads: MutableList<Any>,
        adapter: HomeContentAdapter
    ) {}

    abstract fun onBindData(
        holder: ContentItemHolder,
        data: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    )
}
