/*
 * A bottom drawer for picking a refund method from a list, optionally requiring the user to agree
 * to terms, and reporting the chosen type through onOkClick. Picking a method sets selectType and
 * termData. The termData setter then decides whether the checkbox, terms text and agreement check
 * apply. The OK button reads that state to either fire the callback or show a tip above the
 * checkbox. Every public setter writes to views through safe calls, so values assigned while views
 * are still null are only kept in fields.
 */
package com.didi.global.fintech.cashier.ui.dialog

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.global.fintech.cashier.ui.dialog.adapter.RefundMethodAdapter
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.util.UiUtils
import com.didi.global.fintech.cashier.ui.widget.ConfigBuilder
import com.didi.global.fintech.cashier.ui.widget.PopTipView
import com.didiglobal.driver.au.R

class GlobalCashierRefundDrawer : GlobalCashierBaseDrawer() {
    private var titleTV: TextView? = null
    private var methodRCV: RecyclerView? = null
    private var checkBox: CheckBox? = null
    private var termsTV: TextView? = null
    private var okBtn: Button? = null
    private var popTipTV: TextView? = null

    /**
     * 父布局
     */
    private var parentView: ConstraintLayout? = null

    var titleTxt: String? = null
        set(value) {
            field = value
            titleTV?.content(value)
        }
    var buttonTxt: String? = null
        set(value) {
            field = value
            okBtn?.text = value
        }

    /**
     * 未同意协议的提示语
     */
    private var agreeTipTxt: String? = null
    private var selectType: String? = null
    private var showAgreeButton: Boolean? = null
    /**
     * With needShow true, the terms text is shown, and the checkbox is visible only when
     * showAgreeButton is true. Otherwise both are hidden and showAgreeButton is cleared, so the OK
     * button no longer asks for agreement.
     */
    var termData: RefundTermData? = null
        set(value) {
            field = value
            if (value != null && value.needShow == true) {
                termsTV?.visibility = View.VISIBLE
                agreeTipTxt = value.notAgreeTip
                showAgreeButton = value.showAgreeButton == true
                checkBox?.apply {
                    visibility = when (value.showAgreeButton) {
                        true -> {
                            View.VISIBLE
                        }
                        else -> {
                            View.GONE
                        }
                    }
                    isChecked = value.defaultCheck == true
                    // Checking turns the terms text orange and unchecking turns it grey. Checking
                    // also hides any shown agreement tip.
                    setOnCheckedChangeListener { _, isChecked ->
                        termsTV?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                if (isChecked) R.color.oc_color_FF6F26 else R.color.oc_color_919599
                            )
                        )
                        if (isChecked) {
                            popTipTV?.visibility = View.GONE
                        }
                    }
                }
                termsTV?.apply {
                    // Only the checked colour is set here. An unchecked default keeps whatever
                    // colour the text already has.
                    if (value.defaultCheck == true) {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.oc_color_FF6F26
                            )
                        )
                    }
                    content(value.content)
                    // A tap is forwarded only when the terms carry a non-null link.
                    click {
                        value.link?.let { link ->
                            onTermClick?.invoke(link)
                        }
                    }
                    paint.flags = Paint.UNDERLINE_TEXT_FLAG
                }
            } else {
                checkBox?.visibility = View.GONE
                termsTV?.visibility = View.GONE
                showAgreeButton = null
                agreeTipTxt = null
            }
        }

    var onTermClick: ((String)->Unit)? = null
    var onOkClick: ((String)->Unit)? = null

    var methodList: List<RefundMethodVo>? = null
        set(value) {
            field = value
            // If several items are marked selected, the last one wins, e.g. A and B both selected
            // gives B's type and terms. If none is selected, selectType and termData keep their
            // previous values.
            value?.forEach {
                if (it.isSelected == true) {
                    selectType = it.selectedType
                    termData = it.termData
                    popTipTV?.visibility = View.GONE
                }
            }
            adapter.updateData(value)
        }

    override fun layout(): Int {
        return R.layout.global_cashier_refund_drawer
    }

    override fun initView(view: View) {
        titleTV = view.findViewById(R.id.title_tv)
        methodRCV = view.findViewById(R.id.rcv)
        checkBox = view.findViewById(R.id.checkbox)
        termsTV = view.findViewById(R.id.terms_tv)
        okBtn = view.findViewById(R.id.btn_ok)
        popTipTV = view.findViewById(R.id.pop_tip_tv)
        parentView = view.findViewById(R.id.parent_view)
        okBtn?.click {
            // When agreement is required and the box is checked, the selected type is sent. When
            // it is unchecked, the tip is shown instead of sending. A null selectType sends
            // nothing in either branch.
            if (showAgreeButton == true) {
                if (checkBox?.isChecked == true) {
                    selectType?.let {
                        onOkClick?.invoke(it)
                    }
                } else {
                    // While the tip is already visible, further taps do nothing, so positioning
                    // runs only once per showing.
                    if (popTipTV?.visibility == View.VISIBLE) {
                        return@click
                    }
                    agreeTipTxt?.let {
                        popTipTV?.apply {
                            visibility = View.VISIBLE
                            text = it
                            // Posting defers positioning until the tip has been measured with its
                            // new text. The tip is then anchored to the checkbox inside parentView
                            // and shown above it.
                            post {
                                val config = ConfigBuilder().apply {
                                    setArrowLeft(false)
                                    setTopShow(true)//展示在上方
                                    setSafeCornerLength(UiUtils.intSize(40))
                                }
                                PopTipView.handleTipsViewPosition(this, config, checkBox!!, parentView!!)
                            }
                        }
                    }
                }
            } else {
                selectType?.let {
                    onOkClick?.invoke(it)
                }
            }
        }
        // Only tapping an unselected item changes the selection, and it marks exactly that item
        // selected by equality. The list is refreshed after every tap, even on the already
        // selected item.
        adapter.onItemClick = { vo ->
            if (vo.isSelected == false) {
                selectType = vo.selectedType
                termData = vo.termData
                popTipTV?.visibility = View.GONE
                adapter.list?.forEach {
                    it.isSelected = it == vo
                }
            }
            adapter.notifyDataSetChanged()
        }
        methodRCV?.adapter = adapter
    }

    override fun initData() {
        // Each self-assignment reruns its setter, pushing the stored value onto whatever views
        // initView has found.
        titleTxt = titleTxt
        buttonTxt = buttonTxt
        termData = termData
        methodList = methodList
    }
    /**
     * Created with the drawer itself, so the methodList setter can call updateData even before
     * initView attaches the adapter to the list.
     */
    private val adapter = RefundMethodAdapter()
}
