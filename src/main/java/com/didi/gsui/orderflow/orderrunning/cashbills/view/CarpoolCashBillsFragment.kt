/*
 * Shows the cash bill for a carpool trip: the pay type, the amount owed, a hint, and the
 * passenger's name and photo, or a network error row with a retry icon. createView inflates the
 * layout, and bindViews looks up every view and builds a bottom slide bar through
 * BottomBarFactory. It also adds that bar's presenter as a child of the CarpoolCashBillsPresenter
 * that createPresenter returns. Tapping retry spins the icon and asks that presenter to reload the
 * order detail. The four public update methods let callers push the result back, and each returns
 * early once the host activity is finishing or destroyed.
 */
package com.didi.gsui.orderflow.orderrunning.cashbills.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.didi.gsui.orderflow.orderrunning.cashbills.bottombar.BottomBarFactory
import com.didi.gsui.orderflow.orderrunning.cashbills.presenter.CashBillsPresenter
import com.didi.gsui.orderflow.orderrunning.cashbills.presenter2.CarpoolCashBillsPresenter
import com.didi.gsui.orderflow.tripend.widget.Segment
import com.didi.ui.DidiTextView
import com.didichuxing.driver.orderflow.tripend.pojo.OrderDetail
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didichuxing.driver.ui.CircleImageView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.model.FieldArray
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.util.TextUtil

class CarpoolCashBillsFragment : BaseFragment<PresenterGroup<*>>() {

    private lateinit var layoutPayType: View
    private lateinit var imgPayType: ImageView
    private lateinit var txtPayType: DidiTextView
    private lateinit var txtUnpaidMoneySymbol: DidiTextView
    private lateinit var txtUnpaidMoney: DidiTextView
    private lateinit var txtUnpaidMoneyHint: DidiTextView
    private lateinit var passengerPhoto: CircleImageView
    private lateinit var txtPassengerName: DidiTextView

    private lateinit var cashBillsSegment: Segment

    private lateinit var imgRetry:ImageView
    private lateinit var txtNetErr:DidiTextView
    private lateinit var viewErrLine:View
    private lateinit var txtOnlineService:DidiTextView

    /**
     * Set only in bindViews, so calling setBottomBarEnabled before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomPresenter: CashBillsPresenter

    override fun createPresenter(): PresenterGroup<*> {
        return createCarpoolPresenter()
    }

    protected fun createCarpoolPresenter(): CarpoolCashBillsPresenter {
        // Passes the fragment's arguments unchanged, so the presenter reads its order data from
        // the same Bundle the fragment was started with.
        return CarpoolCashBillsPresenter(activity as Context?, arguments)
    }

    /**
     * Returns null when no inflater is given, and then no views are bound. Inflating with a null
     * parent means the root's XML layout params are not resolved against the container.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, s: Bundle?): View? {
        var view: View? = null
        if (inflater != null) {
            view = inflater.inflate(R.layout.fragment_station_carpool_cashbills, null)
        }

        if (view != null) {
            bindViews(view)
        }

        return view
    }

    private fun bindViews(view: View) {
        layoutPayType = view.findViewById(R.id.cash_bills_pay_type_layout)
        imgPayType = view.findViewById(R.id.cash_bills_pay_type_img)
        txtPayType = view.findViewById(R.id.cash_bills_pay_type)
        txtUnpaidMoneySymbol = view.findViewById(R.id.cash_bills_unpaid_money_symbol)
        txtUnpaidMoney = view.findViewById(R.id.cash_bills_unpaid_money)
        txtUnpaidMoneyHint = view.findViewById(R.id.cash_bills_unpaid_money_hint)
        passengerPhoto = view.findViewById(R.id.cash_bills_passenger_photo)
        txtPassengerName = view.findViewById(R.id.cash_bills_passenger_name)
        cashBillsSegment = view.findViewById(R.id.cash_bills_segment) as Segment
        imgRetry = view.findViewById(R.id.cash_bills_retry)
        txtNetErr = view.findViewById(R.id.cash_bills_net_err)
        viewErrLine = view.findViewById(R.id.cash_bill_err_line)
        txtOnlineService = view.findViewById(R.id.cash_bills_online_service)

        val bottomBarLayout = view.findViewById(R.id.cash_bills_bottom_layout) as FrameLayout
        val bottomBarFactory = BottomBarFactory()
        // create must run before componentView and presenter are read below. Here it is given only
        // a context, with both other arguments null.
        bottomBarFactory.create(context, null, null)
        bottomBarFactory.componentView.setBgColorResId(R.color.slide_bottom_status_waitp)
        bottomBarFactory.componentView.setNextBgColorResId(R.color.slide_bottom_status_waitp_dark)
        bottomBarLayout.addView(bottomBarFactory.componentView.view)
        // The cast throws ClassCastException if the factory builds any other presenter type. The
        // same presenter is then added as a child of the fragment's group so that both take part
        // in its lifecycle.
        bottomPresenter = bottomBarFactory.presenter as CashBillsPresenter

        (presenter as CarpoolCashBillsPresenter).addChild(bottomBarFactory.presenter)

        imgRetry.setOnClickListener { onRetryClick(it) }
    }

    /**
     * The icon keeps spinning until stopRetryAnimation is called. Nothing here stops it if the
     * reload never reports back.
     */
    private fun onRetryClick(view: View?) {
        startRetryAnimation()
        (presenter as CarpoolCashBillsPresenter).loadOrderDetail(false)
    }

    fun showNetError() {
        if (isActivityFinished()) {
            return
        }

        setErrorVisible(true)
    }

    /**
     * Hides the error row but never hides it the other way round, so showNetError leaves any
     * earlier detail on screen.
     */
    fun showOrderDetail(detail: OrderDetail) {
        if (isActivityFinished()) {
            return
        }
        setErrorVisible(false)
        setPayType(detail.pay_icon, detail.pay_text)

        // Prefer the split fee; fall back to the currency symbol and the plain fee
        val cost: FieldArray? = FieldArray(detail.actualPayFee?.fee_split).run {
            // An invalid split yields null, so the branch below falls back to the separate
            // currency symbol and plain fee.
            if (isValid)
                this
            else
                null
        }
        if (cost != null) {
            // The first part of the split fills the symbol view and the second part fills the
            // amount view.
            txtUnpaidMoneySymbol.setText(cost?.first)
            txtUnpaidMoney.setText(cost?.second)
        } else {
            txtUnpaidMoneySymbol.setText(detail.currencySymbol)
            txtUnpaidMoney.setText(detail.actualPayFee?.fee)
        }

        txtUnpaidMoneyHint.setText(detail.extraCostTip)
        txtPassengerName.setText(detail.nickname)

        cashBillsSegment.run {
            setTitle(TextUtil.getStringFrom(DriverApplication.getInstance().applicationContext,R.string.cash_bills_passenger_info))
            setVisibility(View.VISIBLE)
        }

        passengerPhoto.setVisibility(View.VISIBLE)
        // With an empty avatar URL the photo is still made visible but keeps whatever image it
        // already shows.
        if (!TextUtils.isEmpty(detail.avata)) {
            ImageLoader.loadImageNoAnimation(context, passengerPhoto, detail.avata, R.drawable.icon_default_passenger_photo)
        }
    }

    private fun setPayType(img: String?, text: String?) {
        txtPayType.text = text
        layoutPayType.visibility = View.VISIBLE
        // icon_offline_pay is passed as the default drawable for a null or failing pay icon URL.
        ImageLoader.loadImageNoAnimation(context, imgPayType, img, R.drawable.icon_offline_pay)
    }

    /**
     * The four error views always switch together. The detail views are not touched here.
     */
    private fun setErrorVisible(visible:Boolean) {
        imgRetry.setVisible(visible)
        txtNetErr.setVisible(visible)
        viewErrLine.setVisible(visible)
        txtOnlineService.setVisible(visible)
    }

    fun stopRetryAnimation() {
        if (isActivityFinished()) {
            return
        }
        imgRetry.clearAnimation()
    }

    fun setBottomBarEnabled(enabled: Boolean) {
        if (isActivityFinished()) {
            return
        }
        bottomPresenter.setSlideEnabled(enabled)
    }

    private fun startRetryAnimation() {
        // Turns once per second about the icon's centre with constant speed and repeats forever.
        // The earlier animation is cleared first, so a second tap restarts the spin from 0
        // degrees.
        val rotateAnimation = RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        imgRetry.clearAnimation()
        imgRetry.startAnimation(rotateAnimation)
    }

    private fun isActivityFinished() : Boolean {
        activity?.let {
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                it.isFinishing
            } else {
                it.isFinishing || it.isDestroyed
            }
        }

        // With no attached activity, the method reports not finished and callers go on to touch
        // the views.
        return false
    }
}
