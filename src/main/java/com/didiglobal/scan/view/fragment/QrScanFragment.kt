/*
 * Hosts the QR scan screen in a view built in code: a container for the child QrCodeScanFragment
 * and a hidden, centred progress bar. onViewCreated reuses or adds the child, links it back to
 * this host, and passes it the scan source and manual input from the arguments. A picked picture
 * is decoded with ZXing here, and the text goes through ScanResultHandler just as a camera read
 * would. onProcessStart and onProcessFinish toggle one flag that drives the progress bar and the
 * back key. Activity results reach this fragment and are forwarded to the child.
 */
package com.didiglobal.scan.view.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.didiglobal.scan.GlobalScan
import com.didiglobal.scan.data.ManualInputInfo
import com.didiglobal.scan.delegate.QRCodeProcessDelegate
import com.didiglobal.scan.result.ScanResultHandler
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The scan screen's host: puts the camera scan in, with the source and manual entries that the
 * intent gives, shows progress while a result is processed, and decodes a picked picture as if
 * the camera had read it.
 */
class QrScanFragment : Fragment() {

    /**
     * Loaded once, when the fragment instance is constructed. It may be null, and callers of
     * getProcessDelegate must allow for that.
     */
    private val processDelegate: QRCodeProcessDelegate? = ServiceFactory.load(QRCodeProcessDelegate::class.java).get()
    private var codeScan: QrCodeScanFragment? = null
    private var progress: View? = null
    private var processing = false

    fun getProcessDelegate(): QRCodeProcessDelegate? = processDelegate

    /**
     * A missing "key_from" argument reaches parseFrom as an empty string.
     */
    private fun scanFrom(): GlobalScan.ScanFrom = GlobalScan.parseFrom(arguments?.getString("key_from") ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // The ids matter: the child is placed in the container by id, and findFragmentById finds a
        // restored child there.
        root.id = R.id.scan_host
        root.addView(FrameLayout(inflater.context).apply { id = R.id.scan_code_container })
        val bar = ProgressBar(inflater.context)
        bar.visibility = View.GONE
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progress = bar
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the child into the container, so it is
        // reused rather than added twice. Either way, its host link and inputs are set again on
        // every view creation.
        val child = childFragmentManager.findFragmentById(R.id.scan_code_container) as? QrCodeScanFragment ?: QrCodeScanFragment()
        child.scanFragment = this
        child.updateScanFrom(scanFrom())
        child.updateManualInputInfo(arguments?.getSerializable("key_input_info") as? ManualInputInfo)
        if (!child.isAdded) {
            // commitNow attaches the child synchronously, before codeScan is set and used.
            childFragmentManager.beginTransaction().replace(R.id.scan_code_container, child).commitNow()
        }
        codeScan = child
    }

    /** Reads a code from a picked picture; a picture without one is a scan error. */
    fun scanImage(uri: Uri) {
        // Before the view exists there is no child, and the picture is ignored.
        val child = codeScan ?: return
        val context = context ?: return
        val text = try {
            // Any failure, whether opening the stream, decoding the bitmap or finding no code
            // (ZXing throws NotFoundException), ends as a null text and becomes the no-code error.
            val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            // One int per pixel: a 4000 by 3000 picture needs 12,000,000 ints, about 48 MB.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // getPixels gives ARGB ints, which RGBLuminanceSource turns into the grey levels that
            // HybridBinarizer thresholds.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: Exception) {
            null
        }
        if (text == null) {
            child.showScanError(context.getString(R.string.scan_error_no_code), null, null, context.getString(R.string.scan_error_retry), null)
            return
        }
        // The child is passed in both of the last two positions.
        ScanResultHandler.handleResult(context, scanFrom(), text, -1, child, child)
    }

    /** While a result is being processed the back key waits for it. */
    fun handleBackPressed(): Boolean = processing

    /**
     * The safe call covers a start before the view exists. The flag is still set, so back stays
     * blocked.
     */
    fun onProcessStart() {
        processing = true
        progress?.visibility = View.VISIBLE
    }

    fun onProcessFinish() {
        processing = false
        progress?.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so the child receives what it asked for.
        codeScan?.onActivityResult(requestCode, resultCode, data)
    }
}
