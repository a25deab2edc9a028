/*
 * Sends one in-app IM message about the current order to its passenger and reports the outcome.
 * buildRequest encodes the message as protobuf bytes; the caller sets a callback, then executes
 * the task with those bytes. onPreExecute prepares the HTTP helper, doInBackground posts the bytes
 * to the socket URL and decodes the reply with Wire, and onPostExecute turns the reply into
 * onSuccess or onError.
 */
package com.didi.gsui.orderflow.common.biz;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.didi.gsui.orderflow.common.biz.imsenddto.IMAPIRequest;
import com.didi.gsui.orderflow.common.biz.imsenddto.IMAPIResponse;
import com.didi.map.sdk.sharetrack.common.HttpClientHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.ResultListener;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.lib.SecurityLib;
import com.squareup.wire.Wire;

public class IMSendTask extends AsyncTask<byte[], Void, IMAPIResponse> {
    private ResultListener<IMAPIResponse> callback;
    private Context context;

    public IMSendTask(Context context) {
        this.context = context;
    }

    public void setCallback(ResultListener<IMAPIResponse> resultListener) {
        this.callback = resultListener;
    }

    @Override
    protected IMAPIResponse doInBackground(byte[]... params) {
        // A task cancelled before it runs sends nothing.
        if (isCancelled()) {
            return null;
        }
        try {
            // Only the first byte array passed to execute is sent.
            byte[] result = HttpClientHelper.postBytes(AppConfig.getInstance().getSocketUrl(), params[0]);
            if (result != null) {
                IMAPIResponse response = new Wire().parseFrom(result, IMAPIResponse.class);
                Log.d("IMSend-----response", response.toString());
                return response;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            DriverLogger.getInstance().logErrorMessage("IMSend doInBackground(),Exception", e.toString());
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The helper is set up here, on the thread that calls execute, before the background post
        // uses it.
        HttpClientHelper.init(this.context);
    }

    @Override
    protected void onPostExecute(IMAPIResponse response) {
        super.onPostExecute(response);
        // Success needs a response whose errNo is 0 and a callback that has been set. A null
        // response or any other errNo calls onError with null, and with no callback the result is
        // dropped.
        if (response == null || response.errNo.intValue() != 0 || this.callback == null) {
            if (this.callback != null) {
                this.callback.onError(null, new Object[0]);
            }
            return;
        }
        this.callback.onSuccess(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Builds the message from the serving order: title and text come from the two string resource
     * ids, the receiver is the order's passenger with role 2, and the sender is the logged-in IM
     * user. The session carries both sides' nicknames and avatars. If reading the serving order
     * throws, an empty array is returned instead.
     */
    public static byte[] buildRequest(int titleRes, int textRes) {
        NOrderInfo nOrderInfo = null;
        try {
            nOrderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {

            e.printStackTrace();

            return new byte[0];
        }
        IMAPIRequest.Builder builder = new IMAPIRequest.Builder();
        builder.product(DriverInfoPreferences.getInstance().getInt("driver_business_id", 0)).oraToken(ImConfigPreferences.getInstance().getUserToken()).opType(259).imToken("api_msg").deviceId(SecurityLib.getSignature(DriverApplication.getInstance())).appVersion(SystemUtil.getVersionName(DriverApplication.getInstance())).uid(ImConfigPreferences.getInstance().getUid());
        com.didi.gsui.orderflow.common.biz.imsenddto.IMBody.Builder bodyBuilder = new com.didi.gsui.orderflow.common.biz.imsenddto.IMBody.Builder();
        com.didi.gsui.orderflow.common.biz.imsenddto.Block.Builder blockBuilder = new com.didi.gsui.orderflow.common.biz.imsenddto.Block.Builder();
        blockBuilder.text(TextUtil.getString(textRes));
        bodyBuilder.block(blockBuilder.build()).formatType(1).subtype(5).title(TextUtil.getString(titleRes)).linkType(0).toUid(nOrderInfo.passenger_id).toUserRole(2).peerUid(ImConfigPreferences.getInstance().getUid()).msgLevel(99);
        com.didi.gsui.orderflow.common.biz.imsenddto.Session.Builder sessionBuilder = new com.didi.gsui.orderflow.common.biz.imsenddto.Session.Builder();
        sessionBuilder.toNick(nOrderInfo.mCarPoolPsgNickName).toImg(nOrderInfo.mCarPoolPsgHeadUrl).peerNick(SessionInfo.getInstance().getDriverProfile().nickName).peerImg(SessionInfo.getInstance().getDriverProfile().avatarUrl);
        bodyBuilder.session(sessionBuilder.build());
        builder.body(bodyBuilder.build());
        IMAPIRequest request = builder.build();
        Log.d("IMSend-----request", request.toString());
        return request.toByteArray();
    }
}
