/*
 * Shows a caller-supplied view under a title inside a full-screen popup anchored at the bottom of
 * the parent's window. setTitleAndContent must come before show, because show inflates a fresh
 * layout each time and populate copies the stored title and view into it. Taps on the outer pop
 * layout or the close view dismiss the popup, while taps on the main layout are swallowed.
 */
package com.didi.sdk.global.sign.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.didi.payment.commonsdk.utils.NViewUtils
import com.didiglobal.driver.au.R

class BottomCardListDialog {

  private var context: Context? = null
  private var rootView: View? = null
  private var popupWindow: PopupWindow? = null
  private var mainLayout: View? = null
  private var title: String? = null
  private var popLayout: View? = null
  private var closeView: View? = null
  private var contentView: View? = null

  fun setTitleAndContent(title: String?, contentView: View?){
    this.title = title
    this.contentView = contentView
  }

  /**
   * show dialog on activity
   */
  fun show(
    context: Context,
    parentView: View
  ): Boolean {
    this.context = context
    // inflate view
    val factory = LayoutInflater.from(context)
    rootView = factory.inflate(R.layout.payment_bottom_card_list_dialog, null, false)

    // close button
    closeView = rootView?.findViewById(R.id.close_view)

    // clicks on the main layout are consumed so they don't dismiss the dialog
    mainLayout = rootView?.findViewById(R.id.main_layout)
    mainLayout?.setOnClickListener {}

    popLayout = rootView?.findViewById(R.id.pop_layout)
    popLayout?.setOnClickListener { dismiss() }

    closeView?.setOnClickListener { dismiss() }
    // create dialog window
    if (popupWindow == null) {
      // After dismiss the window field is null, so each show that follows a dismiss builds a new
      // PopupWindow around the newly inflated root.
      popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
      popupWindow?.contentView = rootView
    }
    populate()
    popupWindow?.isOutsideTouchable = true
    popupWindow?.isTouchable = true
    popupWindow?.isFocusable = true
    // Turning clipping off lets the full-screen window extend past the screen bounds.
    popupWindow?.isClippingEnabled = false
    popupWindow?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.pop_back_trans))
    // The popup has no offset from the bottom edge, and show returns true on every path.
    popupWindow?.showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
    return true
  }

  private fun populate() {
    val dialogTitle = rootView?.findViewById<TextView>(R.id.dialog_title)
    val containerView = rootView?.findViewById<LinearLayout>(R.id.container_view)
    NViewUtils.setText(dialogTitle, title)
    // contentView must have no parent at this point, since ViewGroup.addView throws for a child
    // that already has one.
    if(contentView != null && containerView != null){
      containerView.addView(contentView)
    }
  }

  /**
   * hide dialog
   */
  fun dismiss() {
    // Calling this when nothing is showing does nothing and keeps the field as it was.
    if (popupWindow != null && popupWindow!!.isShowing) {
      popupWindow!!.dismiss()
      popupWindow = null
    }
  }
}
