/*
 * Bottom-aligned sheet inflated from one layout; init looks up each sub-view once and exposes it
 * as a read-only field. Callers set it up through show* methods that toggle a section and fill it.
 * Those touching the title area end in updateVisibility, which hides titleContainer when no child
 * is visible, sets the title's START_OF anchor and applies night colours. Title layout needing
 * attachment is deferred through pendingLayout to onAttachedToWindow, which also sizes the banner
 * to 16:9 once the sheet is measured. The set* methods are boolean shortcuts onto the show*
 * methods.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.setRoundCorners
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils

/**
 * Action Sheet like dialogs.
 *
 */
class GlobalActionSheet @JvmOverloads constructor(
  _context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LayoutListenLinearLayout(_context, attrs, defStyleAttr) {

  val bannerView: GlobalWebImageView
  val titleText: GlobalTextView
  val subTitleText: GlobalTextView
  val countdownView: View
  val closeButton: ImageView
  val content: ViewGroup
  val contentContainer: View
  val contentScroller: ScrollView
  val scrollerMask: View
  val buttonContainer: ViewGroup
  val bottomCustomContainer: ViewGroup
  val titleContainer: ViewGroup
  val mainContainer: View
  val gradientMask: View
  val popupShadow: View
  val extraContainer: ViewGroup
  val extraInfoText: GlobalTextView
  val extraInfoIcon: GlobalSolidPromptIcon
  val mainBg: View
  /**
   * Set when updateVisibility runs before attachment; onAttachedToWindow then runs
   * updateTitleLayout once and clears it.
   */
  private var pendingLayout = false

  /**
   * Read only when a section is shown, so changing it does not recolour views already on screen;
   * setNightMode also swaps the backgrounds.
   */
  var actionSheetNightMode: Boolean = false
    set(value) {
      field = value
    }

  /**
   * Showing forces titleContainer visible; hiding hides only the banner, and updateVisibility then
   * keeps or hides the container based on its remaining children.
   */
  fun showBannerUrl(show: Boolean, url: String? = null) {
    if (show) {
      titleContainer.visibility = View.VISIBLE
      bannerView.visibility = View.VISIBLE
      bannerView.setBitmapImageUrl(url)
    } else {
      bannerView.visibility = View.GONE
    }
    updateVisibility()
  }

  /**
   * Same flow as showBannerUrl, but the url goes to loadGif.
   */
  fun showGifBanner(show: Boolean, url: String? = null) {
    if (show) {
      titleContainer.visibility = View.VISIBLE
      bannerView.visibility = View.VISIBLE
      bannerView.loadGif(url)
    } else {
      bannerView.visibility = View.GONE
    }
    updateVisibility()
  }

  /**
   * Same flow as showBannerUrl, with a drawable resource as the image.
   */
  fun showBannerResource(show: Boolean, @DrawableRes res: Int) {
    if (show) {
      titleContainer.visibility = View.VISIBLE
      bannerView.visibility = View.VISIBLE
      bannerView.setImageResource(res)
    } else {
      bannerView.visibility = View.GONE
    }
    updateVisibility()
  }

  /**
   * A blank title hides the text even when show is true, e.g. showTitle(true, "  ") leaves it
   * GONE. Night mode sets white here; otherwise the colour is left unchanged.
   */
  fun showTitle(show: Boolean = true, title: CharSequence = "") {
    if (show && !title.isBlank()) {
      titleText.visibility = View.VISIBLE
      titleText.text = title
      if (actionSheetNightMode) {
        titleText.setTextColor(titleText.resources.getColor(R.color.driver_color_common_white))
      }
    } else {
      titleText.visibility = View.GONE
    }
    updateVisibility()
  }

  /**
   * Unlike showTitle, this skips updateVisibility, so titleContainer visibility and the title
   * anchor are not recomputed.
   */
  fun showSubTitle(show: Boolean = true, subTitle: CharSequence = "") {
    if (show && !subTitle.isBlank()) {
      subTitleText.visibility = View.VISIBLE
      subTitleText.text = subTitle
      if (actionSheetNightMode) {
        subTitleText.setTextColor(subTitleText.resources.getColor(R.color.driver_color_common_medium_gray))
      }
    } else {
      subTitleText.visibility = View.GONE
    }
  }

  /**
   * The listener is attached only when showing; hiding keeps any listener set earlier.
   */
  fun showCloseButton(show: Boolean = true, listener: OnClickListener? = null) {
    if (show) {
      closeButton.visibility = View.VISIBLE
      closeButton.setOnClickListener(listener)
    } else {
      closeButton.visibility = View.GONE
    }
    updateVisibility()
  }

  /**
   * Needs show and a positive duration, so showCountdown(true) with the default 0 hides the view.
   * Each show installs a fresh CircleProgressDrawable, started with duration and onFinish; hiding
   * stops the current background if it is Animatable.
   */
  fun showCountdown(show: Boolean = true, duration: Long = 0, onFinish: (() -> Unit)? = null) {
    if (show && duration > 0L) {
      countdownView.visibility = View.VISIBLE
      val circleProgressDrawable =
        CircleProgressDrawable(dpToPx(3.5f).toFloat(), dpToPx(3.5f).toFloat())
      countdownView.background = circleProgressDrawable
      circleProgressDrawable.startAnimation(duration, onFinish)
    } else {
      countdownView.visibility = View.GONE
      if (countdownView.background is Animatable) {
        (countdownView.background as Animatable).stop()
      }
    }
    updateVisibility()
  }


  /**
   * Requires non-blank text and does not call updateVisibility. The container background must be a
   * GradientDrawable or the cast throws; its colour, the text colour and the icon come from style,
   * using the dark variants in night mode and resolving against the application context.
   */
  fun showExtraInfo(show: Boolean, text: String = "", style: ExtraInfoStyle = ExtraInfoStyle.NEUTRAL) {
    if (show && text.isNotBlank()) {
      extraContainer.visibility = View.VISIBLE
      val bgDrawable = extraContainer.background as GradientDrawable

      val applicationContext = extraContainer.context.applicationContext
      if (actionSheetNightMode) {
        AssitHookUtil.setColor(
          bgDrawable,
          ThemeAttrUtils.getColorSafe(applicationContext, style.bgDarkColor)
        )
      } else {
        AssitHookUtil.setColor(
          bgDrawable,
          ThemeAttrUtils.getColorSafe(applicationContext, style.bgColor)
        )
      }

      extraContainer.background = bgDrawable
      extraInfoText.text = text
      if (actionSheetNightMode) {
        extraInfoText.setTextColor(
          ContextCompat.getColor(
            extraInfoText.context.applicationContext,
            style.textColorDark
          )
        )
      } else {
        extraInfoText.setTextColor(
          ContextCompat.getColor(
            extraInfoText.context.applicationContext,
            style.textColor
          )
        )
      }
      extraInfoIcon.setImageDrawable(
        ContextCompat.getDrawable(
          extraInfoIcon.context.applicationContext,
          style.icon
        )
      )
    } else {
      extraContainer.visibility = View.GONE
    }
  }

  /**
   * The old group is always removed, so null just clears the buttons. Night mode is pushed only
   * when on; a group already in night mode is not reset for a day sheet.
   */
  fun setButton(buttonGroup: GlobalButtonGroup?) {
    buttonContainer.removeAllViews()
    if (null == buttonGroup) {
      return
    }
    if (actionSheetNightMode) {
      buttonGroup.groupNightMode = actionSheetNightMode
    }
    buttonContainer.addView(buttonGroup, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
  }

  /**
   * Clears the container first; a null view leaves it empty. Without params the view fills the
   * width and wraps its height.
   */
  fun replaceBottomCustomView(customView: View?, params: ViewGroup.LayoutParams? = null) {
    bottomCustomContainer.removeAllViews()
    if (null == customView) {
      return
    }
    params?.let {
      bottomCustomContainer.addView(customView, it)
    } ?: run {
      bottomCustomContainer.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
  }

  /**
   * Always empties content; passing the sheet itself leaves content empty instead of adding it.
   */
  fun replaceContentView(view: View, params: ViewGroup.LayoutParams? = null) {
    this.content.removeAllViews()
    if (view != this) {
      this.content.addView(view, params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
  }

  /**
   * Only turning night mode on changes backgrounds; setNightMode(false) clears the flag but does
   * not restore day backgrounds. Call it before the show* methods so they pick up night colours.
   */
  fun setNightMode(nightMode: Boolean) {
    this.actionSheetNightMode = nightMode
    if (nightMode) {
      mainBg.setBackgroundResource(R.drawable.global_driver_popup_main_bg_dark)
      titleContainer.setBackgroundColor(resources.getColor(R.color.driver_color_common_bold_black))
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    titleContainer.setRoundCorners(16f)
    // Posted so the sheet has been measured; before layout measuredWidth may be 0 and give a zero
    // banner height.
    bannerView.post { adjustBannerHeight(this) }
    if (pendingLayout) {
      updateTitleLayout()
      pendingLayout = false
    }
  }

  // Keeps the banner at a 16:9 ratio of the sheet width.
  private fun adjustBannerHeight(actionSheet: GlobalActionSheet) {
    val layoutParams = actionSheet.bannerView.layoutParams
    // Integer maths, e.g. a 360 px wide sheet gives 360 * 9 / 16 = 202 px.
    layoutParams.height = actionSheet.measuredWidth * 9 / 16
    actionSheet.bannerView.layoutParams = layoutParams
  }

  private fun updateVisibility() {
    if (hasVisibleChild(titleContainer)) {
      titleContainer.visibility = View.VISIBLE
      // updateTitleLayout edits layout params, so before attachment the work waits on
      // pendingLayout.
      if (isAttachedToWindow) {
        updateTitleLayout()
      } else {
        pendingLayout = true
      }

      if (actionSheetNightMode) {
        titleContainer.setBackgroundColor(resources.getColor(R.color.driver_color_common_bold_black))
        // Night mode tints the close button white when the banner is GONE and black otherwise,
        // including when the banner is INVISIBLE.
        if (bannerView.visibility == View.GONE) {
          closeButton.setColorFilter(resources.getColor(R.color.driver_color_common_white))
        } else {
          closeButton.setColorFilter(resources.getColor(R.color.driver_color_common_bold_black))
        }
      }
    } else {
      titleContainer.visibility = View.GONE
    }
  }

  // Keeps the title clear of the close button or countdown when no banner is shown.
  private fun updateTitleLayout() {
    // Only acts when the title is visible and its params are RelativeLayout params.
    if (titleText.visibility == View.VISIBLE && titleText.layoutParams is RelativeLayout.LayoutParams) {
      val layoutParams = titleText.layoutParams as RelativeLayout.LayoutParams
      // The close button wins over the countdown as anchor; -1 means neither is visible.
      val anchorId = if (closeButton.visibility == View.VISIBLE) {
        R.id.title_close_button
      } else if (countdownView.visibility == View.VISIBLE) {
        R.id.title_close_countdown
      } else {
        -1
      }
      // With a visible banner or no anchor, the rule is removed so the title is no longer kept
      // before the anchor.
      if (anchorId != -1 && bannerView.visibility != View.VISIBLE) {
        layoutParams.addRule(RelativeLayout.START_OF, anchorId)
      } else {
        layoutParams.removeRule(RelativeLayout.START_OF)
      }
    }
  }

  /**
   * Checks direct children only, and only VISIBLE counts, so INVISIBLE children do not keep the
   * container shown; an empty group gives false.
   */
  private fun hasVisibleChild(group: ViewGroup): Boolean {
    val childCount: Int = group.childCount
    if (childCount <= 0) {
      return false
    }
    var i = 0
    // Walks indices 0 to childCount - 1 and returns at the first visible child.
    while (true) {
      val next = i + 1
      if (group.getChildAt(i).visibility == View.VISIBLE) {
        return true
      }
      if (next >= childCount) {
        return false
      }
      i = next
    }
  }

  init {
    // Inflates into this view, so the findViewById lookups below must come after it.
    inflate(context, R.layout.global_driver_action_sheet, this)
    gravity = Gravity.BOTTOM
    // A clickable view consumes touches, so taps on the sheet do not fall through to views behind
    // it.
    isClickable = true
    isFocusable = true
    orientation = VERTICAL

    gradientMask = findViewById(R.id.mask_gradient)
    popupShadow = findViewById(R.id.popup_shadow)
    extraContainer = findViewById(R.id.extra_container)
    extraInfoIcon = findViewById(R.id.extra_icon)
    extraInfoText = findViewById(R.id.extra_text)
    titleContainer = findViewById(R.id.title_container)
    bannerView = findViewById(R.id.title_banner)
    titleText = findViewById(R.id.title_text)
    subTitleText = findViewById(R.id.sub_title_text)
    countdownView = findViewById(R.id.title_close_countdown)
    closeButton = findViewById(R.id.title_close_button)
    mainBg = findViewById(R.id.main_bg)
    mainContainer = findViewById(R.id.main_container)

    contentContainer = findViewById(R.id.content_container)
    contentScroller = findViewById(R.id.content_scroller)
    scrollerMask = findViewById(R.id.scroller_mask)
    content = findViewById(R.id.content)
    buttonContainer = findViewById(R.id.button_container)
    bottomCustomContainer = findViewById(R.id.bottom_custom_container)
  }

  /**
   * Each boolean setter from here forwards to its show* method with default data: setTitle(true),
   * setSubTitle(true), setCountdown(true) and setExtraInfo(true) therefore hide their view because
   * the text is blank or the duration is 0, while setBanner(true) shows the banner with a null
   * url.
   */
  fun setBanner(show: Boolean) {
    showBannerUrl(show)
  }

  fun setGifBanner(show: Boolean) {
    showGifBanner(show)
  }

  fun setTitle(show: Boolean) {
    showTitle(show)
  }

  fun setSubTitle(show: Boolean) {
    showSubTitle(show)
  }

  fun setCountdown(show: Boolean) {
    showCountdown(show)
  }

  /**
   * Showing through this setter attaches a null listener.
   */
  fun setCloseBtn(close: Boolean) {
    showCloseButton(close)
  }

  fun setExtraInfo(show: Boolean) {
    showExtraInfo(show)
  }

  fun setContentView(view: View) {
    replaceContentView(view)
  }

  fun setBottomCustomView(customView: View?) {
    this.replaceBottomCustomView(customView, null)
  }

  /**
   * Title taps run the action when autoDismiss is set; otherwise the title takes no taps.
   */
  fun setOnTitleClick(autoDismiss: Boolean, action: (View) -> Unit) {
    // With autoDismiss false, the null listener clears any earlier title listener.
    titleText.setOnClickListener(if (autoDismiss) View.OnClickListener { action(it) } else null)
  }

  /**
   * Auto close shows the countdown ring for the delay and runs onClose when it ends; turning it
   * off stops the countdown.
   */
  fun setAutoClose(enabled: Boolean, delay: Long = 0L, onClose: (() -> Unit)? = null) {
    // With the default delay 0 even enabled hides the countdown, so a positive delay is needed for
    // the ring and onClose.
    showCountdown(enabled, delay, onClose)
  }



}
