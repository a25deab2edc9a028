/*
 * Plain stand-in for the face verification SDK's verify entry (not served, not rebuilt), under the
 * name the code uses. There is no camera check here: each check ends at once as one the user left
 * (code 102, as a_2 answers), so no caller goes on as if the face were verified.
 */
package com.didichuxing.diface;

public final class OrderShowViewPresenterV2 {

    private OrderShowViewPresenterV2() {
    }

    public static void verify(DiFaceParam param, Callback callback) {
        if (callback != null) {
            callback.onResult(new Result(a_2.CODE_LEFT, "face verification is not available"));
        }
    }

    public interface Callback {
        void onResult(Result result);
    }

    public static final class Result {
        private final int code;
        private final String msg;

        public Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
