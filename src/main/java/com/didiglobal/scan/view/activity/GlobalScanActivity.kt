/*
 * Hosts a QrScanFragment in the container view and forwards the launching intent's extras, results
 * from other activities and back presses to it. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy. While registered, any ScanFinishEvent closes the screen. Back
 * closes the screen only when the fragment does not consume it.
 */
package com.didiglobal.scan.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.au.R
import com.didiglobal.scan.event.ScanFinishEvent
import com.didiglobal.scan.view.fragment.QrScanFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GlobalScanActivity : FragmentActivity() {

    companion object {
    }

    private var container: ViewGroup? = null
    private var scanFragment: QrScanFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_global_scan)
        setupScanFragment()
        registerEventBus()
    }

    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs this on the main thread whatever thread posted the event, so finish() is
     * called where the activity expects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScanFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        // The default bus keeps registered subscribers, so unregistering here stops it from
        // holding or calling a destroyed activity.
        unregisterEventBus()
        super.onDestroy()
    }

    private fun setupScanFragment() {
        container = findViewById(R.id.container)
        scanFragment = QrScanFragment()

        val bundle = Bundle()
        // Copies every launch extra so the fragment reads the same keys the caller put on the
        // intent; with no extras the fragment gets an empty bundle.
        intent?.extras?.let { bundle.putAll(it) }
        scanFragment?.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, scanFragment!!).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment receives the result explicitly here as well as through the base class call
        // above.
        scanFragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun finishScan() {
        finish()
    }

    override fun onBackPressed() {
        // A null fragment counts as not handled, so back then simply closes the screen.
        val handled = scanFragment?.handleBackPressed() == true
        if (!handled) {
            finishScan()
        }
    }
}
