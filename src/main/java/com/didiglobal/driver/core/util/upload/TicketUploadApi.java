/*
 * Declares a remote call that posts a file as a multipart form, with an upload ticket and a
 * namespace under their form field names, and hands the reply, read with Gson into an UploadRs, to
 * the given callback.
 */
package com.didiglobal.driver.core.util.upload;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.k;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Named;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;

/**
 * 文件上传接口
 */
public interface TicketUploadApi extends k {

    /**
     * The multipart content type goes with the multipart serializer, and each named parameter
     * becomes one form part; the method returns nothing, so the result arrives only through the
     * callback.
     */
    @ContentType(value = "multipart/form-data")
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = MultipartSerializer.class)
    void uploadFile(@Named(value = "uploadticket") String uploadTicket,
                    @Named(value = "namespace") String namespace,
                    @Named(value = "file") File file,
                    k.a_2<UploadRs> callBack);

}
