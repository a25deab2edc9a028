/*
 * Base class for scan screens that keeps the scan parameters: request code, source and
 * manual-input info. Subclasses can read them, but they change only through the update methods,
 * which may be called before or after creation. In onCreate it first captures a process delegate
 * from a parent QrScanFragment. It then loads a ScanStyleProvider through ServiceFactory.
 * onPrepareScan is an empty hook for subclasses.
 */
package com.didiglobal.scan.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didiglobal.scan.GlobalScan
import com.didiglobal.scan.data.ManualInputInfo
import com.didiglobal.scan.delegate.QRCodeProcessDelegate
import com.didiglobal.scan.delegate.ScanStyleProvider
import com.didichuxing.foundation.services.ServiceFactory

/**
 * 扫码Fragment基类
 */
abstract class BaseQrScanFragment : Fragment() {

    /**
     * 请求码
     */
    protected var requestCode: Int = -1
        /**
         * Stays -1 until updateRequestCode is called.
         */
        private set
    /**
     * 来源
     */
    protected var scanFrom: GlobalScan.ScanFrom = GlobalScan.ScanFrom.INDEX
        private set

    /**
     * 数据
     */
    protected var manualInputInfo: ManualInputInfo? = null
        private set

    protected var delegate: ScanStyleProvider? = null
        private set

    /**
     * This class never assigns this property; when it is null, subclass calls routed through it do
     * nothing.
     */
    var scanFragment: QrScanFragment? = null

    private var processDelegate: QRCodeProcessDelegate? = null

    fun updateRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun updateScanFrom(scanFrom: GlobalScan.ScanFrom) {
        this.scanFrom = scanFrom
    }

    fun updateManualInputInfo(manualInputInfo: ManualInputInfo?) {
        this.manualInputInfo = manualInputInfo
    }

    // Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The process delegate is bound before the style provider is loaded, both before any view
        // is created.
        bindProcessDelegate()
        initDelegate()
    }

    open fun onPrepareScan() {}

    private fun initDelegate() {
        delegate = ServiceFactory.load(ScanStyleProvider::class.java).get()
    }

    private fun bindProcessDelegate() {
        val parentFragment = parentFragment
        // Binds only once and only when the direct parent fragment is a QrScanFragment; under any
        // other parent the delegate stays null.
        if (processDelegate == null && parentFragment is QrScanFragment) {
            processDelegate = parentFragment.getProcessDelegate()
        }
    }
}
