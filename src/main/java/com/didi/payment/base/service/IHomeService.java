/*
 * Home module contract for the tab fragment, the main list activity class and two source strings.
 */
package com.didi.payment.base.service;

import androidx.fragment.app.Fragment;

public interface IHomeService extends IModuleService {

    Fragment getSaTabHomeFragment();

    Class<?> getWalletMainListActivity();

    String getSource();

    String getSourceFromHome();
}
