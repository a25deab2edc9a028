/*
 * Base contract for float-window content. Subclasses supply the view, attach a call with bind()
 * and drop it with release().
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow.viewholder

import android.content.Context
import android.view.View
import com.didichuxing.comp.telecom.core.voip.VoipCall

abstract class FloatViewHolder(context: Context) {

    protected open val tag = "ACallFloatViewHolder"

    abstract fun createView(): View

    abstract fun release()

    abstract fun bind(voipCall: VoipCall)

}
