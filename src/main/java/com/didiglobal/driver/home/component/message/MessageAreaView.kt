/*
 * A full-width FrameLayout that wraps its content height and offers itself as the container for
 * hosted content.
 */
package com.didiglobal.driver.home.component.message

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didiglobal.driver.home.presenter.ContainerHost

class MessageAreaView(context: Context) : FrameLayout(context), ContainerHost {

    override fun getContainer(): ViewGroup {
        return this
    }
    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
