/*
 * Draws the new-style KYC card: a background image, a Lottie highlight on the borders, a left
 * icon, a title, a subtitle, and a right-side icon or tinted arrow. Each part is shown or hidden
 * from fields of KycData. The constructor inflates the layout and caches every child, so
 * inflateNewKycStyle only toggles and fills them. When the highlight is hit, the view also sends a
 * record request through FinResourceRequest. updateData is the partial-refresh path: a pause
 * payload stops a running highlight and hides it until the next full fill.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.didi.payment.base.finResource.FinResourceRequest
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemPayLoads
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.KycData
import com.didi.payment.wallet_ui.UiUtils
import com.didichuxing.foundation.rpc.RpcService
import com.didiglobal.driver.au.R
import java.io.IOException

class NewKycStyleView : FrameLayout {

    /**
     * Built from the view's context at construction and reused for every highlight record request.
     */
    private val finRequest = FinResourceRequest(context)

    private val newStyleContainer: ConstraintLayout
    private val containerBg: ImageView
    private val lottieView: LottieAnimationView
    private val leftImg: ImageView
    private val titleView: TextView
    private val subTitleView: TextView
    private val rightIcon: ImageView
    private val rightArrow: ImageView


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.wallet_v_home_kyc_new, this)
        newStyleContainer = findViewById(R.id.kyc_style_container_new)
        containerBg = findViewById(R.id.kyc_style_container_new_bg)
        lottieView = findViewById(R.id.lottie_high_light)
        leftImg = findViewById(R.id.iv_left_icon)
        titleView = findViewById(R.id.tv_title_new)
        subTitleView = findViewById(R.id.tv_sub_title_new)
        rightIcon = findViewById(R.id.iv_right_icon)
        rightArrow = findViewById(R.id.iv_right_icon_arrow)
    }


    fun inflateNewKycStyle(itemInfo: KycData) {
        // Every block below sets visibility in both branches, because the view can be refilled
        // with data that lacks a field the previous data had.
        newStyleContainer.visibility = View.VISIBLE
        // 面板背景
        containerBg.apply {
            if (!itemInfo.backgroundUrl.isNullOrEmpty()) {
                visibility = View.VISIBLE
                // The bundled drawable is passed as the default image for the background load.
                GlideUtils.loadImageWithDefaultImg(context, itemInfo.backgroundUrl, this, R.drawable.kyc_new_style_bg)
            } else {
                visibility = View.GONE
            }
        }

        // 左右边框特效
        lottieView.apply {
            val highlightInfo = itemInfo.highlightInfo
            if (highlightInfo?.hitHighlight == true) {
                visibility = View.VISIBLE
                // Nine repeats after the first play, so the highlight runs ten times in total and
                // then stops.
                repeatCount = 9
                playAnimation()
                // 监测上报
                finRequest.notifyRecord(
                        highlightInfo.extraParams?.resourceId,
                        highlightInfo.extraParams?.planId,
                        highlightInfo.extraParams?.activityId,
                        null,
                        highlightInfo.extraParams?.otherKey,
                        object : RpcService.Callback<Any> {
                            // Both callbacks are empty, so neither a sent record nor a network
                            // failure changes the view.
                            override fun onSuccess(r: Any?) {}
                            override fun onFailure(ex: IOException?) {}
                        }
                )
            } else {
                visibility = View.GONE
            }
        }

        // 左侧图标
        leftImg.apply {
            if (itemInfo.iconUrl.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                GlideUtils.with2load2into(context, itemInfo.iconUrl, this)
            }
        }

        // 标题
        titleView.apply {
            if (itemInfo.title?.text.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // The title may take two lines only when the subtitle is empty. For example, with
                // a subtitle present, the title is cut to one line.
                maxLines = if (itemInfo.subTitle?.text.isNullOrEmpty()) 2 else 1
                // A null second argument adds no extra rich info, unlike the old style, which
                // attaches a tail arrow.
                itemInfo.title?.bindTextView(this, null)
            }
        }

        // 副标题
        subTitleView.apply {
            if (itemInfo.subTitle?.text.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                itemInfo.subTitle?.bindTextView(this, null)
            }
        }

        // 最右侧图标
        if (itemInfo.linkIcon.isNullOrEmpty()) {
            // Without a link icon, a 12dp arrow is drawn, tinted from itemInfo.color with the
            // fixed hex passed as fallback. The two right views swap between VISIBLE and INVISIBLE
            // rather than GONE, so the space they take stays the same in both cases.
            rightArrow.visibility = View.VISIBLE
            rightIcon.visibility = View.INVISIBLE
            val dp12 = UIUtil.dp2px(12F)
            rightArrow.setImageDrawable(
                    UiUtils.getTintDrawableWithBound(
                            null,
                            R.drawable.wallet_icon_arrow_right_brown_new,
                            ColorsUtils.parseColor(itemInfo.color,"#754D00"),
                            dp12
                    ))
        } else {
            rightIcon.visibility = View.VISIBLE
            rightArrow.visibility = View.INVISIBLE
            GlideUtils.with2load2into(rightIcon.context, itemInfo.linkIcon, rightIcon)
        }
    }

    /**
     * 刷新处理
     */
    fun updateData(payloads: MutableList<Any>){
        payloads.forEach {
            // Only the pause payload is acted on; every other payload is ignored.
            if (it == ContentItemPayLoads.payLoadViewPause) {
                // The highlight is hidden only while it is running. After a pause it stays hidden
                // until inflateNewKycStyle runs again with hitHighlight true.
                if (lottieView.isAnimating) {
                    lottieView.cancelAnimation()
                    lottieView.visibility = View.GONE
                }
            }
        }
    }
}
