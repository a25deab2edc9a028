/*
 * Exposes image capture, compression, resizing, picking, upload, scanning and screenshot
 * operations as annotated handlers that take a JSON argument and a callback. A handler reads its
 * parameters from the JSON, hands the work to one shared ImageHelper built for the container's
 * activity, and turns the helper's asynchronous result into a JSONObject passed to
 * callback.onCallBack. Most string results go under the key "image", while screenshot reports
 * errno and result instead. The host forwards activity results and permission results through the
 * two handle methods so that the helper receives them.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;

import com.didi.onehybrid.b.c;
import com.didi.onehybrid.b.i;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.util.TextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageModule extends AbstractHybridModule {

    /**
     * One helper serves every handler of this module, so any per-request state it keeps is shared
     * between calls.
     */
    private final ImageHelper mImageHelper;

    /**
     * Create ImageModule.
     */
    public ImageModule(com.didi.onehybrid.container.c container) {
        super(container);
        // Built from the container's activity right after super, so getActivity() is already
        // available here.
        mImageHelper = new ImageHelper(getActivity());
    }

    /**
     * 图片拍照
     */
    @i(a = "photograph")
    public void photograph(final JSONObject json, final c callback) {
        // A null argument makes the handler return without running the helper or calling back. The
        // same rule holds in the other handlers.
        if (json != null) {
            // optInt yields 0 for a missing or non-numeric key, so absent width, height or quality
            // reach the helper as 0.
            final int width = json.optInt("width");
            final int height = json.optInt("height");
            final int quality = json.optInt("quality");
            mImageHelper.takePhotoWithSize(width, height, quality,
                    new ImageHelper.ImageStringListener() {
                        @Override
                        public void onResult(String data, Map<String, Object> extra) {
                            // Wraps the single string result as {"image": data}. Any extra map
                            // from the helper is ignored here.
                            callback.onCallBack(new JSONObject(Collections.<String, Object>singletonMap("image", data)));
                        }
                    });
        }
    }

    /**
     * 图片压缩
     */
    @i(a = "compressImage")
    public void compressImage(final JSONObject json, final c callback) {
        if (json != null) {
            // With no limitSize in the JSON, 0 is passed on as the limit.
            final int limitSize = json.optInt("limitSize");
            mImageHelper.compressImage(limitSize,
                    new ImageHelper.ImageStringListener() {
                        @Override
                        public void onResult(String data, Map<String, Object> extra) {
                            // Logs data.length(), the string's character count, formatted as a
                            // short file size for the application context. For example, a length
                            // of 2048 would show as a size of about 2 kB.
                            DriverLogger.getInstance().d4("【compressImage】result size : "
                                    + Formatter.formatShortFileSize(ImageModule.this.getActivity().getApplicationContext(), data.length()));
                            callback.onCallBack(new JSONObject(Collections.<String, Object>singletonMap("image", data)));
                        }
                    });
        }
    }

    /**
     * resize image by width, height, quality
     */
    @i(a = "resizeImage")
    public void resizeImage(final JSONObject json, final c callback) {
        if (json != null) {
            final int width = json.optInt("width");
            final int height = json.optInt("height");
            final int quality = json.optInt("quality");
            mImageHelper.resizeImage(width, height, quality,
                    new ImageHelper.ImageStringListener() {
                        @Override
                        public void onResult(String data, Map<String, Object> extra) {
                            callback.onCallBack(new JSONObject(Collections.<String, Object>singletonMap("image", data)));
                        }
                    });
        }
    }

    /**
     * 选择图片（V2版本）
     * 参见{@link #chooseImage(JSONObject, c)}
     */
    @i(a = "chooseImageV2")
    public void chooseImageV2(final JSONObject json, final c callback) {
        // Has the same parameters and result format as chooseImage because it calls it directly.
        chooseImage(json, callback);
    }

    /**
     * 选择图片
     */
    @i(a = "chooseImage")
    public void chooseImage(final JSONObject json, final c callback) {
        if (json != null) {
            mImageHelper.showImageChooser(json, new ImageHelper.ImageStringListener() {
                @Override
                public void onResult(String data, Map<String, Object> extra) {
                    // The initial capacity leaves room for the extra entries plus "image", or just
                    // 1 when extra is null.
                    Map<String, Object> resultMap = new HashMap<>(extra != null ? (extra.size() + 1) : 1);
                    resultMap.put("image", data);
                    if (extra != null) {
                        // Extra entries are put after "image", so an "image" key inside extra
                        // replaces data in the result.
                        resultMap.putAll(extra);
                    }
                    callback.onCallBack(new JSONObject(resultMap));
                }
            });
        }
    }

    /**
     * 大图上传
     */
    @i(a = "bigImageNativeUpload")
    public void bigImageNativeUpload(final JSONObject json, final c callback) {
        if (json != null) {
            // The callback goes to the helper itself, so the helper builds the result JSON for
            // this call.
            mImageHelper.chooseBase64WithCallback(json, callback);
        }
    }

    /**
     * 视频上传
     */
    @i(a = "videoNativeUpload")
    public void videoNativeUpload(final JSONObject json, final c callback) {
        if (json != null) {
            // As with the big image upload, the helper receives the callback and replies through
            // it directly.
            mImageHelper.chooseThumbnailWithCallback(json, callback);
        }
    }

    /**
     * 选取图片
     */
    @i(a = "pickImage")
    public void pickImage(final JSONObject json, final c callback) {
        if (json != null) {
            mImageHelper.chooseImage(json,
                    new ImageHelper.ImageResultListener() {
                        @Override
                        public void onResult(JSONObject data) {
                            // The helper's JSONObject is forwarded unchanged, with no "image"
                            // wrapping.
                            callback.onCallBack(data);
                        }
                    });
        }
    }


    /**
     * 扫描二维码
     */
    @i(a = "launchScan")
    public void launchQrCodeScanner(final JSONObject json, final c callback) {
        if (json != null) {
            mImageHelper.scanQrCode(json, new ImageHelper.JsonResultListener() {
                @Override
                public void onResult(JSONObject data) {
                    callback.onCallBack(data);
                }
            });
        }
    }

    /**
     * 扫描条形码
     */
    @i(a = "boletoBarCodeScan")
    public void launchBarCodeScanner(final JSONObject json, final c callback) {
        if (json != null) {
            mImageHelper.openManualInput(json, new ImageHelper.JsonResultListener() {
                @Override
                public void onResult(JSONObject data) {
                    // Logs the "barcode" field, which optString turns into an empty string when it
                    // is absent, before passing the whole result on.
                    Log.d("barcode-----", "JSONObject" + data.optString("barcode"));
                    callback.onCallBack(data);
                }
            });
        }
    }

    /**
     * take snapshot
     */
    @i(a = "screenshot")
    public void screenshot(final JSONObject json, final c callback) {
        final HashMap<String, Object> result = new HashMap<>();
        // Needs both an argument and a live activity; if either is null, no snapshot is taken and
        // no callback is made.
        if (json == null || getActivity() == null) {
            return;
        }
        // The save flag defaults to 0 when the key is missing.
        final int save = json.optInt("save");
        mImageHelper.takeSnapshot(save, new ImageHelper.ImageStringListener() {

            @Override
            public void onResult(String data, Map<String, Object> extra) {
                // A blank result gives {"errno": -1}. Otherwise the result is {"errno": 0,
                // "result": data}.
                if (TextUtil.isBlank(data)) {
                    result.put("errno", -1);
                } else {
                    result.put("errno", 0);
                    result.put("result", data);
                }
                callback.onCallBack(new JSONObject(result));
            }
        });
    }

    /**
     * Must be called from the hosting activity's result handler so that the helper receives the
     * results of what it started.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mImageHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards permission results so the helper can act on the outcome of its permission requests.
     */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mImageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
