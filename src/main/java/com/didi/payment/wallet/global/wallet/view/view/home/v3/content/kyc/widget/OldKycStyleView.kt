/*
 * Draws the old-style KYC card: a title with a tinted arrow at its tail, an optional subtitle, and
 * an image on the right. Each part is filled from KycData or hidden when its field is empty. The
 * constructor inflates the layout and caches the three children, so inflateOldKycStyle only sets
 * visibility and content on them.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.KycData
import com.didi.payment.wallet_ui.UiUtils
import com.didiglobal.driver.au.R

class OldKycStyleView : ConstraintLayout {

    private val titleView: TextView
    private val subTitleView: TextView
    private val rightImg: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.wallet_v_home_kyc_old, this)
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
        rightImg = findViewById(R.id.iv_icon)
    }

    fun inflateOldKycStyle(itemInfo: KycData) {
        titleView.apply {
            // Each view sets visibility in both branches, so a reused view drops content left from
            // earlier data.
            if (itemInfo.title?.text == null || itemInfo.title?.text.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Two title lines are allowed only when the subtitle is empty; otherwise the title
                // gets one line.
                maxLines = if (itemInfo.subTitle?.text == null || itemInfo.subTitle?.text.isNullOrEmpty()) 2 else 1
                // The arrow is tinted from itemInfo.color with the fixed hex as fallback and sized
                // to 12dp. Half of that pixel size is passed along with it to the tail image.
                val dp12 = UIUtil.dp2px(12F)
                itemInfo.title?.bindTextView(this, PayRichInfo.withTailImage(
                        UiUtils.getTintDrawableWithBound(
                                null,
                                R.drawable.wallet_icon_arrow_right_brown,
                                ColorsUtils.parseColor(itemInfo.color,"#754D00"),
                                dp12
                        ), dp12 / 2))
            }
        }
        subTitleView.apply {
            if (itemInfo.subTitle?.text == null || itemInfo.subTitle?.text.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                itemInfo.subTitle?.bindTextView(this, null)
            }
        }


        rightImg.apply {
            if (TextUtils.isEmpty(itemInfo.iconUrl)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Loads the icon through the right-round loader, passing 16dp converted to float
                // pixels.
                GlideUtils.loadRightRoundImage(context, itemInfo.iconUrl, UIUtil.dp2pxF(16F), this)
            }
        }
    }
}
