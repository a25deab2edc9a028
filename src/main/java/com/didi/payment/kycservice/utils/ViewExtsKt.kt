/*
 * Both helpers set a DoubleCheckOnClickListener on the view, and clicks reach the caller's block
 * through its doClick.
 */
package com.didi.payment.kycservice.utils

import android.view.View
import com.didi.payment.base.widget.DoubleCheckOnClickListener

fun View.click(block: (() -> Unit)?) {
    block?.let {
        setOnClickListener(object : DoubleCheckOnClickListener() {
            override fun doClick(v: View?) {
                it()
            }
        })
    } ?: let {
        // A null block removes any listener already set, so the earlier handler stops firing.
        setOnClickListener(null)
    }
}

/** The same guarded click, in the form click(view) { v -> }. */
fun click(view: View?, block: (View) -> Unit) {
    view?.setOnClickListener(object : DoubleCheckOnClickListener() {
        override fun doClick(v: View?) {
            // If doClick receives a null view, the block gets the view captured at setup.
            block(v ?: view)
        }
    })
}
