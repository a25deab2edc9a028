/*
 * Feeds the income card RecyclerView from IncomeCardListData: updateData flattens the cards into
 * FunctionItems, and each item name picks a view type. When the list is empty a single fallback
 * row (loading, network error or empty) is shown instead, chosen by fallbackType. Callers can
 * remove one item and later restore it, and a pending removal also filters income_goal items out
 * of later updates. Every change ends in notifyDataSetChanged.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.EmptyContentView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.LoadingView
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback.NetworkErrorRetryView
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard.DashBoardCardView
import com.didiglobal.driver.home.component.incomecard.subcompoent.incomegoal.IncomeGoalView
import com.didiglobal.driver.home.component.incomecard.subcompoent.newcamp.NewCampView
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardCardViewV2
import com.didiglobal.driver.home.component.incomecard.topsheet.SheetOptions
import org.greenrobot.eventbus.EventBus

// View types: 1 dashboard, 2 income goal, 3 reward card, 4 new driver camp,
// 100 loading, 101 network error, 102 empty content
class IncomeCardSubComponentAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed whole to every bound row; reset to null when a fallback is shown.
     */
    private var incomeCardData: IncomeCardResponse.IncomeCardListData? = null
    private var functionList = ArrayList<FunctionItem>()

    private var showingFallback = false

    /**
     * removedIndex is recorded even when the position is rejected; removedItem and hasRemovedItem
     * drive restoreRemovedFunction and the income_goal filter in updateData.
     */
    private var removedIndex = 0
    private var removedItem: FunctionItem? = null
    private var hasRemovedItem = false

    /**
     * Starts at 100, so before any data arrives the list shows one LoadingView row.
     */
    private var fallbackType: Int = 100

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as IncomeCardSubComponentViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * An empty list before or after filtering switches to the empty-content fallback and stops, so
     * fallbackType only becomes -1 when at least one item remains.
     */
    fun updateData(data: IncomeCardResponse.IncomeCardListData) {
        incomeCardData = data

        // rebuild function list
        functionList = data.getFunctionList()
        if (functionList.size == 0) {
            showFallback(102)
            return
        }

        try {
            // While a removal is pending, each update drops every item named income_goal,
            // whichever item was actually removed.
            if (hasRemovedItem) {
                val i = functionList.iterator();
                while (i.hasNext()){
                    if (i.next().name == "income_goal"){
                        i.remove()
                    }
                }
            }
        }catch (e:Exception){
            Log.d("IncomeCardView", "isComeGoalRemoved exception")
        }


        if (functionList.size == 0) {
            showFallback(102)
            return
        }

        // -1 is not a fallback type, so the count and view types now come from functionList.
        fallbackType = -1
        notifyDataSetChanged()
    }

    /**
     * Ignores positions outside the list; removing the last item leaves an empty list with no
     * fallback row unless fallbackType is still a fallback value.
     */
    fun removeFunctionAt(position: Int) {
        removedIndex = position
        if (position < 0 || functionList.size <= position) {
            return
        }

        removedItem = functionList[removedIndex]
        functionList.removeAt(removedIndex)
        hasRemovedItem = true
        notifyDataSetChanged()
    }

    /**
     * Does nothing unless an item was removed, and the item is appended at the end rather than put
     * back at removedIndex.
     */
    fun restoreRemovedFunction() {
        if (removedItem == null) {
            return
        }

        // contains uses FunctionItem.equals, so an item with null content is never found and is
        // always appended again.
        if (!functionList.contains(removedItem!!) && hasRemovedItem) {
            functionList.add(removedItem!!)
            hasRemovedItem = false
            notifyDataSetChanged()
        }
    }

    /**
     * Accepts only 100, 101 or 102; any other type leaves the current state untouched.
     */
    fun showFallback(type: Int) {
        if (!isFallbackType(type)) {
            return
        }
        // set to initial data
        incomeCardData = null
        showingFallback = true
        functionList = ArrayList()
        fallbackType = type

        // notify
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        // Example: empty list with fallbackType 101 gives a count of 1 and view type 101, which
        // creates a NetworkErrorRetryView.
        if (functionList.size == 0 && isFallbackType(fallbackType)) {
            return 1
        }

        return functionList.size
    }

    override fun getItemViewType(position: Int): Int {

        if (functionList.size == 0
                && isFallbackType(fallbackType)) {
            return fallbackType
        }

        // Names not listed here give -1, which createItemViewHolder turns into an empty View.
        return when (functionList[position].name) {
            "dash_board" -> {
                1
            }
            "income_goal" -> {
                2
            }
            "new_reward_card" -> {
                3
            }
            "new_driver_camp" -> {
                4
            }
            else -> -1
        }
    }

    private fun isFallbackType(type: Int): Boolean {
        return when (type) {
            100,
            101,
            102 -> true
            else -> false
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IncomeCardSubComponentViewHolder {
        val context = parent.context

        return IncomeCardSubComponentViewHolder(
                when (viewType) {
                    1 -> DashBoardCardView(context)
                    2 -> IncomeGoalView(context)
                    3 -> RewardCardViewV2(context)
                    4 -> NewCampView(context)
                    100 -> LoadingView(context)
                    101 -> NetworkErrorRetryView(context)
                    102 -> EmptyContentView(context)
                    else -> {
                        View(context)
                    }
                }
        )
    }

    /**
     * Content is bound only when real items exist, so fallback rows get just their retry listener.
     */
    fun bindViewHolder(holder: IncomeCardSubComponentViewHolder, position: Int) {
        if (functionList.size > 0) {
            holder.bindContent(functionList[position], incomeCardData)
        }

        if (holder.itemViewType == 101) {
            (holder.itemView as? NetworkErrorRetryView)?.setRetryListener(NetworkRetryClickListener())
        }

        if (holder.itemViewType == 102) {
            (holder.itemView as? EmptyContentView)?.setRetryListener(EmptyRetryClickListener())
        }
    }


    class NetworkRetryClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Both retry buttons post the same SheetOptions(true) event on the default EventBus;
            // any reload is left to its subscribers.
            EventBus.getDefault().post(SheetOptions(true))
        }
    }

    class EmptyRetryClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            EventBus.getDefault().post(SheetOptions(true))
        }
    }


}
