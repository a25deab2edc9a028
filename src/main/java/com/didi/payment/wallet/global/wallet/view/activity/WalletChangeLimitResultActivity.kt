package com.didi.payment.wallet.global.wallet.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.payment.base.utils.GlideUtils
import com.didiglobal.driver.au.R

/**
 * The result of a limit change: the server's icon, title, description and button label; the button
 * closes the page. The scene and limit type are kept in the intent for the page's caller.
 */
class WalletChangeLimitResultActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_change_limit_result)
        GlideUtils.with2load2into(this, intent.getStringExtra(EXTRA_ICON), findViewById<ImageView>(R.id.iv_icon))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.tv_desc).text = intent.getStringExtra(EXTRA_DESC)
        val button = findViewById<TextView>(R.id.tv_confirm)
        button.text = intent.getStringExtra(EXTRA_BUTTON) ?: getString(R.string.pay_base_confirm)
        button.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_SCENE = "scene"
        const val EXTRA_TITLE = "title"
        const val EXTRA_DESC = "desc"
        const val EXTRA_ICON = "icon"
        const val EXTRA_BUTTON = "buttonLabel"
        const val EXTRA_TYPE_ID = "typeId"

        @JvmStatic
        fun start(context: Context, scene: String?, title: String?, desc: String?, icon: String?, buttonLabel: String?, typeId: String?) {
            val intent = Intent(context, WalletChangeLimitResultActivity::class.java)
                .putExtra(EXTRA_SCENE, scene)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DESC, desc)
                .putExtra(EXTRA_ICON, icon)
                .putExtra(EXTRA_BUTTON, buttonLabel)
                .putExtra(EXTRA_TYPE_ID, typeId)
            context.startActivity(intent)
        }
    }
}
