/*
 * A presenter whose view exposes a container. It keeps a list of child presenters, which
 * ParentComponent appends in sorted order while attaching children.
 */
package com.didiglobal.driver.home.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerPresenter<V extends ContainerHost> extends PresenterBase<V> {
    private List<PresenterBase> presenters;

    public ContainerPresenter(Context context) {
        super(context);
        presenters = new ArrayList<>();
    }

    void addPresenter(PresenterBase presenter) {
        presenters.add(presenter);
    }
}
