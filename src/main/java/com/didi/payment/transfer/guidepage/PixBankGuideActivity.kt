package com.didi.payment.transfer.guidepage

import android.os.Bundle
import android.widget.FrameLayout
import com.didi.payment.transfer.common.BaseLoadingActivity
import com.didiglobal.driver.au.R

/**
 * The bank transfer's page while that channel is disabled (the transfer module's
 * `/transfertobank` link, with the channel's tips): it shows the guide to Pix.
 */
class PixBankGuideActivity : BaseLoadingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.fl_pix_bank_guide }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, PixBankGuideFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }
}
