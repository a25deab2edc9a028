/*
 * Plain stand-in for the entry of the maker's face verification SDK (not served, not rebuilt),
 * under the short name the code uses. There is no camera check here: every start ends at once as
 * a check that the user left (code 102), so no caller goes on as if the face were verified.
 */
package com.didichuxing.diface;

public final class a_2 {

    /** The code of a check that ended without a verified face. */
    public static final int CODE_LEFT = 102;

    private a_2() {
    }

    /** Starts a face check; the callback is told its result. */
    public static void a(DiFaceParam param, Callback callback) {
        if (callback != null) {
            callback.a(new Result(CODE_LEFT));
        }
    }

    public interface Callback {
        void a(Result result);
    }

    public static final class Result {
        private final int code;

        public Result(int code) {
            this.code = code;
        }

        /** The result's code. */
        public int c() {
            return code;
        }
    }
}
