/*
 * Runs two phone-change handlers, VerifyPersonInfoHandler and ChangeCellByIdCardHandler, on a
 * Flutter MethodCall built from an argument map. An Answers recorder stands in as the
 * MethodChannel.Result. The request fails in this environment, and each test expects exactly one
 * success answer. That answer is a map whose "error" entry is the login_unify_net_error string.
 * The check idles the main looper first, so an answer posted there is counted.
 */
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

/** The phone change's requests, asked by the Flutter page: a failed request is answered once, with the network error. */
@RunWith(RobolectricTestRunner.class)
public class CellChangeHandlersTest {

    @Test
    public void failedCheckAnswersTheFlutterPageWithTheNetworkError() {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", 42L);
        args.put("verify_session_id", "s-1");
        Answers answers = new Answers();

        // The application is the context, and the recorder receives the answer; calling
        // verifyPersonInfo() starts the request.
        new VerifyPersonInfoHandler(RuntimeEnvironment.getApplication(), new MethodCall("verifyPersonInfo", args), answers)
                .verifyPersonInfo();

        answers.assertOneNetworkError();
    }

    @Test
    public void failedChangeAnswersTheFlutterPageWithTheNetworkError() {
        Map<String, Object> args = new HashMap<>();
        args.put("cpf", "12345678909");
        args.put("session_id", "s-1");
        args.put("new_cell", "11911110000");
        args.put("new_code", "123456");
        Answers answers = new Answers();

        // Same shape as the check: the call named "changeCell" with its four arguments, started by
        // changeCell().
        new ChangeCellByIdCardHandler(RuntimeEnvironment.getApplication(), new MethodCall("changeCell", args), answers)
                .changeCell();

        answers.assertOneNetworkError();
    }

    /** Records what the handler answers the Flutter page. */
    private static final class Answers implements MethodChannel.Result {
        /**
         * answer keeps only the last success value, and count counts every success call, so a
         * second answer fails the check of one.
         */
        private Object answer;
        private int count;

        @Override
        public void success(Object value) {
            answer = value;
            count++;
        }

        /**
         * error and notImplemented record nothing: an answer through them leaves count at 0, and
         * the check fails.
         */
        @Override
        public void error(String code, String message, Object details) {
        }

        @Override
        public void notImplemented() {
        }

        /**
         * Expects exactly one success whose value is a Map with "error" set to the network error
         * string; a value that is not a Map fails with a ClassCastException.
         */
        void assertOneNetworkError() {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, count);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_unify_net_error),
                    ((Map<?, ?>) answer).get("error"));
        }
    }
}
