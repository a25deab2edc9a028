package com.didichuxing.driver.orderflow.common;

/**
 * Thrown when the order flow is asked for the order being served and there is none.
 */
public class OrderNULLException extends Exception {
    public OrderNULLException(String message) {
        super(message);
    }
}
