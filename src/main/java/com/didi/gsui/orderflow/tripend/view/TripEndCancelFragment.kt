/*
 * Shows the end-of-trip screen for a cancelled order: a title and description, one row per
 * cancellation entry, an optional tappable banner, a list of rule links and the order's trip
 * details, plus bottom buttons for stopping or continuing work. createView inflates the layout and
 * caches every view in lateinit fields, so renderDetail, showCancelButtons and showCancelActions
 * throw if they run before it. renderDetail clears and rebuilds the entry rows and rule rows on
 * each call. Click handlers read presenter.mOrderId when they fire, not when they are built, and
 * most buttons end by finishing the hosting activity.
 */
package com.didi.gsui.orderflow.tripend.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.gsui.orderflow.tripend.presenter.TripEndCancelPresenter
import com.didi.gsui.orderflow.tripend.widget.BottomButtonsView
import com.didi.gsui.orderflow.tripend.widget.OrderDetailBinder
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.orderflow.tripend.pojo.ServiceControlDetail
import com.didichuxing.driver.orderflow.tripend.pojo.TripCancelCarefreeAcceptanceBanner
import com.didichuxing.driver.orderflow.tripend.pojo.TripCancelInfo
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.didiglobal.service_api.proxy.SettingsProxy
import com.garvidor.didi.util.ScreenUtils

class TripEndCancelFragment : BaseTripEndFragment<TripEndCancelPresenter>() {

    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var cancelDetailContainer: LinearLayout
    private lateinit var rulesView: ViewGroup
    private lateinit var bottomBtnBar: BottomButtonsView
    private lateinit var tripInfoView: View

    /**
     * The banner views outlive a single render, so addCancelInfoViews sets their visibility and
     * click listener on every pass that reaches the banner code.
     */
    private lateinit var layoutCarefreeAcceptance: View
    private lateinit var carefreeAcceptanceIcon: ImageView
    private lateinit var carefreeAcceptanceArrow: ImageView
    private lateinit var carefreeAcceptanceText: TextView

    override fun createPresenter(): TripEndCancelPresenter {
        // activity!! throws if the fragment is not attached when the presenter is created.
        return TripEndCancelPresenter(activity!!, arguments)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the returned view is not added to container here.
        val view = inflater.inflate(R.layout.layout_trip_end_cancel, container, false) ?: return null

        title = view.findViewById(R.id.txt_title)
        description = view.findViewById(R.id.cancel_description)
        cancelDetailContainer = view.findViewById(R.id.cancel_detail_container)
        rulesView = view.findViewById(R.id.rules_list)
        bottomBtnBar = view.findViewById(R.id.bottom_button)
        tripInfoView = view.findViewById(R.id.trip_detail)
        layoutCarefreeAcceptance = view.findViewById(R.id.layout_carefree_acceptance)
        carefreeAcceptanceIcon= view.findViewById(R.id.carefree_acceptance_icon)
        carefreeAcceptanceText = view.findViewById(R.id.carefree_acceptance_text)
        carefreeAcceptanceArrow = view.findViewById(R.id.carefree_acceptance_arrow)
        return view
    }

    fun renderDetail(detail: TripEndInfo) {
        val cancelDetail = detail.controlDetail
        // Without control detail there is nothing to show, so the host activity is closed instead
        // of leaving a blank screen.
        if (cancelDetail == null) {
            activity?.finish()
            return
        }

        title.text = cancelDetail.controlTitle?.trim()
        // Only the value 1 changes the title color to red; other values leave the color untouched.
        if (cancelDetail.hasDuty == 1) {
            title.setTextColor(Color.parseColor("#F86767"))
        }
        if (TextUtils.isEmpty(cancelDetail.controlTitleDesp)) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = cancelDetail.controlTitleDesp
        }

        // Clearing first keeps repeated renders from stacking duplicate entry rows.
        cancelDetailContainer.removeAllViews()
        addCancelInfoViews(cancelDetail, cancelDetailContainer)

        if (rulesView.childCount > 0) {
            rulesView.removeAllViews()
        }

        // Rows are added in a fixed order: cancel rule, then compensation rule, then the help row.
        // addRuleView gives every row after the first a divider. If both rules are valid there are
        // three rows, with dividers on the second and third. If neither is valid, the help row is
        // alone and has no divider.
        addRuleIfValid(rulesView, cancelDetail.cancelRuleTitle,
                cancelDetail.cancelRuleLink, detail.orderDetail.oid, VIEW_TYPE_RULE_CANCEL)
        addRuleIfValid(rulesView, cancelDetail.compesateRuleTitle,
                cancelDetail.compesateRuleLink, detail.orderDetail.oid, VIEW_TYPE_RULE_REIMBURSE)
        // The help row is always added, whatever the data. It opens a web view with an empty URL
        // and passes the session key and the order id as its query.
        addRuleView(rulesView, getString(R.string.title_help_txt), View.OnClickListener { v ->
            OmegaEventTracker.reportEndMore(presenter.mOrderId)
            WebUtils.openWebView(v.context, "", SessionStatsWrapper.getInstance().sessionKey, "orderId=" + presenter.mOrderId, false)
        })

        // A new binder is made on each render, bound over the same trip detail view.
        val detailBinder = OrderDetailBinder(tripInfoView)
        detailBinder.bind(detail.orderDetail)
    }

    fun showCancelButtons(flags: Int) {
        // The test holds only when flags has no bits outside the mask 0xc. For example, 0, 4, 8
        // and 12 pass, while 5 fails because 5 and 12 gives 4, not 5. Passing values hide the trip
        // detail and show both buttons; any other value shows the trip detail and hides the bar.
        if ((flags and 0xc) == flags) {
            // hide trip detail view
            tripInfoView.visibility = View.GONE

            // Style 3 is used wherever both the end and continue buttons are set; style 2 is used
            // where only continue is set.
            bottomBtnBar.setVisbileStyle(3)
            bottomBtnBar.setEndButton(R.string.trip_end_order_stop_work) { v ->
                if (SwitchController.getInstance().isEnabled) {
                    SettingsProxy.getInstance().hasFlag(1)
                }
                activity?.finish()
            }
            bottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v ->
                OmegaEventTracker.reportCancelKnow(presenter.mOrderId)
                // If the car status reports offline, startOff is called before the activity
                // closes.
                if (!CarStatusManager2.getInstance().isOnline) {
                    CarStatusManager.getInstance().startOff()
                }
                activity?.finish()
            }
            bottomBtnBar.visibility = View.VISIBLE

        } else {
            tripInfoView.visibility = View.VISIBLE
            bottomBtnBar.visibility = View.GONE
        }
    }

    /**
     * Unlike showCancelButtons, this always hides the trip detail and always shows the bar. Its
     * two-button branch sets the same listeners as showCancelButtons.
     */
    fun showCancelActions(onlyContinue: Boolean) {
        tripInfoView.visibility = View.GONE

        if (onlyContinue) {
            bottomBtnBar.setVisbileStyle(2)
            bottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v ->
                activity?.finish()
            }
        } else {
            bottomBtnBar.setVisbileStyle(3)
            bottomBtnBar.setEndButton(R.string.trip_end_order_stop_work) { v ->
                if (SwitchController.getInstance().isEnabled) {
                    SettingsProxy.getInstance().hasFlag(1)
                }
                activity?.finish()
            }
            bottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v ->
                OmegaEventTracker.reportCancelKnow(presenter.mOrderId)
                if (!CarStatusManager2.getInstance().isOnline) {
                    CarStatusManager.getInstance().startOff()
                }
                activity?.finish()
            }
        }
        bottomBtnBar.visibility = View.VISIBLE
    }

    /**
     * Adds one detail row per displayable entry, then sets up the banner, and finally sets the
     * container's visibility from the number of rows it holds.
     */
    private fun addCancelInfoViews(serviceDetail: ServiceControlDetail, view: LinearLayout) {
        val infoList = serviceDetail.tripCancelInfoList
        // This early return skips the banner code, so the banner keeps whatever visibility and
        // listener an earlier render gave it.
        if (infoList == null || infoList.isEmpty()) {
            view.visibility = View.GONE
            return
        }

        for (info in infoList) {
            if (!info.isDisplayable()) {
                continue
            }

            // context!! throws if the fragment has been detached while building rows.
            val context = context!!
            val infoView = TripEndCancelDetailView(context)
            infoView.icon.setImageResource(info.getIconResId())

            var title: String = info.title.trim()
            var extra: String = info.titleExtra.trim()
            // A non-blank extra is added in bold red markup. For example, title "Cancelled" with
            // extra "Fee" becomes "Cancelled <b><font color='#F86767'>Fee</font></b>".
            if (!TextUtil.isBlank(extra)) {
                title = "$title <b><font color='#F86767'>$extra</font></b>"
            }
            // Every title goes through Html.fromHtml, even when no markup was added.
            infoView.title.text = Html.fromHtml(title)

            if (TextUtil.isBlank(info.feeInfo)) {
                infoView.fee.visibility = View.GONE
            } else {
                infoView.fee.visibility = View.VISIBLE
                infoView.fee.text = info.feeInfo
            }

            if (TextUtil.isBlank(info.cancelFeeExplainMsg)) {
                infoView.description.visibility = View.GONE
            } else {
                infoView.description.visibility = View.VISIBLE
                infoView.description.text = info.cancelFeeExplainMsg
            }

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Leaves an 8dp gap below each row.
            params.bottomMargin = ScreenUtils.dpToPx(8f)
            view.addView(infoView, params)
        }

        val carefreeAcceptanceBanner = serviceDetail.carefreeAcceptanceBanner
        // The banner is shown only when it exists and reports isJumpable; otherwise it is hidden.
        if (carefreeAcceptanceBanner != null && carefreeAcceptanceBanner.isJumpable()) {
            ImageLoader.loadImage(context, carefreeAcceptanceIcon, carefreeAcceptanceBanner.icon)
            ImageLoader.loadImage(context, carefreeAcceptanceArrow, carefreeAcceptanceBanner.jumpIcon)

            // Color.parseColor throws on an unparseable string, so each color falls back to a
            // fixed default instead of failing the render.
            val fontColor: Int = try {
                Color.parseColor(carefreeAcceptanceBanner.fontColor)
            }catch (e: Exception){
                Color.parseColor("#E88800")
            }

            val backgroundColor: Int  = try {
                Color.parseColor(carefreeAcceptanceBanner.backgroundColor)
            }catch (e: Exception){
                Color.parseColor("#FFF1D3")
            }
            carefreeAcceptanceText.text = carefreeAcceptanceBanner.tag
            carefreeAcceptanceText.setTextColor(fontColor)

            layoutCarefreeAcceptance.visibility = View.VISIBLE

            val gradientDrawable = GradientDrawable()
            AssitHookUtil.setColor(gradientDrawable, backgroundColor)
            // Rounds the banner background's corners by 2dp.
            gradientDrawable.cornerRadius = ScreenUtils.dpToPx(2f).toFloat()
            layoutCarefreeAcceptance.background = gradientDrawable

            layoutCarefreeAcceptance.setOnClickListener {
                WebUtils.openWebView(layoutCarefreeAcceptance.context, carefreeAcceptanceBanner.jumpUrl, false)
            }
        } else {
            // Removing the listener keeps a hidden banner from still opening a jump URL left over
            // from an earlier render.
            layoutCarefreeAcceptance.setOnClickListener(null)
            layoutCarefreeAcceptance.visibility = View.GONE
        }

        // Entries that are not displayable add no rows. If none of them display, the container is
        // hidden, just as it is for an empty list.
        if (view.childCount == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * No row is added when either the title or the URL is blank. Otherwise type picks the click
     * action: 1 opens the page through OrderCallHelper, 2 opens a web view and reports an event,
     * and any other value does nothing on click.
     */
    private fun addRuleIfValid(view: ViewGroup, title: String?, url: String?, orderId: String?, type: Int) {
        if (TextUtil.isBlank(title) || TextUtil.isBlank(url)) {
            return
        }

        addRuleView(view, title!!, View.OnClickListener { v ->
            when (type) {
                // context is read when the row is clicked, not when it is built.
                VIEW_TYPE_RULE_CANCEL -> OrderCallHelper.getInstance().openWebPage(context, url)
                VIEW_TYPE_RULE_REIMBURSE -> {
                    WebUtils.openWebView(context, url, false)
                    OmegaEventTracker.reportCancelAirbagRule(presenter.mOrderId)
                }
            }
        })
    }

    /**
     * The view parameter serves only as the inflation parent; the divider check and the addView
     * call both use the rulesView field.
     */
    private fun addRuleView(view: ViewGroup, title: String, listener: View.OnClickListener) {
        val ruleView = LayoutInflater.from(context).inflate(R.layout.item_trip_end_cancel_rule, view, false)
        val tv = ruleView.findViewById<TextView>(R.id.rule)
        tv.text = title

        if (rulesView.childCount > 0) {
            ruleView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        } else {
            ruleView.findViewById<View>(R.id.divider).visibility = View.GONE
        }
        ruleView.setOnClickListener(listener)

        rulesView.addView(ruleView)
    }

    /**
     * Row type codes passed to addRuleIfValid and matched in its click handler.
     */
    private val VIEW_TYPE_RULE_CANCEL = 1
    private val VIEW_TYPE_RULE_REIMBURSE = 2
}
