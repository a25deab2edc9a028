/*
 * Shows a full-size error view, inflated from the bottom-sheet empty layout, with a title, a
 * description and a retry button. Tapping retry hides the content area and posts a
 * MyTaxMsgEmptyHolder on the default EventBus, leaving the reload to whatever subscribes to it.
 * The content shows again when showContent is called or the view is attached to a window. Title,
 * description and background colours are registered with DarkModeManager so they follow dark mode.
 */
package com.didiglobal.driver.gsui.mytax.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.mytax.event.MyTaxMsgEmptyHolder
import org.greenrobot.eventbus.EventBus

class NetworkErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val contentView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_empty_layout, this)
        // Set in the constructor, so a parent that adds this view without its own params makes it
        // fill the parent both ways.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView = findViewById(R.id.view_empty_view_content)
        val title = this.findViewById<TextView>(R.id.tv_empty_view_title)
        val desc = this.findViewById<TextView>(R.id.tv_empty_view_desc)
        val retryButton = this.findViewById<TextView>(R.id.tv_empty_view_retry)
        DarkModeManager.instance.register(
            this,
            DarkModeManager.combine(
                listOf(
                    TextColor(title, resources.getColor(R.color.white)),
                    TextColor(
                        desc,
                        resources.getColor(R.color.white_alpha_60)
                    ),
                    BackgroundColor(this, resources.getColor(R.color.color_363636))
                )
            )
        )
        retryButton.setOnClickListener {
            contentView.setVisible(false)
            EventBus.getDefault().post(MyTaxMsgEmptyHolder())
        }
    }

    fun showContent() {
        contentView.setVisible(true)
    }

    /**
     * Re-showing on attach clears a hidden state left by an earlier retry tap.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        contentView.setVisible(true)
    }

}
