/*
 * A view interface that adds no members to IBaseView.
 */
package com.didi.safetoolkit.business.toolkit;

import com.android.didi.safetoolkit.presenter.IBaseView;

public interface SfDeleteDialogView extends IBaseView{
}
