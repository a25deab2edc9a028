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

/** The phone change by CPF, asked by the Flutter page: the failed request is answered once, with the network error. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCellByIdCardHandlerTest {

    @Test
    public void failedChangeAnswersTheFlutterPageWithTheNetworkError() {
        Map<String, Object> args = new HashMap<>();
        args.put("cpf", "12345678909");
        args.put("session_id", "s-1");
        args.put("new_cell", "11911110000");
        args.put("new_code", "123456");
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

        new ChangeCellByIdCardHandler(RuntimeEnvironment.getApplication(), new MethodCall("changeCell", args), result)
                .changeCell();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_unify_net_error),
                ((Map<?, ?>) answer[0]).get("error"));
    }
}
