package com.didi.consume.orderdetail.view;

import com.didi.consume.base.CsBaseActivity;

/** The top-up order's page of the consume module; no file of the app shows what it holds. */
public class CsTopupOrderDetailActivity extends CsBaseActivity {
}
