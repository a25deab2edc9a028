/*
 * A bottom-sheet card that shows a queue title, an optional message and a list of queue items.
 * Each startQueue call builds a new presenter, which then calls back show, hide, setTitle,
 * setMessage and setQueueListInfo. Setting the title or tapping the expand icon lets the title
 * wrap to several lines and hides the icon; 15 seconds later it collapses to a single line and the
 * icon shows again. Night-mode text colors and the icon are registered with DarkModeManager in
 * init.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.driverqueue

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.component.driverqueue.DriverQueueItemView
import com.didiglobal.driver.component.driverqueue.model.NDriverQueuePushResponse
import com.didiglobal.driver.component.driverqueue.model.NGetQueueListResponse
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class DriverQueueView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: GlobalTextView
    private val messageView: GlobalTextView
    private val infoGroup: LinearLayout
    private val expandIcon: ImageView

    /**
     * Replaced on every startQueue call; the new presenter's constructor stops the old presenter's
     * polling.
     */
    private var presenter: DriverQueuePresenter? = null

    init {
        tag = "airport_queue"
        val root = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_driver_queue_view_layout, this)

        titleView = root.findViewById(R.id.tv_driver_queue__title)
        messageView = root.findViewById(R.id.tv_driver_queue_message)
        infoGroup = root.findViewById(R.id.driver_queue_info_group)
        expandIcon = root.findViewById(R.id.iv_driver_queue_expand)

        expandIcon.setOnClickListener {
            setExpanded(true)
        }

        // Registers, keyed on titleView, one combined entry that holds white text for both the
        // title and the message and the night variant of the expand icon.
        DarkModeManager.instance.applyTheme(titleView, DarkModeManager.combine(listOf(
                TextColor(titleView, root.resources.getColor(R.color.white)),
                TextColor(messageView, root.resources.getColor(R.color.white)),
                ImageDrawable(expandIcon, root.resources.getDrawable(R.drawable.icon_driver_queue_expand_night))
        )))
    }

    /**
     * The presenter's constructor does all the work here: it applies the push text, handles the
     * code and may start fetching.
     */
    fun startQueue(code: Int, pushResponse: NDriverQueuePushResponse) {
        presenter = DriverQueuePresenter(this, code, pushResponse)
    }

    fun show() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    /**
     * Setting a title always expands it, which also schedules the collapse 15 seconds later.
     */
    fun setTitle(title: String) {
        titleView.text = title
        setExpanded(true)
    }

    fun setMessage(message: String?) {
        if (TextUtils.isEmpty(message)) {
            messageView.visibility = View.GONE
        } else {
            messageView.text = message
            messageView.visibility = View.VISIBLE
        }
    }

    /**
     * The list is rebuilt from scratch on every call, so a null response or a null list leaves the
     * group empty. Each item gets weight 1 and a 36dp left margin. queueInfo needs at least two
     * entries: the first gives the description and the present value, and the second gives the
     * total. With fewer entries those fields are skipped, but the item is still added.
     */
    fun setQueueListInfo(data: NGetQueueListResponse?) {
        infoGroup.removeAllViews()
        data?.data?.mListData
                ?.forEach {
                    val item = DriverQueueItemView(context)
                    item.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f)
                            .apply {
                                leftMargin = ScreenUtils.dpToPx(36f)
                            }

                    item.setDriverQueueReceiveLevelName(it.receiveLevelName)
                    it.queueInfo?.takeIf { l -> l.size > 1 }?.let { l ->
                        item.setmDriverQueueDes(l[0].title)
                        item.setPresentAndTotal(l[0].value, l[1].value)
                    }
                    item.initLayout()
                    infoGroup.addView(item)
                }
    }

    /**
     * Each expand posts its own collapse, so tapping twice posts two collapses, and the first one
     * fires 15 seconds after the earlier tap. When collapsed, the title is single-line and the
     * expand icon is visible.
     */
    private fun setExpanded(expanded: Boolean) {
        expandIcon.setVisible(!expanded)
        titleView.isSingleLine = !expanded
        titleView.requestLayout()
        if (expanded) {
            postDelayed({
                setExpanded(false)
            }, 15000)
        }
    }
}
