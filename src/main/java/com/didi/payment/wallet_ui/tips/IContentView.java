package com.didi.payment.wallet_ui.tips;

/** What a tip shows: it adds its views to the tip that WalletTips.ConfigBuilder builds. */
public interface IContentView {
    void build(WalletTips tips);
}
