package com.didichuxing.driver.sdk.page;

/**
 * Keeps the pages that a host shows. A fragment without one (none is handed to BaseBizFragment)
 * manages its pages alone.
 */
public class PageManager {
}
