/*
 * View contract for a contacts-sharing screen: it supplies the maximum count and page title,
 * requests permissions, shows and hides loading, finishes, looks up views, and receives loaded
 * contacts tagged with a scene.
 */
package com.didi.safetoolkit.business.share;

import android.view.View;

import com.android.didi.safetoolkit.activity.permisstion.callback.PermissionCallback;
import com.android.didi.safetoolkit.presenter.IBaseView;
import com.didi.safetoolkit.business.contacts.model.SfContactsManageModel;

public interface ShareView extends IBaseView {

    int getMaxCount();

    void onContactsLoaded(int scene, SfContactsManageModel response);

    void requestPermission(PermissionCallback permissionCallback, String... permissions);

    String getPageTitle();

    void showLoading();

    void dismissLoading();

    void finish();

    View findViewById(int id);
}
