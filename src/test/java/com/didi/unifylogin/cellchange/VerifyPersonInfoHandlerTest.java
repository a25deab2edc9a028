package com.didi.unifylogin.cellchange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The phone change's second check, asked by the Flutter page: the failed request is answered once, with the network error. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPersonInfoHandlerTest {

    @Test
    public void failedCheckAnswersTheFlutterPageWithTheNetworkError() {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", 42L);
        args.put("verify_session_id", "s-1");
        Object[] answer = new Object[1];
        int[] answers = new int[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
                answers[0]++;
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        };

        new VerifyPersonInfoHandler(RuntimeEnvironment.getApplication(), new MethodCall("verifyPersonInfo", args), result)
                .verifyPersonInfo();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_unify_net_error),
                ((Map<?, ?>) answer[0]).get("error"));
    }
}
