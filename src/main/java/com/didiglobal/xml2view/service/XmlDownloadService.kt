package com.didiglobal.xml2view.service

/** Downloads card XML: one file by its url, and the list of urls to fetch ahead. */
interface XmlDownloadService {

    fun <T> download(url: String?, params: Map<String, Any>?, callback: DownloadCallback<T>?)

    fun <T> fetchXmlList(callback: DownloadCallback<T>?)

    interface DownloadCallback<T> {
        fun onSuccess(result: T?)

        fun onFailure(msg: String?)
    }
}
