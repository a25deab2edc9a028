/*
 * Serializable holder whose nested Result carries a code, defaulting to 2, and a message.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiCreditCardData implements Serializable {

    public static class Result implements Serializable {
        public int code = 2;

        public String message;
    }
}
