/*
 * Backs a RecyclerView with a list of items, optional header views and an optional placeholder
 * shown when the list is empty. Adapter positions are laid out as the headers first, then either
 * the single placeholder row or one row per data item. View types route creation: headers use
 * types counting up from Int.MIN_VALUE, the placeholder uses Int.MAX_VALUE - 1, and items use the
 * default type. Item holders are built by reflection from the holder type argument found on the
 * subclass. Click listeners are attached when a holder is created and translate adapter positions
 * into data indices before calling the registered listener.
 */
package com.didiglobal.driver.common.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.driver.common.widget.adapter.listener.OnItemChildClickListener
import com.didiglobal.driver.common.widget.adapter.listener.OnItemChildLongClickListener
import com.didiglobal.driver.common.widget.adapter.listener.OnItemClickListener
import com.didiglobal.driver.common.widget.adapter.listener.OnItemLongClickListener

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * 基于RecyclerView.Adapter构造的通用的Adapter
 *
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(
    @LayoutRes
    val layoutResId: Int,

    data: MutableList<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Listeners are checked only when a holder is created, so one must be set before holders exist
     * for its handlers to be attached.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private var onItemChildLongClickListener: OnItemChildLongClickListener? = null
    /**
     * Ordered sets, so a duplicate id is wired once and ids are handled in insertion order.
     */
    private val childClickIds = linkedSetOf<Int>()
    private val childLongClickIds = linkedSetOf<Int>()

    /**
     * Never null: a null constructor list becomes an empty ArrayList.
     */
    var data = data ?: arrayListOf()
        private set

    /**
     * Set only by setEmptyView; until then an empty list shows no placeholder row.
     */
    private var emptyViewShown = false

    /** Rows shown above the items, in the order added; they take the first positions. */
    private val headers = arrayListOf<View>()

    val headerCount: Int
        get() = headers.size

    fun addHeader(header: View) {
        headers.add(header)
        // A full refresh is needed because every item position shifts down by one.
        notifyDataSetChanged()
    }

    /**
     * 当列表为空需要显示的占位视图
     */
    open lateinit var mEmptyLayout: FrameLayout

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows need no binding; for items the header count is subtracted, e.g. with 2
        // headers position 3 binds data index 1.
        if (position >= headers.size) bindItem(holder as VH, position - headers.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Header types count up from Int.MIN_VALUE, one per header.
        val header = headers.getOrNull(viewType - Int.MIN_VALUE)
        // For non-header types the subtraction overflows to a negative index, e.g. 0 -
        // Int.MIN_VALUE wraps to Int.MIN_VALUE, so getOrNull returns null. Detaching is needed
        // because a View with a parent cannot be added to another.
        if (header != null) {
            (header.parent as? ViewGroup)?.removeView(header)
            return object : RecyclerView.ViewHolder(header) {}
        }
        return createItemViewHolder(parent, viewType)
    }

    final override fun getItemCount(): Int {
        // The placeholder replaces all item rows with exactly one row.
        return headers.size + if (isEmptyState()) 1 else data.size
    }

    fun hasEmptyLayout(): Boolean = this::mEmptyLayout.isInitialized

    /**
     * 根据当前数据源是否为空来判断是否占位布局类型
     */
    fun isEmptyState(): Boolean {
        // The placeholder counts only if the layout exists, holds a view, has been shown and the
        // data is empty.
        return if (!hasEmptyLayout() || mEmptyLayout.childCount == 0) {
            false
        } else if (emptyViewShown) {
            data.isEmpty()
        } else {
            false
        }
    }

    /**
     * 设置占位view
     */
    fun setEmptyView(emptyView: View) {
        // The wrapper layout is created once, copying the view's width and height or filling the
        // parent; later calls only copy a new size onto it.
        if (!hasEmptyLayout()) {
            mEmptyLayout = FrameLayout(emptyView.context).apply {
                layoutParams = emptyView.layoutParams?.run {
                    ViewGroup.LayoutParams(width, height)
                }
                    ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else {
            emptyView.layoutParams?.run {
                mEmptyLayout.layoutParams = mEmptyLayout.layoutParams.apply {
                    width = this@run.width
                    height = this@run.height
                }
            }
        }
        mEmptyLayout.apply {
            removeAllViews()
            addView(emptyView)
        }
        emptyViewShown = true
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Header i gets Int.MIN_VALUE + i, which onCreateViewHolder turns back into index i.
        if (position < headers.size) return Int.MIN_VALUE + position
        return if (emptyViewShown && data.isEmpty()) Int.MAX_VALUE - 1 else super.getItemViewType(position - headers.size)
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The single shared placeholder layout is reused, so it is detached from any earlier
        // parent first; item rows are inflated against the parent without being attached.
        return if (viewType == Int.MAX_VALUE - 1 && hasEmptyLayout()) {
            (mEmptyLayout.parent as? ViewGroup)?.removeView(mEmptyLayout)
            createViewHolder(mEmptyLayout)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            createViewHolder(itemView).also {
                initClickListeners(it, viewType)
            }
        }
    }

    protected open fun createViewHolder(view: View): VH {
        var holderType: Class<*>? = null
        var clazz: Class<*>? = javaClass
        // Walks up from the runtime class until some superclass declares a holder type argument.
        while (holderType == null && clazz != null) {
            holderType = findViewHolderClass(clazz)
            clazz = clazz.superclass
        }
        var vh: VH? = null
        if (holderType == null) {
            // Without a declared holder type a plain BaseViewHolder is used; the cast to VH is not
            // checked at runtime because of erasure.
            vh = BaseViewHolder(view) as? VH
        } else {
            vh = instantiateViewHolder(holderType, view)
        }
        @Suppress("UNCHECKED_CAST")
        return vh ?: BaseViewHolder(view) as VH
    }

    private fun findViewHolderClass(clazz: Class<*>): Class<*>? {
        var holderType: Class<*>? = null
        // Only the direct generic superclass of clazz is read, e.g. for MyAdapter extending
        // BaseRecyclerAdapter<Item, MyHolder>, Item is skipped and MyHolder is returned.
        val superClass = clazz.genericSuperclass
        if (superClass is ParameterizedType) {
            val actualTypes = superClass.actualTypeArguments
            for (actualType in actualTypes) {
                if (actualType is Class<*>) {
                    if (BaseViewHolder::class.java.isAssignableFrom(actualType)) {
                        holderType = actualType
                        break
                    }
                } else if (actualType is ParameterizedType) {
                    val rawType = actualType.rawType
                    if (rawType is Class<*>) {
                        if (BaseViewHolder::class.java.isAssignableFrom(rawType)) {
                            holderType = rawType
                            break
                        }
                    }
                }
            }
        }
        return holderType
    }

    @Suppress("UNCHECKED_CAST")
    private fun instantiateViewHolder(clazz: Class<*>, view: View): VH? {
        try {
            // The constructor lookup uses the holder's declaring class, so an inner holder may be
            // declared in this adapter's class or any of its superclasses.
            return if (clazz.isMemberClass && !Modifier.isStatic(clazz.modifiers)) {
                // inner class: its constructor takes the outer adapter instance
                clazz.getDeclaredConstructor(clazz.declaringClass, View::class.java).run {
                    // Lets private or non-public holder constructors be called.
                    isAccessible = true
                    newInstance(this@BaseRecyclerAdapter, view) as VH
                }
            } else {
                clazz.getDeclaredConstructor(View::class.java).run {
                    isAccessible = true
                    newInstance(view) as VH
                }
            }
        } catch (e: NoSuchMethodException) {
            // Only these four reflection failures are caught; they yield null and createViewHolder
            // falls back to BaseViewHolder, while any other exception propagates.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    open fun bindItem(viewHolder: VH, position: Int) {
        // The placeholder row has no data item, so conversion is skipped.
        if (viewHolder.itemViewType == Int.MAX_VALUE - 1) return
        convert(viewHolder, data[position])
    }

    protected abstract fun convert(helper: VH, item: T)

    protected open fun initClickListeners(viewHolder: VH, viewType: Int) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener { view ->
                val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headers.size }
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick(view, position)
            }
        }

        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener { view ->
                val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headers.size }
                // Returning false leaves the long press unconsumed when the row has no position.
                if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                onItemLongClick(view, position)
            }
        }

        if (onItemChildClickListener != null) {
            // An anonymous function is used so that return skips only an id missing from this
            // holder, not the remaining ids.
            childClickIds.forEach(fun(id: Int) {
                val view = viewHolder.getViewOrNull(id) ?: return
                if (!view.isClickable) {
                    view.isClickable = true
                }
                view.setOnClickListener { view ->
                    val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headers.size }
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    onChildClick(view, position)
                }
            })
        }

        if (onItemChildLongClickListener != null) {
            childLongClickIds.forEach(fun(id: Int) {
                val view = viewHolder.getViewOrNull(id) ?: return
                if (!view.isLongClickable) {
                    view.isLongClickable = true
                }
                view.setOnLongClickListener { view ->
                    val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headers.size }
                    if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                    onChildLongClick(view, position)
                }
            })
        }
    }

    protected open fun onItemClick(view: View, position: Int) {
        onItemClickListener?.onItemClick(this, view, position)
    }

    /**
     * Reports the press as unconsumed when no listener is set.
     */
    protected open fun onItemLongClick(view: View, position: Int) = onItemLongClickListener?.onItemLongClick(this, view, position)
        ?: false

    protected open fun onChildClick(view: View, position: Int) {
        onItemChildClickListener?.onItemChildClick(this, view, position)
    }

    protected open fun onChildLongClick(view: View, position: Int) = onItemChildLongClickListener?.onItemChildLongClick(this, view, position)
        ?: false

}
