/*
 * Lets the user adjust a Pix amount limit for the typeId given to start, and submits the new
 * amount in cents. The view model's mPixAmountDetail LiveData fills the labels and notices and
 * sets the min, max and current bounds. A text watcher then checks each edit against those bounds
 * to colour the message and enable or disable the confirm button. The submit result LiveData
 * either shows a failure toast or opens WalletChangeLimitResultActivity and closes this screen.
 */
package com.didi.payment.pix.setting

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.MathUtil
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.ui.helper.NFloatInputHelper
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.activity.WalletChangeLimitResultActivity
import com.didi.payment.wallet_ui.WalletToast
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.google.android.material.internal.TextWatcherAdapter
import com.didiglobal.driver.au.R

/**
 * pix 限额调整 页面
 */
class PixSetAmountActivity : WBaseActivity<PixSetAmountViewModel>() {

    private var mTypeId: String? = null
    private lateinit var mTitleBar: CommonTitleBar
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvMsg: TextView
    private lateinit var mEditText: EditText
    private lateinit var mTvConfirm: TextView
    private lateinit var mLlNotice: LinearLayout
    /**
     * Bounds in cents from the latest detail response. All stay 0 until it arrives, so any
     * non-empty input is flagged before then: 500 is above max 0, and 0 equals current 0.
     */
    private var mMinVal = 0L
    private var mMaxVal = 0L
    private var mCurVal = 0L
    private var mInputHelper = NFloatInputHelper()
    override fun initTitleBar() {
        mTitleBar = findViewById<View>(R.id.title_bar) as CommonTitleBar
        decoretaTitlebar(mTitleBar)
        mTitleBar.leftImgView.click {
            finish()
        }
    }

    override fun onInflateContentLayout(): Int {
        return R.layout.activity_pix_set_amount
    }

    override fun getTitleBarView(): View {
        return mTitleBar
    }

    override fun initContentView() {
        mTvTitle = findViewById<View>(R.id.tv_title) as TextView
        mTvDesc = findViewById<View>(R.id.tv_desc) as TextView
        mTvMsg = findViewById<View>(R.id.tv_msg) as TextView
        mEditText = findViewById<View>(R.id.et_amount) as EditText
        mTvConfirm = findViewById<View>(R.id.tv_confirm) as TextView
        mLlNotice = findViewById<View>(R.id.ll_notice) as LinearLayout

        // Read back from the extra written by start. It may be null and is passed unchanged to
        // both requests and to tracking.
        mTypeId = intent?.getStringExtra("typeId")
        vm = ViewModelProvider(this).get(PixSetAmountViewModel::class.java)
        subscribeUi(vm)
        vm.getPixAmountDetail(mTypeId, 99996)

        mEditText.addTextChangedListener(object : TextWatcherAdapter() {

            override fun afterTextChanged(s: Editable) {
                val inputValue = s.toString()
                // Parsed the same way as on confirm, so the value checked here is the one that
                // gets submitted.
                val moneyV = MathUtil.dollarToCent(mInputHelper.parseFloatValue(inputValue))
                // 当编辑框没内容的时候，不变红, 即使没内容其实moneyV也是0
                val show = !TextUtils.isEmpty(s) && (moneyV < mMinVal || moneyV.compareTo(mMaxVal) == 1 || moneyV.compareTo(mCurVal) == 0)
                showStatusMsg(show)
            }
        })

        // Applies NFloatInputHelper's decimal filter, built with 2 and the system decimal
        // separator, and caps the text at 10 characters.
        mEditText.filters =
            arrayOf(
                NFloatInputHelper.NumberDecimalInputFilter(
                    2,
                    mInputHelper.decimalSeperatorBySys
                ),
                InputFilter.LengthFilter(10)
            )

        // Only reachable while enabled, which means the last edit passed the bounds check or no
        // edit has happened yet.
        mTvConfirm.click {
            val inputInDollar: Double = mInputHelper.parseFloatValue(this.mEditText.text?.toString())
            val inputInCent: Long = MathUtil.dollarToCent(inputInDollar)
            vm.submitAmount(mTypeId, inputInCent, 99996)
            FinOmegaSDK.trackEvent("fin_amount_adjust_ck", "typeid", mTypeId)
        }

        val mPixAmountDetail = vm.mPixAmountDetail
        mPixAmountDetail.observe(this) {
            var info = it?.data
            mTvTitle.text = info?.title
            mTvDesc.text = info?.desc
            mTvMsg.text = info?.rangeLabel
            mTvConfirm.text = info?.buttonLabel

            // Missing fields fall back to 0. This also resets any bounds left from an earlier
            // emission.
            mMinVal = info?.minVal ?: 0L
            mMaxVal = info?.maxVal ?: 0L
            mCurVal = info?.curVal ?: 0L
            // The current limit is shown as the hint only when it is positive.
            if (mCurVal > 0)
                mEditText.hint = MathUtil.centToDollar(mCurVal.toDouble())

            // Old notices are cleared first, so each emission rebuilds the list instead of
            // appending duplicates.
            mLlNotice.removeAllViews()
            info?.noticeList?.forEach {
                val textView = TextView(this)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = UIUtil.dp2px(6f)
                textView.layoutParams = lp
                textView.textSize = 12f
                textView.setTextColor(ContextCompat.getColor(this, R.color.wallet_color_919599))
                textView.text = it
                mLlNotice.addView(textView)
            }
            // Focus and keyboard are requested again after every detail emission.
            requestFocusAndSoft(mEditText)
        }

        vm.mPixAmountResult.observe(this){ body: PixSubmitAmount? ->
            if (body?.errno != 0) {
                WalletToast.toastFail(this, body?.errmsg)
            } else {
                var info = body?.data
                // The result page gets the fixed "day_night" value and the typeId, and this screen
                // finishes.
                WalletChangeLimitResultActivity.start(this, "day_night" , info?.resTitle, info?.resDesc, info?.resIcon, info?.resButtonLabel, mTypeId)
                finish()
            }
        }

        // Exposure event, sent each time the content view is initialised.
        FinOmegaSDK.trackEvent("fin_amount_adjust_sw", "typeid", mTypeId)
    }

    private fun showStatusMsg(show: Boolean) {
        if (show) {
            showError()
        } else {
            resetUI()
        }
    }

    private fun showError() {
        mTvMsg.setTextColor(ContextCompat.getColor(this, R.color.wallet_color_FF4060))
        mTvConfirm.isEnabled = false
    }

    private fun resetUI() {
        mTvMsg.setTextColor(ContextCompat.getColor(this, R.color.wallet_color_000000))
        mTvConfirm.isEnabled = true
    }

    private fun requestFocusAndSoft(text: EditText) { // 请求获取焦点
        // Runs 200 ms later on the main looper. The keyboard is requested only if the system
        // service casts to InputMethodManager.
        Handler(Looper.getMainLooper()).postDelayed({
            text.isFocusable = true
            text.isFocusableInTouchMode = true
            text.requestFocus()
            val imm: InputMethodManager? = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(text, 0)
        }, 200)
    }

    companion object {
        /**
         * Stores s under "typeId", the key that initContentView reads.
         */
        fun start(context: Context, s: String?) {
            var intent = Intent(context, PixSetAmountActivity::class.java)
            intent.putExtra("typeId", s)
            context.startActivity(intent)
        }
    }
}
