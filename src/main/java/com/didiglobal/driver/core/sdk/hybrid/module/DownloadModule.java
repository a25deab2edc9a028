/*
 * Downloads a PDF named by the page, reports the outcome as success 0 or 1, and opens the saved
 * file in an external viewer. downloadPdf checks the URL and derives a file name with getName,
 * then FileDownloader answers through an anonymous callback; on success openPdf builds a
 * FileProvider URI and starts a view intent.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.bridge.JsMethod2;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.util.FileDownloader;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;

public class DownloadModule extends AbstractHybridModule {
    /**
     * Latest callback from downloadPdf, kept so openPdf can report a failed launch; each call
     * overwrites it.
     */
    private JsCallback mCallbackFunction;

    public DownloadModule(HybridContainer hybridContainer) {
        super(hybridContainer);
    }

    /**
     * 下载PDF格式文档
     */
    @JsMethod2(value = "downloadPdf")
    public void downloadPdf(JSONObject jsonObject, final JsCallback callback) {
        // An absent or empty argument object returns without any reply to the page.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }
        String url = jsonObject.optString("url");
        mCallbackFunction = callback;
        if (TextUtils.isEmpty(url)) {
            callback.onCallBack(new JSONObject(Collections.singletonMap("success", 0)));
            return;
        }
        String name = getName(url);
        if (TextUtils.isEmpty(name)) {
            callback.onCallBack(new JSONObject(Collections.singletonMap("success", 0)));
            return;
        }
        FileDownloader.getInstance().download(url, name, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                callback.onCallBack(new JSONObject(Collections.singletonMap("success", 1)));
                // Success is sent before opening, so a failed launch follows it with a second
                // reply carrying success 0.
                openPdf(file);
            }

            @Override
            public void onFailure() {
                callback.onCallBack(new JSONObject(Collections.singletonMap("success", 0)));
            }
        });
    }

    /**
     * 打开PDF
     */
    private void openPdf(File pdfFile) {
        if (pdfFile == null || !pdfFile.exists()) {
            return;
        }
        // The authority is the package name plus .fileProvider and has to match a provider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Grants the viewer read access to the content URI instead of exposing the file path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getActivity().startActivity(intent);
        } catch (Exception e) {
            mCallbackFunction.onCallBack(new JSONObject(Collections.singletonMap("success", 0)));
            DriverLogger.getInstance().logFile2("打开PDF失败，错误详情：" + e.toString());
        }
    }

    // Last path segment without query string, or "pdf" if there is none or it is too long
    private String getName(String url) {
        String[] array = url.split("/");
        String name = "pdf";
        if (array.length > 1) {
            String[] nameArray = array[array.length - 1].split("\\?");
            if (nameArray[0].length() > 255) {
                return name;
            }
            name = nameArray[0];
        }
        return name;
    }
}
