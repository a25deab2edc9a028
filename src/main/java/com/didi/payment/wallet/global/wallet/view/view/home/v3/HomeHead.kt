/*
 * Header of the wallet home page: it inflates a layout with a close button, title, menu list,
 * loading bar and a colored bar, and it pads its content below the status bar. setData colors the
 * bar by freeze status and fills the menu. The host forwards scroll deltas to onParentScroll,
 * which adds them up in lastY. As the total grows, the bar fades in and a passed background image
 * fades out; outside Brazil, the title and top padding also shrink over the first 24 dp.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.menu.HomeMenu
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HeadSection
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.configStatusBarHeight
import com.didi.payment.wallet_ui.loading.WalletLoadingProgressBar
import com.didiglobal.driver.au.R
import kotlin.math.max
import kotlin.math.min

class HomeHead @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {
    private lateinit var mIvClose: ImageView
    private lateinit var mVClose: View
    private val mLlContent: LinearLayout
    private val mVBar: View
    private val mTvTitle: TextView
    private val mRvMenuList: HomeMenu
    private lateinit var mVLoading: WalletLoadingProgressBar

    /**
     * Starts from a direct read, then is replaced by the value that configStatusBarHeight
     * delivers; configHeadScroll adds it to the top padding.
     */
    private var statusBarHeight = UiUtils.getStatusBarDirect(true)

    // 滑动用
    private var lastY = 0
    private var maxOffset // 最大滑动距离
            = 0
    private var preOffset = 0
    private var cacheAlpha = 0

    init {
        View.inflate(context, R.layout.wallet_v_home_head_v3, this)

        mIvClose = findViewById(R.id.iv_close)
        mVClose = findViewById(R.id.v_close)
        mLlContent = findViewById(R.id.ll_head_container)
        mVBar = findViewById(R.id.v_bar)
        mTvTitle = findViewById(R.id.tv_title)
        mRvMenuList = findViewById(R.id.rv_menu_list)
        mVLoading = findViewById(R.id.v_loading)

        // 动态计算padding
        mLlContent.configStatusBarHeight { px ->

            statusBarHeight = px

            val xPadding = UIUtil.dp2px(20f)
            // Brazil clients get 25 dp extra top padding and 24 dp right padding, and the title
            // shows only for the driver client. Other clients always show the title and get 40 dp
            // top padding.
            if (WalletCommonParamsUtil.isBrazilClient()) {
                if (WalletCommonParamsUtil.isBrazilDriverClient()){
                    mTvTitle.text = UiUtils.getString(R.string.GDriver_wallet_Accounts_eSep)
                    mTvTitle.visibility = View.VISIBLE
                }else{
                    mTvTitle.visibility = View.GONE
                }
                mLlContent.setPadding(
                    xPadding,
                    px + UIUtil.dp2px(25f),
                    UIUtil.dp2px(24f),
                    UIUtil.dp2px(30f)
                )
            } else {
                mTvTitle.visibility = View.VISIBLE
                mLlContent.setPadding(
                    xPadding,
                    px + UIUtil.dp2px(40f),
                    xPadding,
                    UIUtil.dp2px(14f)
                )
            }
        }

        mVBar.alpha = 0f
        maxOffset = UIUtil.dp2px(24f)
        // A value of -1 can never equal a clamped offset or an alpha percentage, so the first
        // scroll event always applies.
        preOffset = -1
        cacheAlpha = -1
    }

    fun setData(headData: HeadSection?, account: Account?) {
        mVBar.background = getBgDrawable(account)

        mRvMenuList.setData(
            headData?.headMenuList
        )
    }

    fun showLoading(){
        mVLoading.start()
    }

    fun hideLoading(){
        mVLoading.stop()
    }

    @SuppressLint("CheckResult")
    fun configTitle(show: Boolean, listener: OnClickListener? = null) {
        if (show) {
            mIvClose.visibility = View.VISIBLE
            mVClose.visibility = View.VISIBLE

            // With no listener, the close area calls onBackPressed on its context when that
            // context is an Activity.
            if (listener == null) {
                mVClose.click {
                    (mVClose.context as? Activity)?.onBackPressed()
                }
            } else {

                mVClose.setOnClickListener(listener)
            }
        } else {
            mIvClose.visibility = View.GONE
            mVClose.visibility = View.GONE

        }
    }

    /*
    * 隐藏主要除tab之外的所有按钮
    * */
    fun hiddeAllAndKeepHeight() {

        mVClose.visibility = View.GONE
        mVBar.visibility = View.INVISIBLE
        mVLoading.visibility = View.INVISIBLE
        if(mTvTitle.visibility == View.VISIBLE)
            mTvTitle.visibility = View.INVISIBLE

        // The menu list is fixed at 21 dp tall, while the controls set to INVISIBLE still keep
        // their space.
        mRvMenuList.layoutParams =  mRvMenuList.layoutParams.apply {
            this.height = UIUtil.dp2px(21f)
        }
    }

    private fun getBgDrawable(account: Account?): Drawable {
        // A missing account counts as status 0, which picks a region color. Any nonzero status,
        // including 3, picks the third color.
        var color = if (account?.freezeInfo?.freezeStatus ?: 0 == 0) {
            if (WalletCommonParamsUtil.isBrazilClient()) {
                Color.parseColor("#FFCA00")
            } else {
                Color.WHITE
            }
        } else {
            Color.parseColor("#FFEBEF")
        }
        return ColorDrawable(color)
    }

    fun onParentScroll(dy: Int, ivBg: ImageView) {
        lastY += dy
        if (WalletCommonParamsUtil.isBrazilClient()) {
            // Brazil fades over 200 px of scroll; for example, lastY 50 gives alpha 0.25. This
            // path skips the title and padding changes.
            changeBgAlpha(lastY / 200f, ivBg)
        } else {
            configHeadScroll(min(max(lastY, 0), maxOffset), ivBg)
        }
    }

    private fun configHeadScroll(pre: Int, view: ImageView) {
        if (preOffset == pre) {
            return
        }
        preOffset = pre

        // For example, with maxOffset at 72 px (24 dp at 3 px per dp), a 36 px offset gives 0.5.
        // That yields a 22 dp title, top padding of the status bar plus 22 dp, and 18 dp right
        // padding.
        val scrollPrecent = pre.toFloat() / maxOffset
        changeBgAlpha(scrollPrecent, view)


        mTvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            UIUtil.dp2pxF(24f - 4 * scrollPrecent).toFloat()
        )
        mLlContent.setPadding(
            mLlContent.paddingLeft,
            statusBarHeight + UIUtil.dp2px(30 - 16 * scrollPrecent),
            UIUtil.dp2px(20 - 4 * scrollPrecent),
            mLlContent.paddingBottom
        )
    }

    private fun changeBgAlpha(scrollPrecent: Float, view: ImageView) {
        // Clamps the value to 0..1, so negative values from scrolling back above the top map to 0.
        val adjustPrecent: Float =
            if (scrollPrecent >= 0.0 && scrollPrecent <= 1.0) scrollPrecent else if (scrollPrecent >= 1) 1f else 0f
        val realAlpha = (adjustPrecent * 100).toInt()
        // Alpha is applied only when the whole percentage changes, so steps smaller than 1% are
        // skipped.
        if (realAlpha == cacheAlpha) {
            return
        }
        cacheAlpha = realAlpha
        mVBar.alpha = adjustPrecent
        // The bar and the passed image crossfade, and their alphas always sum to 1.
        view.alpha = 1 - adjustPrecent
    }
}
