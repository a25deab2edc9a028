/*
 * RecyclerView adapter for the bottom sheet that shows either content rows or a single placeholder
 * row for the empty, error or loading state. Callers push content with setBottomSheetData or a
 * state with setFallbackType; each call clears the other's state and refreshes the whole list.
 * getItemCount and getItemViewType read items and fallbackType to choose rows, and
 * onCreateViewHolder builds one view per type. onBindViewHolder passes data to the holder and
 * stretches the last row's bottom margin using the attached RecyclerView's height. Retry clicks on
 * placeholders post BannerParams events on the default EventBus.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.banner.AdBannerListView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.EmptyContentView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.LoadingView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.NetworkErrorRetryView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.todo.TodoListView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.trippicker.TripPickerItemView
import com.didiglobal.lambo.ReporterFactory
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

// Fallback view types shown while there is no list content
private const val FALLBACK_TYPE_NOT_SET = -1
/**
 * Placeholder types 0 to 2 sit below the content types 3 to 5, so the two sets never collide as
 * view types.
 */
private const val FALLBACK_TYPE_EMPTY_VIEW = 0
private const val FALLBACK_TYPE_ERROR_VIEW = 1
private const val FALLBACK_TYPE_LOADING_VIEW = 2

class SubComponentAdapter(context: Context) : RecyclerView.Adapter<SubComponentViewHolder>() {

    private var recyclerView: RecyclerView? = null
    /**
     * Pixel spacing, used as the minimum bottom margin of every content row.
     */
    private val spacing = ScreenUtils.dpToPx(8f)
    private var bottomSheetData: BottomSheetResponse.BottomSheetData? = null
    private var items: ArrayList<BottomSheetResponse.BottomSheetItem> = ArrayList()
    /**
     * Starts as LOADING, so a new adapter reports one loading row before any data arrives.
     */
    private var fallbackType = FALLBACK_TYPE_LOADING_VIEW

    /**
     * Maps the server's item type string to a view type. Null or unknown strings map to
     * View.NO_ID, which onCreateViewHolder turns into an empty plain View.
     */
    object ViewTypeMapper {
        const val VIEW_TYPE_TODO = 3
        const val VIEW_TYPE_TRIP_PICKER = 4
        const val VIEW_TYPE_AD_BANNER = 5
        const val STR_VIEW_TYPE_TODO = "todo"
        const val STR_VIEW_TYPE_TRIP_PICKER = "trip_picker"
        const val STR_VIEW_TYPE_AD_BANNER ="banner"
        fun getViewType(strViewType: String?) = when(strViewType) {
            STR_VIEW_TYPE_TODO -> VIEW_TYPE_TODO
            STR_VIEW_TYPE_TRIP_PICKER -> VIEW_TYPE_TRIP_PICKER
            STR_VIEW_TYPE_AD_BANNER -> VIEW_TYPE_AD_BANNER
            else -> View.NO_ID
        }

        /**
         * True for exactly the strings that getViewType maps to a content view type.
         */
        fun isSupportedType(strViewType: String?) = when (strViewType) {
            STR_VIEW_TYPE_TODO -> true
            STR_VIEW_TYPE_TRIP_PICKER -> true
            STR_VIEW_TYPE_AD_BANNER -> true
            else -> false
        }
    }

    /**
     * Takes content and drops any placeholder state. With a null or empty list, items is empty and
     * fallbackType is NOT_SET, so getItemCount returns 0 and nothing shows.
     */
    fun setBottomSheetData(data: BottomSheetResponse.BottomSheetData) {
        this.bottomSheetData = data
        if (data.bottomSheetList?.size?:0 > 0) {
            // Copies the list, so later changes to the response do not alter the rows.
            items = ArrayList(data.bottomSheetList!!)
        } else {
            items = ArrayList()
        }
        fallbackType = FALLBACK_TYPE_NOT_SET
        notifyDataSetChanged()
    }

    /**
     * Accepts only the three placeholder types; -1 or any other value leaves the state unchanged.
     * A valid type discards content, so the list shows exactly one row.
     */
    fun setFallbackType(type: Int) {
        if (isFallbackType(type)) {
            bottomSheetData = null
            items = ArrayList()
            fallbackType = type
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubComponentViewHolder {
        val view = when (viewType) {
            FALLBACK_TYPE_EMPTY_VIEW -> {
                EmptyContentView(parent.context).apply {
                    setRetryListener(this@SubComponentAdapter::onEmptyRetryClick)
                }
            }
            FALLBACK_TYPE_ERROR_VIEW -> {
                NetworkErrorRetryView(parent.context).apply {
                    setRetryListener(this@SubComponentAdapter::onErrorRetryClick)
                }
            }
            FALLBACK_TYPE_LOADING_VIEW -> {
                LoadingView(parent.context)
            }
            ViewTypeMapper.VIEW_TYPE_TRIP_PICKER -> {
                TripPickerItemView(parent.context)
            }
            ViewTypeMapper.VIEW_TYPE_TODO -> {
                TodoListView(parent.context)
            }
            ViewTypeMapper.VIEW_TYPE_AD_BANNER -> {
                AdBannerListView(parent.context)
            }
            else -> {
                // Covers View.NO_ID and any other unmapped type with an empty View; bind skips it
                // because it does not implement BottomSheetListener.
                View(parent.context)
            }
        }
        return SubComponentViewHolder(view)
    }

    /**
     * Posts a BannerParams event whose link marks a retry from the empty view; the error handler
     * differs only in its link.
     */
    private fun onEmptyRetryClick(v: View) {
        EventBus.getDefault().post(BannerParams(enabled = true, dismissible = true, link = "empty_manual_refresh"))
    }

    private fun onErrorRetryClick(v: View) {
        EventBus.getDefault().post(BannerParams(enabled = true, dismissible = true, link = "error_manual_refresh"))
    }

    override fun onBindViewHolder(holder: SubComponentViewHolder, position: Int) {
        // With no items, placeholder rows are never bound and keep the state they were built with.
        if (items.size > 0) {
            holder.bind(bottomSheetData, items.getOrNull(position))
            val layoutParams = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                var bottomSpace = spacing
                // The last item's bottom margin fills the remaining height of the list
                if (position == items.size - 1) {
                    // Before attach, or before the RecyclerView has been measured, the height is 0
                    // and the margin stays at spacing.
                    val maxOffset = recyclerView?.measuredHeight ?: 0
                    if (maxOffset > 0) {
                        val offset = measureItemHeight(holder.itemView).coerceAtLeast(0)
                        if (offset >= 0) {
                            // E.g. a 1000 px list and a 300 px row give a 700 px margin, while a
                            // 1200 px row gives spacing, so the margin never drops below it.
                            bottomSpace = (maxOffset - offset).coerceAtLeast(spacing)
                        }
                    }
                }
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomSpace)
            }
        }
    }

    /**
     * Measures the row through the layout manager with no extra used space and returns its
     * measured height. Any exception is logged with its text through the default reporter and
     * yields 0, which makes the last row's margin the full list height.
     */
    private fun measureItemHeight(itemView: View): Int {
        try {
            recyclerView?.layoutManager?.measureChild(itemView, 0, 0)
            return itemView.measuredHeight
        } catch (e: Exception) {
            ReporterFactory.createDefault().logEventWithParams("2023首页改版", "底部抽屉测量视图异常", hashMapOf<String, Any>("exception_simple_trace" to e.toString()))
        }
        return 0
    }

    /**
     * One placeholder row when there is no content and a fallback type is set; otherwise the
     * content size, which is 0 after setBottomSheetData with an empty list.
     */
    override fun getItemCount() = when {
        items.size == 0 && isFallbackType(fallbackType) -> 1
        else -> items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Uses the fallback constant itself as the view type, matching the placeholder
            // branches of onCreateViewHolder.
            items.size == 0 && isFallbackType(fallbackType) -> fallbackType
            else -> {
                val item = items.getOrNull(position)
                ViewTypeMapper.getViewType(item?.type)
            }
        }
    }

    /**
     * Keeps the RecyclerView so onBindViewHolder can read its height and measure rows; detach
     * clears it so no stale list is used.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private fun isFallbackType(type: Int) = type == FALLBACK_TYPE_EMPTY_VIEW || type == FALLBACK_TYPE_ERROR_VIEW || type == FALLBACK_TYPE_LOADING_VIEW

}
