package com.didi.payment.base.ui

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity

/**
 * The wallet's full pages' base activity. A page answers whether it closes when the wallet flow it
 * belongs to ends ([isNeedFinish]; the wallet's home answers false) and whether the page tracker
 * leaves it out ([ignorePageUt]).
 */
open class FinBaseActivity : AppCompatActivity() {

    open fun isNeedFinish(): Boolean = true

    open fun ignorePageUt(): Boolean = false

    /** A white status bar; pages over an image set their own. */
    protected open fun initStatusBar() {
        window.statusBarColor = Color.WHITE
    }

}
