package com.didi.gsui.orderflow.common;

/**
 * Empty abstract base. It declares no members.
 */
public abstract class BaseOrderFlow {
}
