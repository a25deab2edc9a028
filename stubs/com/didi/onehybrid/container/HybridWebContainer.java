/*
 * Stand-in for the hybrid library's contract of an activity that hosts a web page (maker's hybrid
 * library, not served): the page's start, its title and its share button.
 */
package com.didi.onehybrid.container;

public interface HybridWebContainer extends c {
    void onPageStarted(String url);

    void applyTitle(String title);

    void showShareButton();

    void hideShareButton();
}
