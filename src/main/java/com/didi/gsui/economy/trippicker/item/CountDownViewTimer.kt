/*
 * Runs a one-second countdown for an order row, rewriting the row's waiting text on each tick and
 * clearing it when the countdown finishes.
 */
package com.didi.gsui.economy.trippicker.item

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didiglobal.driver.util.CountdownTimer
import com.global.didi.elvish.CurrencyFormatter

/**
 * 推单倒计时
 */
class CountDownViewTimer(private val item: NPullOrdersResponse.OrderItem, private val holder: OrderItemViewHolder, millisInFuture: Long) : CountdownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        holder.waitingTextView.text = ""
    }

    override fun onTick(millisUntilFinished: Long) {
        item.content?.let {
            // The pattern matches a "{" through the first "}" that is directly followed by another
            // "}". In "{{t}}" the whole token is replaced. With 42999 ms left, integer division
            // gives 42, and that number is formatted in its place.
            val reg = Regex("\\{[^}]*\\}\\}")
            holder.waitingTextView.text = reg.replace(it,
                    CurrencyFormatter.DistanceFormatter.getInstance().format((millisUntilFinished / 1000).toInt(), false))
        }
    }


    override fun onFinalWait(remainWaiteTime: Long) {
        super.onFinalWait(remainWaiteTime)
    }
}
