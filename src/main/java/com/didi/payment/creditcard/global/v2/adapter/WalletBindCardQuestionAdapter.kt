/*
 * Shows a list of selectable question answers and reports whether at least one of them is
 * selected. `update` fills the list from a `MarketingQuestionEntity`. Each row's checkbox writes
 * its state back into its entity and then calls `updateEnableCommit`, which passes the result to
 * the `unit` callback. The "other reason" row also shows a text field, and the adapter keeps a
 * reference to that field. `commitQuestionOmega` reads the selections and that field's text, then
 * sends them to `CreditCardOmegaUtil` for tracing.
 */
package com.didi.payment.creditcard.global.v2.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.creditcard.global.model.MarketingQuestionContentEntity
import com.didi.payment.creditcard.global.model.MarketingQuestionEntity
import com.didi.payment.creditcard.global.v2.utils.CreditCardOmegaUtil
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R

class WalletBindCardQuestionAdapter : RecyclerView.Adapter<WalletBindCardQuestionAdapter.ItemHolder>() {

    /**
     * `update` replaces this list as a whole, while the checkbox listeners change its entities in
     * place, so a row keeps its selection when it is bound again.
     */
    private val headCard = ArrayList<MarketingQuestionContentEntity>()

    /**
     * Holds the text field of the last bound other-reason row and is null until one is bound;
     * `commitQuestionOmega` reads its text.
     */
    private var etBindCardQuestion: EditText? = null
    private var writeHere: String? = null
    private var marketingQuestionEntity: MarketingQuestionEntity? = null

    /**
     * Gets true when any item is selected and false when none is; while it is null, nothing is
     * notified.
     */
    var unit: ((Boolean) -> Unit)? = null

    fun setEnableCommitListener(unit: (enable: Boolean) -> Unit) {
        this.unit = unit
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvBindCardQuestionDes: TextView = itemView.findViewById(R.id.tv_bindCardQuestionDes)
        var cbBindCardQuestion: CheckBox = itemView.findViewById(R.id.cb_bindCardQuestion)
        var etBindCardQuestion: EditText = itemView.findViewById(R.id.et_bindCardQuestion)
        var viewLine: View = itemView.findViewById(R.id.view_line)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.one_payment_global_item_bind_card_question, parent, false
        )
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return headCard.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val bindCardQuestionEntity = headCard[position]
        // The listener is removed before `isChecked` is set, so setting a reused checkbox does not
        // run the previous row's listener on the wrong entity.
        holder.cbBindCardQuestion.setOnCheckedChangeListener(null)
        holder.cbBindCardQuestion.isChecked = bindCardQuestionEntity.isSelected
        holder.tvBindCardQuestionDes.setText(bindCardQuestionEntity.desc)
        // The hint is set only if `update` supplied a non-null `writeHere`.
        writeHere?.let {
            holder.etBindCardQuestion.setHint(it)
        }

        if (bindCardQuestionEntity.isOtherReason) {
            this.etBindCardQuestion = holder.etBindCardQuestion
            holder.cbBindCardQuestion.setOnCheckedChangeListener { _, isChecked ->
                bindCardQuestionEntity.isSelected = isChecked
                visibilityOrGone(holder.etBindCardQuestion, isChecked)
                updateEnableCommit()
            }

            // INVISIBLE hides the divider but keeps its space in the layout.
            holder.viewLine.visibility = View.INVISIBLE
            visibilityOrGone(holder.etBindCardQuestion, bindCardQuestionEntity.isSelected)
            val et = holder.etBindCardQuestion
            // Let a long multi-line input scroll itself instead of the parent list
            et.setOnTouchListener { v, event ->
                if (v == null) {
                    return@setOnTouchListener false
                }
                if (event == null) {
                    return@setOnTouchListener false
                }
                if (v.id == R.id.et_bindCardQuestion) {
                    // Only a field with more than three lines stops the parent from taking the
                    // touch. On ACTION_UP the parent may intercept again and the view reports a
                    // click.
                    if (canScroll(et)) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            v.performClick()
                        }
                    }
                }
                // Returning false lets the EditText still handle the event itself, for the cursor
                // and its own scrolling.
                return@setOnTouchListener false
            }
        } else {
            holder.cbBindCardQuestion.setOnCheckedChangeListener { _, isChecked ->
                bindCardQuestionEntity.isSelected = isChecked
                updateEnableCommit()
            }
            // Other rows always hide the text field, since a reused holder may have shown it.
            visibilityOrGone(holder.etBindCardQuestion, false)
            holder.viewLine.visibility = View.VISIBLE
        }

        // Tapping the description toggles the checkbox, which runs whichever listener was set
        // above.
        holder.tvBindCardQuestionDes.setOnClickListener {
            holder.cbBindCardQuestion.setChecked(!holder.cbBindCardQuestion.isChecked)
        }
    }

    private fun updateEnableCommit() {
        // If the list is empty or nothing is selected, the callback gets false.
        val has = headCard.any { it.isSelected }
        if (has) {
            unit?.invoke(true)
        } else {
            unit?.invoke(false)
        }
    }

    private fun canScroll(editText: EditText): Boolean {
        // For example, 3 lines gives false and 4 lines gives true.
        return editText.lineCount > 3
    }

    fun update(marketingQuestionEntity: MarketingQuestionEntity) {
        this.marketingQuestionEntity = marketingQuestionEntity
        this.writeHere = marketingQuestionEntity.writeHere
        val list = marketingQuestionEntity.content
        // With null or empty content the old rows stay, yet `writeHere` and the entity are already
        // replaced.
        if (!list.isNullOrEmpty()) {
            headCard.clear()
            headCard.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun getEtBindCardQuestion(): EditText? = etBindCardQuestion
    fun setEtBindCardQuestion(etBindCardQuestion: EditText?) {
        this.etBindCardQuestion = etBindCardQuestion
    }

    fun commitQuestionOmega(is_close: Boolean) {
        val noList = arrayListOf<String?>()
        val map = hashMapOf<String, Any>()
        headCard.forEach {
            if (it.isSelected) {
                noList.add(it.questionNo)
                if (it.isOtherReason) {
                    // Only a selected other-reason item adds `other_msg`, taken from the stored
                    // field.
                    getEtBindCardQuestion()?.apply {
                        this.text?.let {
                            map["other_msg"] = it.toString()
                        }
                    }
                }
            }
        }
        // `ArrayList.toString` gives the form "[1, 3]", and a null `questionNo` shows as "null".
        map["code"] = noList.toString()
        // `quesid` and `button_name` are added only once `update` has set an entity.
        marketingQuestionEntity?.apply {
            map["quesid"] = this.no ?: ""
            if (is_close) {
                map["button_name"] = "close"   // omega  ：close 表示点击了叉叉
            } else {
                map["button_name"] = "confirm"  // omega  ：confirm 表示点击了提交
            }
        }
        CreditCardOmegaUtil.bindCardQuestionCkTrace(map)
    }
}
