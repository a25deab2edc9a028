/*
 * Base RecyclerView holder for the wallet home content list. Subclasses implement bindData and
 * exposure, while the helpers here find child views by id, cache them in a SparseArrayCompat, and
 * set text, images, visibility and click listeners on them. Every helper goes through getView, so
 * repeated calls for the same id reuse the cached view.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo

abstract class ContentItemHolder(contentItemView: View) : RecyclerView.ViewHolder(contentItemView) {
    /**
     * Cache of child views keyed by view id. getView fills it lazily, and it is kept for the life
     * of the holder.
     */
    private var viewHolder = SparseArrayCompat<View>()

    abstract fun bindData(
        info: ItemInfo?,
        position: Int,
        payloads: MutableList<Any>,
        adapter: HomeContentAdapter
    )


    /**
     * The safe cast means a missing view, or a view of another type, gives null, and the setters
     * below then silently do nothing.
     */
    inline fun <reified T> getViewWithType(viewId: Int): T? {
        return getView(viewId) as? T
    }

    fun getView(viewId: Int): View? {
        var view = viewHolder[viewId]
        if (view == null) {
            // Views that are not found are not cached
            view = itemView.findViewById(viewId) ?: return null
            viewHolder.put(viewId, view)
        }
        return view
    }

    fun setText(viewId: Int, text: CharSequence?) {
        getViewWithType<TextView>(viewId)?.text = text
    }


    fun setImage(viewId: Int, resId: Int) {
        getViewWithType<ImageView>(viewId)?.setImageResource(resId)
    }

    fun setImage(viewId: Int, bmp: Drawable?) {
        getViewWithType<ImageView>(viewId)?.setImageDrawable(bmp)
    }

    fun setGone(vararg viewId: Int) {
        viewId.forEach { getView(it)?.visibility = View.GONE }
    }


    fun setVisible(vararg viewId: Int) {
        viewId.forEach { getView(it)?.visibility = View.VISIBLE }
    }


    fun setInvisible(vararg viewId: Int) {
        viewId.forEach { getView(it)?.visibility = View.INVISIBLE }
    }


    fun setOnClick(viewId: Int, listener: ((v: View) -> Unit)) {
        click(getView(viewId), listener)
    }

    fun clearClick(viewId: Int) {
        getView(viewId)?.setOnClickListener(null)
    }

    abstract fun exposure()
}
