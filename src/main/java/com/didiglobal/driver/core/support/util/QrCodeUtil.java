/*
 * Renders text as a QR code in an ARGB_8888 Bitmap. ZXing's QRCodeWriter turns the content into a
 * BitMatrix at the requested size. The loop then maps each set cell to colorBlack and each clear
 * cell to colorWhite before copying the pixels into the bitmap. Empty content, a non-positive
 * size, or any exception during encoding gives null instead of an exception.
 */
package com.didiglobal.driver.core.support.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码的工具类
 */
public class QrCodeUtil {

    /**
     * 生成一个二维码bitmap对象
     *
     * @param content        :二维码的内容
     * @param width          :二维码图片的宽
     * @param height         :二维码图片的高
     * @param characterSet   : 编码方式(一般使用UTF-8)
     * @param errorLevel     ：容错率
     * @param margin         ：空白边距(二维码与边框的空白区域)
     * @param colorBlack     :黑色色块
     * @param colorWhite     :白色色块
     * @return :Bitmap
     */
    public static Bitmap createQrCode(String content, int width, int height, String characterSet, ErrorCorrectionLevel errorLevel, int margin, int colorBlack, int colorWhite) {
        // Both checks run before any encoding work, so invalid input costs nothing and returns
        // null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if(width<=0||height<=0){
            return null;
        }
        try {
            // Only options the caller actually supplied are put in the hints; an empty charset, a
            // null level or a negative margin leaves ZXing's own default for that option.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            //容错级别
            if (null != errorLevel) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
            }
            //设置空白边距的宽度
            if (margin >= 0) {
                // Zero is passed through, so margin 0 asks for no quiet zone, while a negative
                // margin keeps the writer's default.
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // 生成二维码
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row-major: cell (x, y) lands at y × width + x, so with width 200
            // the cell (5, 2) is at index 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        //该点为黑色
                        pixels[y * width + x] = colorBlack;
                    } else {
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride passed here equals width, which matches the row-major layout the loop
            // filled.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Encoding or bitmap errors are only printed, and the method falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }

}
