/*
 * Builds a page that hosts child pages. Each child is a BasePage service whose PageBinding names
 * this exact class as its parent. After its own presenter and view are created, each child is
 * attached and stored under its tag. The children are then ordered by getOrder, their presenters
 * are linked into the composite presenter and their views are added to the drawer or to the
 * container. Request lists combine this page's requests with those of every child.
 */
package com.didiglobal.driver.common.mvp;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import com.didichuxing.foundation.services.ServiceFactory;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseContainerPage<P extends CompositePresenter<V>, V extends ContainerView> extends BasePage<P, V> {

    private Map<String, BasePage> children = new ConcurrentHashMap<>();

    @Override
    public void attach(Context context) {
        super.attach(context);
        // Children attach only after super.attach, because addChildViews needs this page's
        // presenter and view.
        attachChildren(context);
        addChildViews();
    }

    private void attachChildren(Context context) {
        for (BasePage page : ServiceFactory.getServices(BasePage.class)) {
            if (page == null) {
                continue;
            }

            PageBinding binding = page.getClass().getAnnotation(PageBinding.class);

            if (binding == null || binding.parentPage() != getClass()) {
                continue;
            }

            // A second page with the same tag replaces the first in the map, although the first
            // one has already been attached.
            children.put(binding.tag(), page);
            page.attach(context);
        }
    }

    private void addChildViews() {
        List<BasePage> pages = new ArrayList<>();
        for (Map.Entry<String, BasePage> entry : children.entrySet()) {
            pages.add(entry.getValue());
        }
        // 按 getOrder 排序
        Collections.sort(pages, (a, b) -> a.getOrder() - b.getOrder());
        for (BasePage page : pages) {
            if (page == null) {
                continue;
            }

            getPresenter().addChild(page.getPresenter());

            if (page.isDrawer()) {
                ((DrawerLayout) getView2().getView()).addView(page.getView2().getView());
            } else {
                getView2().getContainer().addView(page.getView2().getView());
            }
        }
    }

    @Override
    public List<BffRequest> getRequestList() {
        List<BffRequest> bffList = super.getRequestList();
        for (Map.Entry<String, BasePage> entry : children.entrySet()) {
            // Appends to the list super returned, which is the presenter's own list whenever that
            // is non-null.
            bffList.addAll(entry.getValue().getRequestList());
        }
        return bffList;
    }
}
