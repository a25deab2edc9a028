package com.didiglobal.service_api.toggle.flag;

/**
 * The trip picker's top tips were closed.
 */
public class CloseTipsEvent {
}
