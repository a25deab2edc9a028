/*
 * Shows the result of a cash-back compensation confirmation as popup content. createView inflates
 * the layout, caches its child views in nullable fields and binds the response, so each section
 * becomes visible only when its data is present. Taps on the education entry or the banner report
 * a tracking event and open a web page, and the single confirm button reports a click and then
 * advances the trip-end view model's scene state. createView also records the start time that
 * onDetach uses to report how long the popup stayed open, so createView must run before onDetach.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.util.OmegaEventTracker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.kotlinext.hide
import com.didiglobal.kotlinext.show
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.globalButtonGroup
import com.didiglobal.ui.widget.GlobalButtonGroup

class CompensationResultView(
    private val viewModel: TripEndViewModel,
    compensationResultData: CashBackCompConfirmResponse.CompensationResultData) : BasePopupContent() {

    private var statusIcon: ImageView? = null
    private var titleView: GlobalTextView? = null
    private var contentView: GlobalTextView? = null
    private var divider1: View? = null
    private var eduWebEntryLayout: Group? = null
    private var eduWebEntry: GlobalTextView? = null
    private var eduArrow: View? = null
    private var msg1Left: GlobalTextView? = null
    private var msg1Right: GlobalTextView? = null
    private var msg2Left: GlobalTextView? = null
    private var msg2Right: GlobalTextView? = null
    private var msg3Left: GlobalTextView? = null
    private var msg3Right: GlobalTextView? = null
    private var divider2: View? = null
    private var itemTitle: GlobalTextView? = null
    private var itemContent: GlobalTextView? = null
    private var detailLayout: LinearLayout? = null
    private var detailIcon: ImageView? = null
    private var detailTitle: GlobalTextView? = null
    private var detailArrow: ImageView? = null
    private val compensationResult = compensationResultData
    /**
     * Assigned only in createView; bindCompensation and the education-entry listeners read it, so
     * touching it before createView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    /**
     * Stays 0 until createView runs, and onDetach subtracts it from the current time.
     */
    private var startTime = 0L
    override fun createView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.layout_compensastion_result_dialog, null)
        statusIcon = view.findViewById(R.id.compensation_status_icon)
        titleView = view.findViewById(R.id.compensation_title)
        contentView = view.findViewById(R.id.compensation_content)
        divider1 = view.findViewById(R.id.compensation_divider_line_1)

        msg1Left = view.findViewById(R.id.msg_1_left)
        msg1Right = view.findViewById(R.id.msg_1_right)
        msg2Left = view.findViewById(R.id.msg_2_left)
        msg2Right = view.findViewById(R.id.msg_2_right)
        msg3Left = view.findViewById(R.id.msg_3_left)
        msg3Right = view.findViewById(R.id.msg_3_right)

        divider2 = view.findViewById(R.id.compensation_divider_line_2)
        itemTitle = view.findViewById(R.id.compensation_item_title)
        itemContent = view.findViewById(R.id.compensation_item_content)
        detailLayout = view.findViewById(R.id.compensation_detail_ll)
        detailIcon = view.findViewById(R.id.compensation_detail_icon)
        detailTitle = view.findViewById(R.id.compensation_detail_title)
        detailArrow = view.findViewById(R.id.compensation_detail_arrow)
        eduWebEntryLayout = view.findViewById(R.id.edu_web_entry_layout)
        eduWebEntry = view.findViewById(R.id.edu_web_entry)
        eduArrow = view.findViewById(R.id.edu_arrow)

        // Binding runs before startTime is set, so time spent binding and loading images is not
        // counted in the reported stay time.
        bindCompensation(context)
        startTime = System.currentTimeMillis()
        return view
    }

    private fun bindCompensation(context: Context) {
        // The show event is reported on every bind, before any view is filled.
        OmegaEventTracker.reportCashCompensationShow(compensationResult.omegaFieldMap)
        compensationResult.let { result ->
            val status = result.status
            // Status 1 and 2 show the success icon, anything else the failure icon
            val status_icon: Int = if (status == 1 || status == 2) R.drawable.compensation_success_status_icon
            else R.drawable.compensation_fail_status_icon

            // The icon is always made visible with the local drawable for the status; a non-null
            // statusIconUrl further down may replace it.
            statusIcon?.visibility = View.VISIBLE
            statusIcon?.setImageDrawable(ContextCompat.getDrawable(context, status_icon))

            result.eduEntryData?.let { entryData ->
                val entryUrl = entryData.url
                val entryTitle = entryData.title

                // Both values must be non-empty, so a title with an empty url hides the whole
                // group. If eduEntryData is null, this block is skipped and the group keeps
                // whatever visibility the layout gives it.
                if (TextUtils.isEmpty(entryTitle) || TextUtils.isEmpty(entryUrl)) {
                    eduWebEntryLayout?.hide()
                } else {
                    eduWebEntryLayout?.show()
                    eduWebEntry?.text = entryTitle
                    // A ConstraintLayout Group only toggles visibility, so a listener is attached
                    // to each referenced view; tapping the text or the arrow opens the same page.
                    eduWebEntryLayout?.referencedIds?.forEach { id ->
                        view.findViewById<View>(id).setOnClickListener {
                            onEduEntryClick(context, entryData, it)
                        }
                    }
                }

            }


            result.statusIconUrl?.let { statusIconUrl ->
                statusIcon?.let {
                    it.visibility = View.VISIBLE
                    // A non-empty URL loads the remote image. An empty URL goes to
                    // loadImageNoAnimation with the local status drawable chosen above as its last
                    // argument. A null URL skips this block and keeps the local drawable.
                    if (!TextUtils.isEmpty(statusIconUrl)) {
                        ImageLoader.loadImage(context, it, statusIconUrl)
                    } else {
                        ImageLoader.loadImageNoAnimation(context, it, statusIconUrl, status_icon)
                    }
                }
            }


            result.title?.let {
                titleView?.text = it
                titleView?.visibility = View.VISIBLE
            }

            result.content?.let {
                contentView?.text = it
                contentView?.visibility = View.VISIBLE
            }


            // Fee entries 0, 1 and 2 fill rows 1 to 3, and entries past index 2 are ignored.
            // getOrNull leaves rows untouched when the list is shorter; with two entries, row 3
            // keeps its layout visibility. Each label is checked on its own, so a row can show
            // only its left or only its right side.
            result.feeList?.let {
                it.getOrNull(0)?.leftLabel?.let { leftLabel ->
                    divider1?.visibility = View.VISIBLE
                    msg1Left?.text = leftLabel
                    msg1Left?.visibility = View.VISIBLE
                }
            }

            result.feeList?.let {
                it.getOrNull(0)?.rightLabel?.let { rightLabel ->
                    divider1?.visibility = View.VISIBLE
                    msg1Right?.text = rightLabel
                    msg1Right?.visibility = View.VISIBLE
                }
            }

            result.feeList?.let {
                it.getOrNull(1)?.leftLabel?.let { leftLabel ->
                    msg2Left?.text = leftLabel
                    msg2Left?.visibility = View.VISIBLE
                }
            }

            result.feeList?.let {
                it.getOrNull(1)?.rightLabel?.let { rightLabel ->
                    msg2Right?.text = rightLabel
                    msg2Right?.visibility = View.VISIBLE
                }
            }

            result.feeList?.let {
                it.getOrNull(2)?.leftLabel?.let { leftLabel ->
                    msg3Left?.text = leftLabel
                    msg3Left?.visibility = View.VISIBLE
                }
            }

            result.feeList?.let {
                it.getOrNull(2)?.rightLabel?.let { rightLabel ->
                    msg3Right?.text = rightLabel
                    msg3Right?.visibility = View.VISIBLE
                }
            }

            // divider2 is shown if either label of compensationResult is present.
            result.compensationResult?.leftLabel?.let { leftLabel ->
                divider2?.visibility = View.VISIBLE
                itemTitle?.text = leftLabel
                itemTitle?.visibility = View.VISIBLE
            }

            result.compensationResult?.rightLabel?.let { rightLabel ->
                divider2?.visibility = View.VISIBLE
                itemContent?.text = rightLabel
                itemContent?.visibility = View.VISIBLE
            }

            result.compensationResult?.rightLabel?.let { rightLabel ->
                divider2?.visibility = View.VISIBLE
                itemContent?.text = rightLabel
                itemContent?.visibility = View.VISIBLE
            }

            // The detail row is made visible only when the banner has a tag. The icons and the
            // click listener are still set without a tag but stay hidden unless the layout shows
            // the row.
            result.banner?.let { banner ->
                banner.tag?.let {
                    detailLayout?.visibility = View.VISIBLE
                    detailTitle?.text = it
                }

                banner.iconUrl?.let {
                    ImageLoader.loadImage(context, detailIcon, it)
                }

                banner.arrowIconUrl?.let {
                    ImageLoader.loadImage(context, detailArrow, it)
                }

                // Without a forward URL the row gets no click listener.
                banner.clickForwardUrl?.let { url ->
                    detailLayout?.setOnClickListener {
                        onDetailClick(context, url, it)
                    }
                }
            }

            // Both calls share one try, so if the background color is missing or malformed,
            // parseColor throws and the text color is never applied. A null banner also throws
            // here and is caught.
            try {
                detailLayout?.setBackgroundColor(Color.parseColor(result.banner?.backgroundColor))
                detailTitle?.setTextColor(Color.parseColor(result.banner?.fontColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onEduEntryClick(
        context: Context,
        eduEntry: CashBackCompConfirmResponse.EduEntry,
        view: View?
    ) {
        // The tracking event is reported before the web view opens.
        OmegaEventTracker.reportPdpRulePageClick(compensationResult.omegaFieldMap)
        WebUtils.openWebView(context, eduEntry.url, false)
    }

    private fun onDetailClick(context: Context, clickForwardUrl: String, view: View?) {
        OmegaEventTracker.reportCashCompensationCarefreeClick(compensationResult.omegaFieldMap)
        WebUtils.openWebView(context, clickForwardUrl, false)
    }

    /**
     * One confirm button. The click is reported before advanceSceneState, so the event is sent
     * while this popup's scene is still current.
     */
    override fun createButtonGroup(context: Context): GlobalButtonGroup {
        return globalButtonGroup(context) {
            unionStyle = 0
            singleButtonStyle = 0
            setButton1Text2(context.getString(R.string.cashback_confirm_btn_1))
            setButton1Listener2 {
                OmegaEventTracker.reportCashCompensationConfirmClick(compensationResult.omegaFieldMap)
                viewModel.advanceSceneState()
            }
        }
    }


    override fun isFullWidth() = false

    /**
     * Reports elapsed milliseconds since createView; for example, created at 1000 and detached at
     * 4500 reports 3500.
     */
    override fun onDetach(context: Context) {
        OmegaEventTracker.reportCashCompensationStayTime( System.currentTimeMillis() - startTime)
    }


}
