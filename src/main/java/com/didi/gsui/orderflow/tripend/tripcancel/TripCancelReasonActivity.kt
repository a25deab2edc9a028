/*
 * Shows the cancel reasons held in CancelOrderManager.cancelReasonResponse and hands the tapped
 * reason to one of two presenters. CancelOrderManager.isReasonRequired() picks the presenter and
 * the layout. That choice fixes which layout, header views and presenter the screen uses. Each
 * valid ReasonData becomes a tappable row, and a tap passes the order id and reason id to the
 * presenter, which runs the request and later finishes this activity. Leaving through the
 * title-bar back button or system back broadcasts TripFlowState.cancelAction, and every finish
 * records the order id in RatingState.
 */
package com.didi.gsui.orderflow.tripend.tripcancel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.orderflow.rating.RatingState
import com.didi.gsui.orderflow.tripend.model.ReasonData
import com.didi.gsui.orderflow.tripend.model.TripGetCancelReasonResponse
import com.didi.gsui.orderflow.tripend.tripcancel.presenter.LegacyCancelPresenter
import com.didi.gsui.orderflow.tripend.tripcancel.presenter.ReassignCancelPresenter
import com.didi.gsui.orderflow.tripend.tripcancel.presenter.TripCancelCallback
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.TripFlowState
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.order.filter.FilterSwitch
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class TripCancelReasonActivity : RawActivity(), FilterSwitch {
    /**
     * Set once in onCreate. It stays null if onCreate exits early, so every presenter?. call
     * becomes a no-op.
     */
    private var presenter: TripCancelCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a stored response there is nothing to show, so the screen closes at once.
        val response = CancelOrderManager.cancelReasonResponse
        if (response == null) {
            // This goes through the overridden finish(), so RatingState still receives the order
            // id.
            finish()
            return
        }

        val isReasonRequired = CancelOrderManager.isReasonRequired()
        if (isReasonRequired) {
            val oid = intent.getStringExtra("params_oid")
            presenter = LegacyCancelPresenter(this, oid)
            showTitleBar = false
            setContentView(R.layout.activity_driver_cancel_reason_old)
            adjustStatusBar()

            bindTitleAndDescription(response)
        } else {
            presenter = ReassignCancelPresenter(this)
            showTitleBar = true
            setContentView(R.layout.activity_driver_cancel_reason)

            bindReasonTitles(response)
        }

        // Runs only when RawActivity supplies a light title bar.
        lightTitleBar?.apply {
            setBackButtonVisible(true)
            // Closes first, then broadcasts the same cancel action that onBackPressed sends.
            setBackClickListener {
                finish()
                val cancelIntent = Intent(TripFlowState.cancelAction)
                LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(cancelIntent)
            }
        }

        // Passes the "channel" extra. LegacyCancelPresenter ignores it, while
        // ReassignCancelPresenter keeps it in its oid field.
        presenter?.onCancelWithReason(intent.getStringExtra("channel"))
    }

    /**
     * Sizes the stub view to the system status_bar_height dimension, on KitKat and later. If that
     * resource is not found, the height stays 0, so the stub is visible but takes no space. On
     * older versions the stub is removed from layout with GONE.
     */
    private fun adjustStatusBar() {
        val statusBarStub = findViewById<View>(R.id.status_bar_stub)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            var statusBarHeight = 0
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resId)
            }
            val params = statusBarStub.layoutParams
            params.height = statusBarHeight
            statusBarStub.layoutParams = params
            statusBarStub.visibility = View.VISIBLE
        } else {
            statusBarStub.visibility = View.GONE
        }
    }

    /**
     * Legacy layout: the close button calls presenter.onCancel(). Title and description are always
     * made visible, and their text is replaced only when the server value is non-empty, so the
     * layout's own text shows otherwise.
     */
    private fun bindTitleAndDescription(response: TripGetCancelReasonResponse) {
        findViewById<View>(R.id.close_btn).setOnClickListener { presenter?.onCancel() }
        val title: TextView = findViewById(R.id.title)
        val description: TextView = findViewById(R.id.description)
        val itemContainer: LinearLayout = findViewById(R.id.item_container)

        val data = response.data.cancelReason
        title.visibility = View.VISIBLE
        if(!TextUtils.isEmpty(data.title)) {
            title.text = data.title
        }

        description.visibility = View.VISIBLE
        if(!TextUtils.isEmpty(data.context)) {
            description.text = data.context
        }

        addReasonItems(itemContainer, data.reasonList)
    }

    /**
     * Reassign layout: each header view is made visible only when its server text is non-empty.
     * Otherwise the view keeps the visibility set in the XML.
     */
    private fun bindReasonTitles(response: TripGetCancelReasonResponse) {
        val title: TextView = findViewById(R.id.reason_title)
        val subTitle: TextView = findViewById(R.id.reason_sub_title)
        val itemContainer : LinearLayout = findViewById(R.id.item_container)

        val data = response.data.cancelReason
        if(!TextUtils.isEmpty(data.title)) {
            title.visibility = View.VISIBLE
            title.text = data.title
        }

        if(!TextUtils.isEmpty(data.context)) {
            subTitle.visibility = View.VISIBLE
            subTitle.text = data.context
        }

        addReasonItems(itemContainer, data.reasonList)
    }

    /**
     * Rebuilds the list from scratch. Invalid reasons are skipped, and a divider goes before every
     * row except the first. Example: A valid, B invalid, C valid gives A, divider, C. An empty or
     * all-invalid list leaves the container empty.
     */
    private fun addReasonItems(itemContainer: LinearLayout, list: List<ReasonData>) {
        itemContainer.removeAllViews()

        for(reason in list) {
            if(!reason.isValid()) {
                continue
            }

            if(itemContainer.childCount > 0) {
                val divider = createDivider()
                itemContainer.addView(divider)
            }
            itemContainer.addView(createReasonView(reason))
        }
    }

    /**
     * One-line row with 16 text size, end ellipsis, 16dp side padding and 17.5dp vertical padding.
     */
    private fun createReasonView(reason: ReasonData) : GlobalTextView {
        val textView = GlobalTextView(this)
        textView.text = reason.text
        textView.setTextSize(16f)
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setBackgroundResource(R.drawable.driver_cancel_reason_item)
        textView.setTextColor(-0xcccccd)
        textView.setPadding(ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(17.5f), ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(17.5f))

        textView.setOnClickListener {
            // The order id is read from the intent at tap time. If it is null, both presenters
            // ignore the tap.
            val oid = intent.getStringExtra("params_oid")
            presenter?.onCancelWithDetail(oid, reason.reasonId)
        }
        return textView
    }

    /**
     * A 0.5dp full-width line, inset 16dp from the left.
     */
    private fun createDivider(): View {
        val divider = View(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f))
        params.leftMargin = ScreenUtils.dpToPx(16f)
        divider.layoutParams = params
        divider.setBackgroundColor(-0xc0b0c)
        return divider
    }

    /**
     * super finishes the activity, then the cancel action is broadcast.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(TripFlowState.cancelAction)
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * Every close path passes through here, including the early exit, the back actions and the
     * presenters, so the order id is always recorded before the activity ends.
     */
    override fun finish() {
        RatingState.setCurrentOrderId(intent.getStringExtra("params_oid"))
        super.finish()
    }

    override fun useLightTitleBar() = true

    override fun isEnabled(): Boolean {
        return false
    }
}
