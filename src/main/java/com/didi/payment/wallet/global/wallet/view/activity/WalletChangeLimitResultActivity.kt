package com.didi.payment.wallet.global.wallet.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.pix.setting.PixSetAmountViewModel
import com.didiglobal.driver.au.R

/**
 * The result of a limit change: the server's icon, title, description and button label; the button
 * closes the page. Opened with a limit type and no title (a limit that can't be changed), it asks for
 * that limit's detail (PixSetAmountViewModel) and shows its pending notice. The scene is kept in the
 * intent for the page's caller.
 */
class WalletChangeLimitResultActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_change_limit_result)
        show(intent.getStringExtra(EXTRA_ICON), intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESC), intent.getStringExtra(EXTRA_BUTTON))
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { finish() }
        val typeId = intent.getStringExtra(EXTRA_TYPE_ID)
        if (typeId != null && intent.getStringExtra(EXTRA_TITLE) == null) {
            val vm = ViewModelProvider(this).get(PixSetAmountViewModel::class.java)
            vm.mPixAmountDetail.observe(this) { it?.data?.pendingNotice?.run { show(resIcon, resTitle, resDesc, resButtonLabel) } }
            vm.getPixAmountDetail(typeId, 99996)
        }
    }

    private fun show(icon: String?, title: String?, desc: String?, buttonLabel: String?) {
        GlideUtils.with2load2into(this, icon, findViewById<ImageView>(R.id.iv_icon))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_desc).text = desc
        findViewById<TextView>(R.id.tv_confirm).text = buttonLabel ?: getString(R.string.pay_base_confirm)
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
