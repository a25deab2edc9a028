package com.didichuxing.driver.sdk.page;

import androidx.fragment.app.Fragment;

/**
 * Ties a page's fragment to the manager of its host's pages, which may be null.
 */
public class PageHelper {

    private final PageManager pageManager;
    private final Fragment fragment;

    public PageHelper(PageManager pageManager, Fragment fragment) {
        this.pageManager = pageManager;
        this.fragment = fragment;
    }
}
