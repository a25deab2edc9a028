/*
 * Shows a driver status warning card filled from one DriverStatusInfo. bindData first records two
 * analytics events, then fills each text slot or hides it when the text is empty, and picks the
 * card icon from a numeric code. Next it shows a lock-period row or a ban-time row, and the
 * ban-time branch runs last, so its visibility settings win. Views are looked up once in init, and
 * bindData sets their state on each call. The card is clickable and shows its arrow only when a
 * link is present; a tap logs an event and opens that link in a web view.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.drtl.drawable.setSrc
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData

class WarningInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var titleBar: TextView
    private lateinit var reasonTitle: TextView
    private lateinit var resultTitle: TextView
    private lateinit var reasonDetail: TextView
    private lateinit var timeBendLayout: View
    private lateinit var imgBend: ImageView
    private lateinit var timeBend: TextView
    private lateinit var startLockTime: TextView
    private lateinit var toText: TextView
    private lateinit var endLockTime: TextView
    private lateinit var timeLayout: View
    private lateinit var msgCardImgIc: ImageView
    private lateinit var rightButtonArrow: ImageView
    /**
     * Set to true by bindData when both the lock start time and the lock end time are non-empty.
     */
    var timePeriodForbidden: Boolean = false

    init {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below search those children.
        val root = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_warning_info_view_layout, this)
        titleBar = root.findViewById(R.id.title_bar)
        reasonTitle = root.findViewById(R.id.reason_title)
        resultTitle = root.findViewById(R.id.result_title)
        reasonDetail = root.findViewById(R.id.reason_detail)
        timeBendLayout = root.findViewById(R.id.time_bend_layout)
        imgBend = root.findViewById(R.id.img_bend)
        timeBend = root.findViewById(R.id.time_bend)
        startLockTime = root.findViewById(R.id.start_lock_time)
        toText = root.findViewById(R.id.to)
        endLockTime = root.findViewById(R.id.end_lock_time)
        timeLayout = root.findViewById(R.id.time_layout)
        msgCardImgIc = root.findViewById(R.id.msg_card_img_ic)
        rightButtonArrow = root.findViewById(R.id.right_button_arrow)
    }

    /**
     * A null view makes this a no-op. Null or empty text hides the view with GONE, so it takes no
     * space, and the old text stays in place but unseen.
     */
    private fun setTextOrHide(text: String?, view: TextView?) {
        view?.apply {
            if (!TextUtils.isEmpty(text)) {
                this.text = text
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    fun bindData(model: DIndexInfoData.DriverStatusInfo) {
        HomeOmegaUtil.trackNotificationTime(this, "home", model.status.toString(), model.globalId)
        AnalyticsEvents.trackPulltype(model.status.toString(), model.globalId)
        setTextOrHide(model.title_bar, titleBar)
        setTextOrHide(model.title, reasonTitle)
        setTextOrHide(model.reason, resultTitle)
        setTextOrHide(model.reason_detail, reasonDetail)
        // Made visible first so that codes 1 to 3 show their icon; any other bgIcon value, such as
        // 0, hides the icon instead.
        msgCardImgIc.visibility = View.VISIBLE
        when (model.bgIcon) {
            1 -> msgCardImgIc.setSrc(R.drawable.icon_bend_grey)
            2 -> msgCardImgIc.setSrc(R.drawable.icon_bend_yellow)
            3 -> msgCardImgIc.setSrc(R.drawable.icon_bend_red)
            else -> msgCardImgIc.visibility = View.GONE
        }

        // The period row needs both ends. If either the start or the end is empty, the whole row,
        // including the "to" text, is hidden.
        if (!TextUtils.isEmpty(model.start_lock_time) && !TextUtils.isEmpty(model.end_lock_time)) {
            timePeriodForbidden = true
            toText.text = model.to
            startLockTime.text = model.start_lock_time
            endLockTime.text = model.end_lock_time
            timeLayout.visibility = View.VISIBLE
        } else {
            timeLayout.visibility = View.GONE
        }

        // An empty banTime hides the ban row and leaves the reason and lock rows as set above.
        if (TextUtils.isEmpty(model.banTime)) {
            timeBendLayout.visibility = View.GONE
        } else {
            timeBendLayout.visibility = View.VISIBLE
            timeBend.text = model.banTime
            // As with the card icon, the ban icon is shown first and then hidden again for any
            // code other than 1, 2 or 3.
            imgBend.visibility = View.VISIBLE
            when (model.banTimeIcon) {
                1 -> imgBend.setSrc(R.drawable.icon_home_bend_time)
                2 -> imgBend.setSrc(R.drawable.icon_home_bend_condition)
                3 -> imgBend.setSrc(R.drawable.icon_home_bend_forever)
                else -> imgBend.visibility = View.GONE
            }

            // A ban time takes over the card. It hides the result, the detail and the lock row,
            // even if they were made visible above. For example, with banTime set and both lock
            // times present, timeLayout goes from VISIBLE to GONE, while timePeriodForbidden stays
            // true.
            resultTitle.visibility = View.GONE
            reasonDetail.visibility = View.GONE
            timeLayout.visibility = View.GONE
        }

        // Android's setOnClickListener marks a view clickable even when passed null, so
        // isClickable is reset afterwards. Clearing the listener also stops a link from an earlier
        // bind from opening on a rebind.
        if (TextUtils.isEmpty(model.button_link)) {
            setOnClickListener(null)
            isClickable = false
            rightButtonArrow.setVisible(false)
        } else {
            rightButtonArrow.setVisible(true)
            // The listener captures this model, so a tap logs this binding's status and opens this
            // binding's link.
            setOnClickListener {
                AnalyticsEvents.trackServiceControlPopup(model.status.toString(), model.globalId)
                WebUtils.openWebView(context, model.button_link, false)
            }
        }
    }
}
