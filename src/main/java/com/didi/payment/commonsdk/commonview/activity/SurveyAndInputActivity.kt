/*
 * Shows a survey sheet as a full activity built from the shared SurveyDialogInfo.info data: a
 * title, a list of questions that may take typed text, and a submit button. Callers set static
 * callback slots in the companion object before show() starts the activity. Adapter callbacks pass
 * selection and text changes to those slots and also keep the current choice and text for the
 * submit handler. The list height is capped once after first layout, and changed again each time
 * the soft keyboard shows or hides, with the button moved up to match. The shared data is cleared
 * in onDestroy.
 */
package com.didi.payment.commonsdk.commonview.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.commoninterfacelib.statusbar.StatusBarHelper
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData
import com.didi.global.wallet.service.function.surveydialog.CommonSurveyDialogData.Question
import com.didi.payment.base.ui.FinBaseActivity
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.commonview.ReasonInputView
import com.didi.payment.commonsdk.commonview.WalletSurveyDialog
import com.didi.payment.commonsdk.spi.SurveyDialogInfo
import com.didi.payment.commonsdk.utils.SoftKeyBoardListener
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletButton
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.hideSystemInputMethod
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class SurveyAndInputActivity : FinBaseActivity() {
    //container
    lateinit var dialogContainer: ConstraintLayout
    lateinit var ivClose: ImageView
    lateinit var tvTitle: TextView

    //list
    lateinit var rvRecycler: RecyclerView

    //btn submit
    lateinit var btnSubmit: WalletButton

    var inputView :ReasonInputView?= null

    //bg
    lateinit var scrollBgImgContainer: ScrollView
    lateinit var ivBgImg: ImageView

    /**
     * List height saved when the keyboard appears, so the hide handler can put it back.
     */
    var originRvH = 0

    /**
     * Written by the adapter's text callback and read by the submit handler to decide whether
     * typed input is missing.
     */
    var curInputStr :String ?= null
    var curSelectedInfo :Question?= null

    /**
     * Added to the button's bottom margin when the keyboard shows and subtracted when it hides, so
     * each show must be paired with a hide to return the margin to its start.
     */
    var btnMovingH = 0
    /**
     * Upper bound for the stacked content height, computed once when the activity is built. For
     * example, with a 2000 px screen and 3x density, 90dp is 270 px, so the bound is 1730 px.
     */
    val maxHeight = UiUtils.getScreenHeight() - UIUtil.dp2px(90F)

    var mDialogInfo :CommonSurveyDialogData?= null

    /**
     * Built lazily on first use in initListener, where its shown and hidden lambdas are assigned.
     */
    private val keyboardListener by lazy { SoftKeyBoardListener(this).apply {
        setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow() {}
            override fun keyBoardHide() {}
        })
    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_survey_and_input_dialog_activity)
        StatusBarHelper.applyStatusBarStyle(this,true,ContextCompat.getColor(this, R.color.transparent))
        initView()
    }

    private fun initView() {
        // Every later read of the dialog data goes through a nullable chain, so a null here leaves
        // the views empty.
        mDialogInfo = SurveyDialogInfo.info
        //title
        dialogContainer = findViewById(R.id.dialog_container)
        ivClose = findViewById(R.id.iv_close)
        // The close icon shows only when isXcancel is exactly true. Null or false hides it.
        ivClose.visibility = if (mDialogInfo?.isXcancel == true){
            View.VISIBLE
        }else View.GONE
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = TextHighlightUtil.highlight(Color.parseColor("#FF6F26"),mDialogInfo?.title)
        //bg
        scrollBgImgContainer = findViewById(R.id.bg_img_scrollview)
        // Returning true consumes every touch, so the user cannot scroll the background image.
        scrollBgImgContainer.setOnTouchListener { _, _ ->
            //intercept touch event
            return@setOnTouchListener true
        }
        //list
        rvRecycler = findViewById(R.id.rv_list)
        rvRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        // Each callback first calls the matching static hook, then records the value locally for
        // the submit handler.
        val adapter = (WalletSurveyDialog.Adapter(this, {
            p1, p2 ->
            onSurveyItemClick?.invoke(p1,p2)
            curSelectedInfo = p1
        }, {
            textChangeListener?.invoke(it)
            curInputStr = it
        },inputClickListener))
        adapter.setData(mDialogInfo?.questions)
        // Keeps at most one question tracked as preSelected. If a different row was tapped, the
        // old row's isSelected is flipped and that row is redrawn. The tapped row's current
        // isSelected then decides the new preSelected. Example: preSelected 2 and row 0 tapped
        // gives rows 2 and 0 redrawn, and preSelected becomes 0 if question 0 is selected, else
        // -1.
        adapter.onSelectedChanged = {
            if (it != adapter.preSelected) {
                mDialogInfo?.questions?.forEachIndexed { index, question ->
                    if (index == adapter.preSelected) {
                        question.isSelected  = !question.isSelected
                        adapter.notifyItemChanged(adapter.preSelected)
                    }
                }
            }
            adapter.notifyItemChanged(it)
            val nextQuestion  = mDialogInfo?.questions?.get(it)
            adapter.preSelected = if (nextQuestion?.isSelected == true) it else -1
        }
        rvRecycler.adapter = adapter
        //button
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit.setText( mDialogInfo?.buttons?.elements?.get(0)?.text)
        // The button starts enabled only when the first button element's theme equals "light".
        btnSubmit.isEnabled = mDialogInfo?.buttons?.elements?.get(0)?.theme == "light"
        onBtnEnableChange?.invoke(btnSubmit)

        ivBgImg = findViewById(R.id.bgImg)
        setDialogBg()
        initListener()
    }



    private fun initListener() {
        // The activity finishes first, and then the close callback runs.
        ivClose.click {
            finish()
            closeClickListener?.invoke()
        }
        btnSubmit.click {
            // If the chosen question has a holdPopup and no text was typed, the dialog-level
            // toast, length and content settings that are non-null are copied onto that holdPopup
            // and no toast is shown. Otherwise completeToast is shown when it is non-empty. Both
            // paths then hide the keyboard, finish and call firstClickListener.
            if (curSelectedInfo?.holdPopup  != null && curInputStr.isNullOrEmpty()){
                mDialogInfo?.completeToast?.let { curSelectedInfo?.holdPopup?.completeToast = it }
                mDialogInfo?.lengthOfInput?.let { curSelectedInfo?.holdPopup?.lengthOfInput = it }
                mDialogInfo?.contentOfInput?.let { curSelectedInfo?.holdPopup?.contentOfInput = it }
                //input
            }else{
                if (!mDialogInfo?.completeToast.isNullOrEmpty()){
                    WalletToast.toastSuccess(this,mDialogInfo?.completeToast)
                }
            }
            //do ok
            currentFocus?.let { hideSystemInputMethod(it) }

            finish()
            firstClickListener?.invoke()

        }
        // Initialised before its callbacks are assigned.
        keyboardListener.init()
        keyboardListener.onKeyboardShown = {
            //show keyboard
            //move button
            btnMovingH = it - ((btnSubmit.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + UIUtil.dp2px(16F)
            btnSubmit.layoutParams = (btnSubmit.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The margin gain equals keyboard height minus the current bottom margin plus
                // 16dp. Example: keyboard 800, margin 48 and 16dp = 48 gives 800.
                bottomMargin += btnMovingH
            }
            //move list
            if ((btnSubmit.height + UIUtil.dp2px(16F) + ((btnSubmit.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + rvRecycler.height + tvTitle.height + ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                        + ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + it) > maxHeight){
                // Recorded in both branches so the hide handler always has a height to restore.
                originRvH = rvRecycler.height
                rvRecycler.layoutParams = (rvRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // The list gets whatever room is left under maxHeight after the keyboard, the
                    // button with its top margin and 16dp, and the title with its margins.
                    height = maxHeight - it - btnSubmit.height - ((btnSubmit.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        UIUtil.dp2px(16f) - tvTitle.height -
                        ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                }
            }else{
                originRvH = rvRecycler.height
            }
            rvRecycler.scrollBy(0,1000)
        }
        // Undoes the show handler by removing the same margin gain and restoring the saved list
        // height.
        keyboardListener.onKeyboardHidden = {
            btnSubmit.layoutParams = (btnSubmit.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin -= btnMovingH
            }
            rvRecycler.layoutParams = (rvRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = originRvH
            }
        }
        rvRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself first, so this sizing runs only after the first
                // layout.
                rvRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val curParams = rvRecycler.layoutParams as ConstraintLayout.LayoutParams
                //initial container height
                val containerHeight = dialogContainer.height
                var h = 0
                // Only a container taller than maxHeight gets a computed height: maxHeight minus
                // the button and title, each with both margins. Example: 1730 − 150 − 96 − 100 −
                // 60 = 1324. Otherwise h stays 0 and the measured list height is used.
                if (containerHeight > maxHeight){
                   h = maxHeight - btnSubmit.height - btnSubmit.layoutParams
                        .let {
                            ((it as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((it as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)} - tvTitle.height -
                            ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - ((tvTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                }
                // 76dp is subtracted in both cases. For example, 1324 − 228 = 1096 at 3x density.
                curParams.height = (if(h == 0) rvRecycler.height else (h)) - UIUtil.dp2px(76F)
                rvRecycler.layoutParams = curParams
            }
        })
    }

    private fun setDialogBg() {
        GradientDrawable().apply {
            AssitHookUtil.setColor(this,Color.WHITE)
            // The corner pairs run top-left, top-right, bottom-right, bottom-left, so only the top
            // corners are rounded.
            cornerRadii = floatArrayOf(
                WalletDialog.radius,WalletDialog.radius,
                WalletDialog.radius,WalletDialog.radius,
                0F,0F,0F,0F,)
        }.also{
            dialogContainer.background = it
        }
        // The background image is loaded only when a non-empty URL is present. The plain white
        // rounded drawable stays otherwise.
        mDialogInfo?.bgImg?.takeIf { it.isNotEmpty() }?.let {
            GlideUtils.loadTopRoundImageMix(
                this,
                Color.WHITE,
                it, WalletDialog.radius,
                ivBgImg,
                isOnlyLoadTargetUrl = true,
                loaSkip = -1
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared data means a later show() has content only if the caller sets info
        // again. The static callbacks are not cleared here.
        SurveyDialogInfo.info = null
    }


    /**
     * These hooks are static, so they stay set after the activity is destroyed until a caller
     * replaces them.
     */
    companion object {
        var textChangeListener : ((String) -> Unit)?= null
        var firstClickListener : (() -> Unit)?= null
        var closeClickListener : (() -> Unit)?= null
        var inputClickListener : (() -> Unit)?= null
        var onSurveyItemClick : ((Question,Int) -> Unit)?= null
        var onBtnEnableChange: ((AppCompatTextView?) -> Unit?)? = null
        @JvmStatic
        fun show(context: Context) {
            // A non-Activity context returns without starting anything.
            if (context !is Activity) return
            context.startActivity(Intent(context, SurveyAndInputActivity::class.java))
        }
    }

}
