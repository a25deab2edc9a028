package com.didiglobal.pay.paysecure.prepaidcard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.didiglobal.driver.au.R

/**
 * The card PIN pages' host: its mode is the first page (CardPwdManager's page ids), with the card,
 * the session and the scene; back goes to the page before, or leaves from the first.
 */
class CardPwdManagerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_pwd_manager)
        if (savedInstanceState == null) {
            CardPwdManager.showPage(supportFragmentManager, intent.getIntExtra("card_mode_key", 1), true,
                intent.getStringExtra("card_id"), intent.getStringExtra("session_id"),
                intent.getStringExtra("scene") ?: "set_password")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        CardPwdManager.goBack(supportFragmentManager, this)
    }
}
