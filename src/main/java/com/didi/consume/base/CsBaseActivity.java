package com.didi.consume.base;

/** The consume (top-up) pages' base: the wallet's bill pages' base, with its loading dialog. */
public class CsBaseActivity extends com.didi.payment.utilities.base.CsBaseActivity {
}
