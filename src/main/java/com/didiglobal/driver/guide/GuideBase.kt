/*
 * Guide component base that inflates the subclass's layoutId. It puts the stored step and count on
 * its GuideCheckButton btn_ok and forwards that button's clicks to the listener set through
 * setOnClickListener. createView reads step and count only once, so setProgress must be called
 * before it.
 */
package com.didiglobal.driver.guide

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.didiglobal.driver.au.R

abstract class GuideBase : GuideComponent {
    protected var clickListener: View.OnClickListener? = null
    private var step: Int = 0
    private var stepCount: Int = 0

    @get:LayoutRes
    abstract val layoutId: Int

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutId, null)
        val btnOk: GuideCheckButton = view.findViewById(R.id.btn_ok)
        btnOk.setProgress(step, stepCount)
        // The listener is read at click time, so a listener set after createView still receives
        // clicks.
        btnOk.setOnClickListener { v -> clickListener?.onClick(v) }
        return view
    }

    override fun setOnClickListener(l: View.OnClickListener) {
        clickListener = l
    }

    override fun setProgress(step: Int, stepCount: Int) {
        this.step = step
        this.stepCount = stepCount
    }

    override fun getSortOrder(): Int {
        return -1
    }
}
