package com.didiglobal.service_api.toggle.flag;

/**
 * The trip picker's bargain row was closed.
 */
public class CloseBargainItemEvent {
}
