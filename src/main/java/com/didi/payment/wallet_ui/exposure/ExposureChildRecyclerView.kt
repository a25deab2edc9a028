/*
 * Reports which bound data items are visible each time scrolling comes to rest, or whenever
 * exposure() is called directly. The visible range is read inside a runnable posted to the main
 * looper. The matching items are copied from bindDataList and passed to onExposure. Subclasses
 * supply both the list and the callback, and the list must be indexed the same way as the adapter
 * positions.
 */
package com.didi.payment.wallet_ui.exposure

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet_ui.findFirstVisibleItemPosition
import com.didi.payment.wallet_ui.findLastVisibleItemPosition

abstract class ExposureChildRecyclerView<D> @JvmOverloads constructor(context: Context, controlAttrs: AttributeSet? = null) : RecyclerView(context, controlAttrs) {

    abstract var bindDataList: List<D>?

    private val mExposureHandler: Handler = Handler(Looper.getMainLooper())

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            exposure()
        }
    }

    fun exposure() {
        mExposureHandler.post {
            val firstPos = findFirstVisibleItemPosition()
            val lastPos = findLastVisibleItemPosition()
            val dataList = bindDataList
            // Skips the report when no list is set, nothing is visible, or the visible range runs
            // past the list's end.
            if (dataList == null || firstPos < 0 || lastPos < 0 || firstPos > lastPos || lastPos >= dataList.size) {
                return@post
            }

            try {
                val curBindDataList: ArrayList<D> = ArrayList()
                // The range is inclusive: positions 2..4 pass three items.
                for (item in firstPos..lastPos) {
                    curBindDataList.add(dataList[item])
                }
                // Exceptions thrown by onExposure are caught and dropped.
                onExposure(curBindDataList)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 可见区域内的数据曝光回调
     */
    protected abstract fun onExposure(curBindDataList: List<D>)

}
