/*
 * Binds the wallet entry under tag wallet_entry with HomePageFactory as its parent page, and
 * builds its presenter and view from the Context passed in.
 */
package com.didiglobal.driver.component.walletentrynew;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.component.homenew.HomePageFactory;

/**
 * @Description 钱包入口组件
 */
@AutoRegister
@PageBinding(tag = "wallet_entry", parentPage = HomePageFactory.class)
public class WalletEntryComponent extends BasePage {

    @Override
    public WalletEntryPresenter createPresenter(Context context) {
        return new WalletEntryPresenter(context);
    }

    @Override
    public WalletEntryView createView(Context context) {
        // Each call builds a new view, whose constructor inflates the layout and leaves the view
        // GONE.
        return new WalletEntryView(context);
    }
}
