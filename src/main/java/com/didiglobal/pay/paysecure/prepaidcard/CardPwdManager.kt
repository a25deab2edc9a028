/*
 * Runs the prepaid-card password flow as a process-wide singleton. launch or launchWithMode saves
 * the result callback and starts CardPwdManagerActivity with card, session and scene extras.
 * showPage then wraps a numbered page in CardPwdManagerFragment and swaps it into R.id.fl_root,
 * while goBack pops that stack or closes the host activity. callback and pageTag are shared
 * mutable state, so each launch replaces the callback of the one before.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdAnimFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdConfirmFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdSetFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdSmsFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdUpdateFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.CardPwdVerifyFragment
import com.didiglobal.pay.paysecure.prepaidcard.ui.PrepaidCardPageView

object CardPwdManager {

    /**
     * Set on every launch and held until it is overwritten; it is not cleared here.
     */
    var callback: PrepaidCardResultCallback? = null

    var pageTag: String? = ""

    /**
     * Create CardPwdManagerFragment by pageId.
     */
    private fun createFragment(pageId: Int): Fragment {
        // pageId 1 to 6 picks the page, and any other id, for example 0 or 7, falls back to the
        // verify page. The cast throws ClassCastException if a page does not implement
        // PrepaidCardPageView.
        val fragment = when (pageId) {
            1 -> CardPwdVerifyFragment()
            2 -> CardPwdConfirmFragment()
            3 -> CardPwdUpdateFragment()
            4 -> CardPwdSetFragment()
            5 -> CardPwdAnimFragment()
            6 -> CardPwdSmsFragment()
            else -> CardPwdVerifyFragment()
        } as PrepaidCardPageView
        return CardPwdManagerFragment(fragment)
    }

    fun showPage(manager: FragmentManager?, pageId: Int, addBackStack: Boolean = true,
                 cardId: String? = "", sessionId: String? = "", scene: String? = "set_password", password: String? = "") {
        // Arguments go on the wrapper, not on the inner page, so the wrapper must pass them on.
        val genFragment = createFragment(pageId)
        val args = Bundle()
        args.putString("card_id", cardId)
        args.putString("session_id", sessionId)
        args.putString("scene", scene)
        args.putString("pwd", password)
        genFragment.arguments = args

        manager?.beginTransaction()?.apply {
            // The tag is the wrapper's class name, so every page shares the tag
            // "CardPwdManagerFragment" and cannot be found by tag individually.
            replace(R.id.fl_root, genFragment, genFragment::class.java.simpleName)
            if (addBackStack) {
                addToBackStack(null)
            }
            // The commit still runs after the activity has saved its state, but this change can be
            // lost on restore. A null manager skips the whole transaction.
            commitAllowingStateLoss()
        }
    }

    fun goBack(manager: FragmentManager?, activity: FragmentActivity?) {
        // A null manager counts as one entry, so the activity finishes. With a count of 2 the top
        // page pops; with a count of 1 the activity finishes instead of leaving the container
        // empty.
        if ((manager?.backStackEntryCount ?: 1) > 1) {
            manager?.popBackStack()
        } else {
            activity?.finish()
        }
    }

    fun finishHost(fragment: Fragment?) {
        fragment?.activity?.finish()
    }

    fun showDialog(fragmentManager: FragmentManager, args: Bundle?, listener: CommonPwdDialog.DismissListener?) {
        val dialog = CommonPwdDialog()
        dialog.arguments = args
        dialog.show(fragmentManager, "prepaid")
        // The listener is attached after show, so it only applies from that point onward.
        dialog.setDismissListener(listener)
    }

    fun launchWithMode(context: Activity, cardId: String?, sessionId: String?, scene: String?,
                       mode: Int?, resultCallback: PrepaidCardResultCallback?) {
        callback = resultCallback
        val intent = Intent(context, CardPwdManagerActivity::class.java).apply {
            putExtra("card_mode_key", mode)
            putExtra("card_id", cardId)
            putExtra("session_id", sessionId)
            putExtra("scene", scene)
        }
        context.startActivity(intent)
    }

    fun launch(context: Activity, cardId: String?, sessionId: String?, scene: String?, resultCallback: PrepaidCardResultCallback?) {
        callback = resultCallback
        val intent = Intent(context, CardPwdManagerActivity::class.java).apply {
            putExtra("card_id", cardId)
            putExtra("session_id", sessionId)
            putExtra("scene", scene)
            // launch always sends mode 2, whereas launchWithMode passes its mode through
            // unchanged.
            putExtra("card_mode_key", 2)
        }
        context.startActivity(intent)
    }
}
