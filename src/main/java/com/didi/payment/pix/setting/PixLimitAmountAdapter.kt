/*
 * Shows Pix payment-limit groups in a RecyclerView, one card per `quotaList` item, with a row
 * built in code for each entry of that item. `onBindViewHolder` fills the card's title,
 * description and icon. It then rebuilds the holder's entry container with one ConstraintLayout
 * row per entry, whose click either opens `PixSetAmountActivity` or routes to a result page, and
 * logs a tracking event. The notice list from the same `PixData` is drawn only under the last
 * card. `data` is read on every bind, so replacing it only shows after the adapter is notified.
 */
package com.didi.payment.pix.setting

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didiglobal.driver.au.R

/**
 * `data` is mutable and nullable; a null `data` or `quotaList` gives zero items.
 */
class PixLimitAmountAdapter(var data: PixData?) :
    RecyclerView.Adapter<PixLimitViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixLimitViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        return PixLimitViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pix_limit_amount, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PixLimitViewHolder, position: Int) {
        val listSize = data?.quotaList?.size ?: 0
        // Returns without binding when `position` is not below the list size.
        if (listSize <= position) return
        val item = data?.quotaList?.get(position)
        val context = holder.mLinearView.context

        holder.mTvTitle.text = item?.title
        holder.mTvDesc.text = item?.desc
        GlideUtils.with2load2into(context, item?.icon, holder.mIvIcon)
        // Holders are recycled, so earlier entry rows must be cleared or they would pile up under
        // the new ones.
        holder.mLinearView.removeAllViews()
        item?.entryList?.forEach { entry ->
            val constraintRoot = ConstraintLayout(context).apply {
                // Every row reuses the same view ids; constraints still resolve, because each id
                // is only looked up inside its own row.
                id = R.id.constraint_root
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }

            val textViewName = TextView(context).apply {
                id = R.id.tv_name
            }
            val textViewSubName = TextView(context).apply {
                id = R.id.tv_sub_name
            }
            val textViewStatus = TextView(context).apply {
                id = R.id.tv_status
            }
            val imageViewNext = ImageView(context).apply {
                id = R.id.iv_next
            }

            // Width 0 lets the constraints set the width. Packed vertical chaining keeps the name
            // and sub-name together at the top.
            val nameLayoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT).apply {
                startToStart = constraintRoot.id
                endToEnd = imageViewNext.id
                topToTop = constraintRoot.id
                bottomToTop = textViewSubName.id
                verticalChainStyle = ConstraintSet.CHAIN_PACKED
                marginStart = UIUtil.dp2px(20f)
                marginEnd = UIUtil.dp2px(16f)
                topMargin = UIUtil.dp2px(17f)
            }
            textViewName.layoutParams = nameLayoutParams
            textViewName.setTextColor(ContextCompat.getColor(context, R.color.wallet_color_000000))
            textViewName.typeface = Typeface.DEFAULT_BOLD
            textViewName.textSize = 14f
            textViewName.text = entry.title
            constraintRoot.addView(textViewName)

            val subNameLayoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT).apply {
                // The sub-name lines up with the name's start and ends before the arrow icon.
                startToStart = textViewName.id
                endToStart = imageViewNext.id
                topToBottom = textViewName.id
                bottomToBottom = constraintRoot.id
                topMargin = UIUtil.dp2px(6f)
                marginEnd = UIUtil.dp2px(16f)
                bottomMargin = UIUtil.dp2px(16f)
            }
            textViewSubName.layoutParams = subNameLayoutParams
            textViewSubName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.wallet_color_919191
                )
            )
            textViewSubName.textSize = 12f
            textViewSubName.text = entry.desc
            constraintRoot.addView(textViewSubName)

            // Only an explicit false shows the status badge; a null `canEdit` shows no badge.
            if (entry.canEdit == false) {
                // The badge has a fixed 18dp height and wraps its width, pinned to the row's
                // top-end corner.
                val statusLayoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, UIUtil.dp2px(18f))
                    .apply {
                        topToTop = constraintRoot.id
                        endToEnd = constraintRoot.id
                    }
                textViewStatus.layoutParams = statusLayoutParams
                textViewStatus.setTextColor(ContextCompat.getColor(context, R.color.wallet_color_FF8040))

                val padding = UIUtil.dp2px(6f)
                textViewStatus.setPadding(padding, 0, padding, 0)
                textViewStatus.setBackgroundResource(R.drawable.shape_limit_fff2ec)
                textViewStatus.gravity = Gravity.CENTER
                textViewStatus.textSize = 12f
                textViewStatus.text = context.getString(R.string.Fintech_Payment_limit_Vpkt_kcnQ)
                constraintRoot.addView(textViewStatus)
            }

            // The 13dp arrow is centred vertically at the row's end, inset 20dp.
            val imageViewSize = UIUtil.dp2px(13f)
            val nextIconLayoutParams =
                ConstraintLayout.LayoutParams(imageViewSize, imageViewSize).apply {
                    topToTop = constraintRoot.id
                    bottomToBottom = constraintRoot.id
                    endToEnd = constraintRoot.id
                    marginEnd = UIUtil.dp2px(20f)
                }
            imageViewNext.layoutParams = nextIconLayoutParams
            imageViewNext.setImageResource(R.drawable.ic_home_top_card_balance_next)
            constraintRoot.addView(imageViewNext)

            constraintRoot.click {
                // Only `true` opens the edit screen. False and null both take the route, e.g.
                // typeId "A1" gives `...&typeId=A1`, and a null typeId is templated as "null".
                if (entry.canEdit == true) {
                    PixSetAmountActivity.start(context, entry.typeId)
                } else {
                    DRouter.build("99pay://one/nightly_limit_result?scene=day_night&typeId=${entry.typeId}")
                        .start(context)
                }
                val params = mutableMapOf<String, Any?>().apply {
                    put("module_name", entry.title)
                    // Nullable Booleans are logged as strings, so a null value is sent as "null".
                    put("canedit", entry.canEdit.toString())
                    put("isdefault", entry.isDefault.toString())
                    put("typeid", entry.typeId)
                }
                FinOmegaSDK.trackEvent("fin_pix_pay_limits_ck", params)
            }
            holder.mLinearView.addView(constraintRoot)
        }

        // Visibility is set on every bind so recycled holders hide stale notices. With 3 cards,
        // only position 2 shows notices, and only if `noticeList` is non-empty.
        holder.mLinearNotice.visibility =
            if (position == listSize - 1 && !data?.noticeList.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (holder.mLinearNotice.visibility == View.VISIBLE) {
            // Cleared before adding, so rebinding the last card does not duplicate notice lines.
            holder.mLinearNotice.removeAllViews()
            data?.noticeList?.forEach {
                holder.mLinearNotice.addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = UIUtil.dp2px(6f)
                    }
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, R.color.wallet_color_919599))
                    text = it
                })
            }
        }
    }

    /**
     * Uses the same count as the guard in `onBindViewHolder`.
     */
    override fun getItemCount(): Int {
        return data?.quotaList?.size ?: 0
    }
}
