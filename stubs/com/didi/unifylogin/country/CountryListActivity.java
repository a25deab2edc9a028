/*
 * Plain stand-in for the sign-in SDK's country list page (com.didi.unifylogin.country), the maker's
 * sign-in library, not rebuilt: an empty page (no country list is loaded in this build).
 */
package com.didi.unifylogin.country;

import android.app.Activity;

public class CountryListActivity extends Activity {
}
