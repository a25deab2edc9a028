/*
 * Stand-in for the maker's third-party sign-in (OAuth) library's state hook, not rebuilt: the app
 * hands an empty one, so the library's own behaviour stands.
 */
package com.didiglobal.login.oauth.callback;

public interface OauthStateListener {
}
