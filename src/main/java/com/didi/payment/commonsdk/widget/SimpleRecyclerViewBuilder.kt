/*
 * Builds a vertical RecyclerView that shows one row per string, each row inflated from a layout
 * with a left image and a text. The setters fill the builder, then build creates the adapter and a
 * LinearLayoutManager. Image, margin and text size live in the companion object, so every builder
 * shares them, and each holder reads them only when a row is bound.
 */
package com.didi.payment.commonsdk.widget

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.utils.UIUtil
import com.didichuxing.drtl.drawable.setSrc
import com.didiglobal.driver.au.R

class SimpleRecyclerViewBuilder {
    private val mData: MutableList<String> = mutableListOf()

    companion object {
        // Shared by all builders: a setter on any builder changes the rows bound afterwards in
        // every list.
        private var mResId = R.drawable.dialog_left_text_drawable
        private var mItemMargin = 18f
        // Zero means the text keeps the size set in the layout.
        private var mTextSize = 0f
    }

    fun setData(data: List<String>): SimpleRecyclerViewBuilder {
        // Replaces the list rather than appending, so calling setData twice keeps only the second
        // list.
        if (mData.isNotEmpty()) {
            mData.clear()
        }
        mData.addAll(data)
        return this
    }

    fun setItemMargin(margin: Float): SimpleRecyclerViewBuilder {
        mItemMargin = margin
        return this
    }

    fun setTextSize(textSize: Float): SimpleRecyclerViewBuilder {
        mTextSize = textSize
        return this
    }

    fun setLeftImage(resId: Int): SimpleRecyclerViewBuilder {
        mResId = resId
        return this
    }

    fun build(context: Context): RecyclerView {
        return RecyclerView(context).apply {
            // The adapter gets this builder's own list, not a copy.
            adapter = SimpleListAdapter(mData)
            layoutManager = LinearLayoutManager(context)
        }
    }

    class SimpleListAdapter constructor(val mData: List<String>) : RecyclerView.Adapter<SimpleListAdapter.ViewHolder>() {
        class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val mLeftImageview: ImageView? = itemView.findViewById(R.id.iv_left_img)
            private val mTextContentView: TextView? = itemView.findViewById(R.id.tv_content)
            private val mItemContainer: ConstraintLayout? = itemView.findViewById(R.id.content_container)
            /**
             * Read once per holder, before bindData changes it, so the first row can return to the
             * layout's margin after its holder is recycled.
             */
            private val mDefaultTopMargin: Int = (mItemContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

            fun bindData(data: String, position: Int) {
                mLeftImageview?.apply {
                    setSrc(mResId)
                }

                mTextContentView?.apply {
                    text = data
                }

                if (mTextSize != 0f) {
                    mTextContentView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize)
                }

                mItemContainer?.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        // Row 0 keeps the layout margin. Any other row gets mItemMargin in dp
                        // converted to pixels, which is 18 dp by default.
                        it.topMargin = if (position != 0) UIUtil.dp2px(mItemMargin) else mDefaultTopMargin
                        // Setting the params back makes the view lay out again with the new
                        // margin.
                        mItemContainer.layoutParams = it
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return LayoutInflater.from(parent.context).inflate(R.layout.simple_dialog_item_view, parent, false).let {
                ViewHolder(it)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindData(mData[position], position)
        }

        override fun getItemCount(): Int {
            // Same as mData.size, so an empty list gives zero rows.
            return if (mData.isNotEmpty()) mData.size else 0
        }
    }

}
