package com.didi.global.fintech.service;

import com.didi.flutter.nacho.Nacho;
import com.didi.flutter.nacho.WalletLauncher;

/**
 * Joins the wallet to the Flutter container when the app registers its Flutter pages: the wallet
 * home opens on the wallet's own screen (WalletLauncher), which keeps the wallet's page names.
 */
public final class FintechServiceInitializer {

    private FintechServiceInitializer() {
    }

    public static void init() {
        Nacho.router().register(new WalletLauncher("/wallet_home_page"));
    }
}
