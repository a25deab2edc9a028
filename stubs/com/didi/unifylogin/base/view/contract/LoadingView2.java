/*
 * Plain stand-in for the sign-in SDK's loading view contract (com.didi.unifylogin.base.view.contract),
 * the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.view.contract;

public interface LoadingView2 {
}
