/*
 * Turns bottom sheet data into a RecyclerView list of cards, one row per FuncItem, mapping each
 * item's name to a view type and each type to a card view. setData and clear replace the whole
 * list, while onTimesBuyoutChanged patches just the "pay_buy_hour" card, editing the adapter's own
 * functions copy and the response's funcList at the same index. The peak tips, section title and
 * income goal rows share one lazily built IncomeCombineView, which is cleared on every full reset.
 * After clear, a single ErrorView row is shown, and its retry button posts a refresh event on the
 * EventBus.
 */
package com.didiglobal.driver.component.bottomsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.base.holder.BottomSheetRefreshAction
import com.didiglobal.driver.comp.empty.ErrorView
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.TimesBuyoutResponse
import com.didiglobal.driver.component.bottomsheet.subcomponent.DemandCurveView
import com.didiglobal.driver.component.bottomsheet.subcomponent.IncomeCombineView
import com.didiglobal.driver.component.bottomsheet.subcomponent.TimesBuyoutView
import com.didiglobal.driver.component.bottomsheet.subcomponent.camp.NewCampView
import com.didiglobal.driver.component.bottomsheet.subcomponent.pointscenter.RewardPointsCenterCardView
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardView
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardCardViewV2
import org.greenrobot.eventbus.EventBus

class SubComponentAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One instance for all three income-related view types; createItemViewHolder hands it to only
     * one holder at a time.
     */
    private val incomeCombineView: IncomeCombineView by lazy {
        IncomeCombineView(context)
    }

    /**
     * Kept so each binder receives the whole data object, and so buyout edits can be mirrored into
     * its funcList.
     */
    private var response: BottomSheetResponse.BottomSheetData? = null
    private var functions = arrayListOf<BottomSheetResponse.FuncItem>()

    /**
     * 数据是否被清空
     */
    private var empty = false

    fun setData(data: BottomSheetResponse.BottomSheetData) {
        this.response = data
        // Copied, so the list the adapter indexes is its own; buyout edits are then applied to
        // this list and to the response list separately.
        this.functions = ArrayList(data.funcList)
        this.empty = false
        // The shared combined view is cleared on every full data change, before the rebind that
        // notifyDataSetChanged triggers.
        incomeCombineView.clearViews()
        notifyDataSetChanged()
    }

    /**
     * 清空数据
     */
    fun clear() {
        // empty tells a deliberate clear apart from never having had data; only a cleared, empty
        // list shows the single error row.
        this.empty = true
        this.functions = arrayListOf()
        this.response = null
        incomeCombineView.clearViews()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(viewHolder as SubComponentViewHolder, position)
    }

    override fun getItemCount(): Int {
        // After clear() the count is 1, for the error row; before any setData, or after setData
        // with an empty funcList, the count is 0.
        return if (functions.size == 0 && empty) 1 else functions.size
    }

    override fun getItemViewType(position: Int): Int {
        if (functions.size == 0 && empty) return TYPE_EMPTY

        // Any unknown name maps to -1, which createItemViewHolder turns into a blank View.
        val func = functions[position]
        return when (func.name) {
            "income_goal" -> TYPE_INCOME_GOAL
            "peak_tips" -> TYPE_PEAK_TIPS
            "section_title" -> TYPE_SECTION_TITLE
            "demand_curve" -> TYPE_DEMAND_CURVE
            "reward_card" -> TYPE_REWARD_CARD
            "pay_buy_hour" -> TYPE_TIMES_BUYOUT
            "reward_points_center_card" -> TYPE_REWARD_POINTS_CENTER_CARD
            "new_reward_card" -> TYPE_NEW_REWARD_CARD
            "new_driver_camp" -> TYPE_NEW_DRIVER_CAMP
            else -> -1
        }
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SubComponentViewHolder {
        val context = parent.context
        val item = when (viewType) {
            // Only a holder created while the shared view has no parent gets it; any other holder
            // of these types gets an empty placeholder View, so one combined view stands in for
            // all income-related rows.
            TYPE_PEAK_TIPS, TYPE_SECTION_TITLE, TYPE_INCOME_GOAL ->
                if (null == incomeCombineView.parent) incomeCombineView else View(context)
            TYPE_REWARD_CARD -> RewardCardView(context)
            TYPE_DEMAND_CURVE -> DemandCurveView(context)
            TYPE_TIMES_BUYOUT -> TimesBuyoutView(context)
            TYPE_REWARD_POINTS_CENTER_CARD -> RewardPointsCenterCardView(context)
            TYPE_NEW_REWARD_CARD -> RewardCardViewV2(context)
            TYPE_NEW_DRIVER_CAMP -> NewCampView(context)
            TYPE_EMPTY -> ErrorView(context)
            else -> View(context)
        }

        return SubComponentViewHolder(item)
    }

    fun bindItemViewHolder(holder: SubComponentViewHolder, position: Int) {
        // Skipped for the error row, since indexing an empty functions list would fail; a null
        // response falls back to a default BottomSheetData.
        if (functions.size > 0) {
            holder.bind(response ?: BottomSheetResponse.BottomSheetData(), functions[position])
        }

        val itemView = holder.itemView
        // The retry listener is set again on every bind of the error row and asks for a reload by
        // posting BottomSheetRefreshAction.
        if (holder.itemViewType == TYPE_EMPTY && itemView is ErrorView) {
            itemView.setRetryListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    EventBus.getDefault().post(BottomSheetRefreshAction())
                }
            })
        }
    }

    /**
     * 包月更新
     */
    fun onTimesBuyoutChanged(data: TimesBuyoutResponse.TimesBuyoutData?) {
        // Takes the last "pay_buy_hour" item; when there is none, index becomes -1.
        val func = functions.withIndex().findLast {
            (_, value) -> value.name == "pay_buy_hour"
        }

        val index = func?.index ?: -1

        // Null data or isSlitTime false hides the buyout: visible is set false and the card is
        // removed if present, while removeItem ignores -1.
        if (data == null || !data.isSlitTime) {
            response?.visible = false
            removeItem(index)
        } else {
            response?.visible = true

            // With a null item only the visible flag changes; the list is left as it is.
            if (data.item != null) {
                if (index < 0) insertTimesBuyout(data)
                else replaceTimesBuyout(index, data)
            }
        }
    }

    /**
     * 插入包月卡片
     */
    private fun insertTimesBuyout(data: TimesBuyoutResponse.TimesBuyoutData) {
        // A non-empty list gets the card at its head. An empty one is rebuilt through setData with
        // this single item, which also resets empty.
        if (functions.size > 0) {
            val item = data.item!!
            functions.add(0, item)
            //  插入到展示的首部
            val list = response?.funcList
            if (list != null && list.size > 0) {
                list.add(0, item)
            }
            notifyItemInserted(0)
        } else {
            // Local value shadowing the response field; setData stores it as the new response.
            val response = BottomSheetResponse.BottomSheetData()
            response.funcList.add(data.item!!)
            setData(response)
        }

    }

    /**
     * 替换包月卡片
     */
    private fun replaceTimesBuyout(index: Int, data: TimesBuyoutResponse.TimesBuyoutData) {
        // Guards against the -1 "not found" index.
        if (index >= 0) {
            val item = data.item!!
            functions[index] = item
            val list = response?.funcList
            if (list != null && list.size > 0) {
                list[index] = item
            }
            notifyItemChanged(index)
        }
    }

    /**
     * 删除卡片
     */
    private fun removeItem(index: Int) {
        // -1 means no buyout card exists, so nothing is removed or notified.
        if (index >= 0) {
            functions.removeAt(index)
            val list = response?.funcList
            if (list != null && list.size > 0) {
                list.removeAt(index)
            }
            notifyItemRemoved(index)
        }
    }

    /**
     * View types; 10 marks the error row, and -1 from getItemViewType means unknown.
     */
    companion object {
        /** 收入目标卡片 */
        private const val TYPE_INCOME_GOAL = 0

        /** 高峰卡片 */
        private const val TYPE_PEAK_TIPS = 1

        /** 奖励卡 */
        private const val TYPE_REWARD_CARD = 2

        /** 需求曲线卡 */
        private const val TYPE_DEMAND_CURVE = 3

        /**
         * 标题卡片
         */
        private const val TYPE_SECTION_TITLE = 4

        /**
         * 包月卡片
         */
        private const val TYPE_TIMES_BUYOUT = 5

        private const val TYPE_REWARD_POINTS_CENTER_CARD = 6

        private const val TYPE_NEW_REWARD_CARD = 7

        private const val TYPE_NEW_DRIVER_CAMP = 8

        private const val TYPE_EMPTY = 10
    }
}
