/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.payment.pix.qrcode;

public class ScanDecodeConfig implements com.didi.zxing.barcodescanner.DecodeConfig {
}
