/*
 * Binds wallet home card data onto Android views: a subtitle, an amount with an optional symbol,
 * an action button and an eye icon. A shared fold flag controls what is shown: true shows the real
 * content, and false shows placeholder text supplied by the caller. Each helper is stateless and
 * only changes the views passed in. Links are opened through DRouter on click, and a subtitle or
 * button whose link is empty has its click listener removed. Callers should pass the same fold
 * flag to every helper so the text and the eye icon agree.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet_ui.UiUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

/**
 * Holds only companion members, so the helpers are called as CardUtils.configX without creating an
 * instance.
 */
class CardUtils {

    companion object {

        const val CARD_TYPE_BALANCE = "balance" // 余额
        const val CARD_TYPE_CREDIT_CARD = "credit_card" // 信用卡
        const val CARD_TYPE_LOAN = "loan" // 借/还款

        const val MENU_TYPE_BANKCARD = "bankcard" // 银行卡管理
        const val MENU_TYPE_COUPON = "coupon" // 优惠券管理

        const val CK_BTN_VERIFY = "verify"
        const val CK_BTN_TOP_UP = "topup"
        const val CK_BTN_BIND_CARD = "cardbind"
        const val CK_BTN_AMOUNT = "amount"
        const val CK_BTN_COUPON = "coupon"
        const val CK_BTN_BALANCE_EYE = "balance_eye" // 隐藏余额

        /**
         * 设置副标题文案
         *
         * @param view         [TextView]
         * @param textInfo     [TextInfo]
         * @param isFold       是否显示明文
         * @param hiddenText   隐藏文案
         * @param hiddenSize   隐藏时的字号
         */
        fun configSubTitleText(view: TextView?, textInfo: TextInfo?, isFold: Boolean, hiddenText: String?, hiddenSize: Float) {
            if (view == null) return

            // Returning here skips the link step, so a listener bound by an earlier call stays on
            // the view.
            if (textInfo == null) {
                view.text = null
                return
            }

            // The placeholder is used only when the data marks the text as hideable and fold is
            // false; in every other case the rich text is rendered. The hidden colour is applied
            // only when it is non-empty.
            if (textInfo.needHidden && !isFold) {
                view.text = hiddenText
                if (!TextUtils.isEmpty(textInfo.hiddenColor)) {
                    view.setTextColor(ColorsUtils.parseColor(textInfo.hiddenColor))
                }
                // hiddenSize is applied as raw pixels, so callers must convert from dp or sp
                // first.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, hiddenSize)
            } else {
                if (textInfo.text == null) {
                    view.text = null
                } else {
                    textInfo.text.bindTextView(view, null)
                }
            }

            // 绑定跳转
            if (!TextUtils.isEmpty(textInfo.linkUrl)) {
                // Clicking opens linkUrl with the view's context. Clearing the listener in the
                // other branch stops a view reused for another TextInfo from keeping an older
                // link.
                view.click {
                    DRouter.build(textInfo.linkUrl).start(view.context)
                }
            } else {
                view.setOnClickListener(null)
            }
        }

        /**
         * 设置内容文案
         *
         * @param symbolTv     symbolText
         * @param valueTv      valueText
         * @param amount       [Amount]
         * @param isFold       是否显示明文
         * @param hiddenText   隐藏文案
         */
        fun configContentText(symbolTv: TextView?, valueTv: TextView?, amount: Amount?, isFold: Boolean, hiddenText: String, isCard: Boolean = true) {
            // Fold false is the hidden state. With isCard true the symbol is always hidden; with
            // isCard false and symbol "$", the view shows "$" next to hiddenText, both in the
            // hidden colour, with Color.BLACK passed to parseColor as the second argument.
            if (!isFold) { // 隐藏状态
                val hiddenColor = ColorsUtils.parseColor(amount?.hiddenColor, Color.BLACK)
                if (symbolTv != null) {
                    if (!isCard && !TextUtils.isEmpty(amount?.symbol)) {
                        symbolTv.visibility = View.VISIBLE
                        symbolTv.text = amount?.symbol
                        symbolTv.setTextColor(hiddenColor)
                    } else {
                        symbolTv.visibility = View.GONE
                    }
                }

                valueTv?.text = hiddenText
                valueTv?.setTextColor(hiddenColor)
            } else {
                // In the shown state the symbol view appears only when the symbol is non-empty,
                // and the symbol and value share textColor.
                val textColor = ColorsUtils.parseColor(amount?.textColor, Color.BLACK)
                if (symbolTv != null) {
                    if (TextUtils.isEmpty(amount?.symbol)) {
                        symbolTv.visibility = View.GONE
                    } else {
                        symbolTv.visibility = View.VISIBLE
                        symbolTv.text = amount?.symbol
                        symbolTv.setTextColor(textColor)
                    }
                }

                valueTv?.text = amount?.value
                valueTv?.setTextColor(textColor)
            }
        }

        /**
         * 配置按钮的展示
         *
         * @param btnTv buttonView
         * @param btnInfo [ButtonInfo]
         * @param defaultBgColor 默认背景色
         * @param defaultTextColor 默认文字颜色
         */
        fun configButton(btnTv: TextView?, btnInfo: ButtonInfo?, defaultBgColor: Int = UiUtils.getThemeBgColor(),
                         defaultTextColor: Int = if (UiUtils.isWhiteInThemeBg()) Color.WHITE else Color.BLACK, isTransparentBg: Boolean = false, onClickListener: View.OnClickListener? = null) {
            if (btnTv == null) return

            // Colours start from the caller's defaults, which themselves default to the theme
            // background and to white or black text.
            var bgColor: Int = defaultBgColor
            var textColor: Int = defaultTextColor

            if (btnInfo == null) {
                // With no button info and an opaque button, theme colours replace any defaults the
                // caller passed; a transparent button keeps them.
                if (!isTransparentBg) {
                    bgColor = UiUtils.getThemeBgColor()
                    textColor = if (UiUtils.isWhiteInThemeBg()) Color.WHITE else Color.BLACK
                }
            } else {
                // An empty link draws the button in disabled greys (unless it is transparent) and
                // removes clicks. A link applies the server colours, passing the current colours
                // as parseColor's second argument.
                if (TextUtils.isEmpty(btnInfo.linkUrl)) {
                    if (!isTransparentBg) {
                        bgColor = Color.parseColor("#F3F4F5")
                        textColor = Color.parseColor("#DADCDE")
                    }
                    btnTv.setOnClickListener(null)
                } else {
                    bgColor = ColorsUtils.parseColor(btnInfo.bgColor, bgColor)
                    textColor = ColorsUtils.parseColor(btnInfo.textColor, textColor)

                    // 绑定事件
                    btnTv.setOnClickListener(object : DoubleCheckOnClickListener() {
                        override fun doClick(v: View) {
                            DRouter.build(btnInfo.linkUrl).start(v.context, RouterKtx.WalletRouterCallBack())
                            onClickListener?.onClick(v)
                        }
                    })
                }
            }

            // 创建圆角矩形的drawable
            val drawable = GradientDrawable().apply {
                AssitHookUtil.setColor(this, bgColor)
                cornerRadius = UIUtil.dp2px(16f).toFloat()
            }

            btnTv.run {
                background = drawable
                setTextColor(textColor)
                // A null btnInfo leaves the button with no text.
                text = btnInfo?.text
            }
        }

        /**
         * 按钮文案的隐藏态图标
         */
        fun configHiddenImage(view: ImageView?, isFold: Boolean) {
            // Fold true (content shown) uses the show-eye drawable, and fold false uses the
            // hide-eye drawable.
            view?.setImageResource(if(isFold) R.drawable.wallet_icon_eye_show else R.drawable.wallet_icon_eye_hide)
        }
    }
}
