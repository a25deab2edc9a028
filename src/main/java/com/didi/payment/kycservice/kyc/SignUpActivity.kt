package com.didi.payment.kycservice.kyc

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.didi.payment.base.event.KycFinishEvent
import com.didi.payment.wallet_ui.WalletTopNavigationBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The wallet's sign-up (identity check) flow, opened by the sign-up link (`SignUpHandler`) with its
 * scene and source in the extras. The flow's steps are not in this build: the page holds the flow
 * and closes when the identity check ends ([KycFinishEvent]) or on back.
 */
class SignUpActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = WalletTopNavigationBar(this)
        bar.configBackBtn { finish() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
        })
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKycFinish(event: KycFinishEvent) {
        finish()
    }
}
