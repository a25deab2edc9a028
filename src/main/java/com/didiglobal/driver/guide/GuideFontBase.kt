/*
 * Guide component base like GuideBase, but it takes its layout from getLayoutId2 and treats btn_ok
 * as any View. The button's clicks go to clickListener, and a GlobalBaseButton or GlobalTextView
 * gets font style 8. setProgress only stores step and stepCount, which createView never reads.
 */
package com.didiglobal.driver.guide

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalBaseButton
import com.didiglobal.ui.text.GlobalTextView

abstract class GuideFontBase : GuideComponent {
    private var step: Int = 0
    private var stepCount: Int = 0
    @JvmField
    protected var clickListener: View.OnClickListener? = null

    @LayoutRes
    abstract fun getLayoutId2(): Int

    override fun createView(inflater: LayoutInflater): View? {
        val view = inflater.inflate(getLayoutId2(), null)
        val btnOk: View = view.findViewById(R.id.btn_ok)
        btnOk.setOnClickListener { v -> clickListener?.onClick(v) }
        if (btnOk is GlobalBaseButton) {
            btnOk.setFontStyle(8)
        } else if (btnOk is GlobalTextView) {
            btnOk.setFontStyle(8)
        }
        return view
    }

    override fun setOnClickListener(l: View.OnClickListener) {
        clickListener = l
    }

    override fun setProgress(step: Int, stepCount: Int) {
        this.step = step
        this.stepCount = stepCount
    }
}
