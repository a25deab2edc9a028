/*
 * Shows each dashboard item as one grid cell with a value, a title and a trailing divider. Each
 * ItemViewHolder registers its dark-mode value colour once, when it is created. bind then fills
 * the value text and waits for it to be laid out before it styles the title. It hides the divider
 * at row ends and starts the item's route and click tracking on tap. The spanCount passed in must
 * match the grid's column count, because the divider rule depends on it.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.DashBoardItem

class DashBoardAdapter(val context: Context?, val dashBoardItems: List<DashBoardItem>, val spanCount: Int): RecyclerView.Adapter<DashBoardAdapter.ItemViewHolder>(){


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val valueText:TextView? = itemView.findViewById(R.id.dash_board_text)
        private val titleText:TextView? = itemView.findViewById(R.id.dash_board_title)
        private val dividerView:View = itemView.findViewById(R.id.divider)

        init {
            valueText?.let{

                // Registered once per holder rather than in bind, because holders are reused
                // across positions.
                DarkModeManager.instance.addViewAction(it, TextColor(it,context!!.getColor(R.color.color_gray_a)))
            }

        }


        fun bind(data: DashBoardItem,position: Int){

            valueText?.text = data.menuText

            valueText?.post {
                // lineCount is only valid after layout, hence the post. A value that wraps limits
                // the title to one line; otherwise the title gets up to two lines, ending in an
                // ellipsis.
                if(valueText.lineCount>1){
                    titleText?.setSingleLine()
                }else{
                    titleText?.maxLines = 2
                }

                titleText?.ellipsize = TextUtils.TruncateAt.END
                titleText?.text = data.menuTitle
            }

            // With spanCount 3 and 5 items, positions 2 (end of row) and 4 (last item) hide the
            // divider, while positions 0, 1 and 3 keep it.
            if((position+1)%spanCount==0||(position==dashBoardItems.size-1)){
                dividerView.visibility = View.GONE

            }else{
                // Set explicitly because a recycled holder may still have its divider hidden from
                // a previous position.
                dividerView.visibility = View.VISIBLE

            }

            itemView.setOnClickListener {
                DRouter.build(data.menuUrl).start(context)

                // Tracking reports a 1-based position.
                HomeOmegaUtil.trackEarningDashboardIconClick(data.menuId!!,position+1,data.menuUrl)

            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.gd_home_income_card_dash_board_item_layout,parent,false))
    }

    override fun getItemCount() = dashBoardItems.size


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(dashBoardItems[position],position)
    }



}
