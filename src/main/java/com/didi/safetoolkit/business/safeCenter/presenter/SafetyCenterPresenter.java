/*
 * Fetches the safety center list and hands it to a SafetyCenterView, with a trusted-contacts
 * header item placed first whenever items are delivered. loadSafetyCenter sends a
 * SafetyCenterRequest through DefaultMapPresenter. On success it normalises the response list,
 * prepends the header and calls view.onSuccess; a response without data is reported through
 * onFailure with null. loadDefaultItems builds the same header locally, without the add action, so
 * it works without any network result. The items field keeps the list from the latest successful
 * load.
 */
package com.didi.safetoolkit.business.safeCenter.presenter;

import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didi.safetoolkit.business.safeCenter.model.SafetyCenterItem;
import com.didi.safetoolkit.business.safeCenter.request.SafetyCenterRequest;
import com.didi.safetoolkit.business.safeCenter.response.SfSafetyCenterResponse;
import com.didi.safetoolkit.net.DefaultMapPresenter;
import com.didi.safetoolkit.net.DidiMapPresenter;
import com.didi.safetoolkit.net.ResponseCallback;
import com.didi.safetoolkit.util.ContextHolder;
import com.didi.safetoolkit.util.Logger2;
import com.didi.safetoolkit.util.ResUtil;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class SafetyCenterPresenter {

    private List<SafetyCenterItem> items;

    public void loadSafetyCenter(final SafetyCenterView view) {

        SafetyCenterRequest request = new SafetyCenterRequest();
        // Sends 1 when the router reports the feature enabled, otherwise 0.
        request.oasisDriver = SafetyRouter.getInstance().isEnabled() ? 1 : 0;
        DefaultMapPresenter.with(ContextHolder.getContext()).request(
                request, new DidiMapPresenter<SfSafetyCenterResponse>(new ResponseCallback<SfSafetyCenterResponse>() {
                    @Override
                    public void onSuccess(SfSafetyCenterResponse result) {
                        // Missing data counts as a failure, and view.onFailure gets null here, so
                        // implementations must accept a null response.
                        if (result.data == null) {
                            Logger2.warn("safety center data is null!");
                            view.onFailure(null);
                            return;
                        }

                        SfSafetyCenterResponse.SafetyData data = result.data;
                        // A null list is replaced by an empty one so the header insert below has a
                        // list to work on. A non-null list is used as is, so the header goes into
                        // the response's own list.
                        if (data.safetyContent == null) {
                            items = new ArrayList<>();
                        } else {
                            items = data.safetyContent;
                        }
                        // The add action appears only when show_add is exactly 1; 0, an absent
                        // field or any other value leaves actionText null.
                        addTrustedContactsHeader(items, data.showAdd == 1);

                        view.onSuccess(items);
                    }

                    @Override
                    public void onFailure(SfSafetyCenterResponse result) {
                        view.onFailure(result);
                    }
                }) {}
        );
    }

    /**
     * 加载默认模板
     */
    public void loadDefaultItems(SafetyCenterView view) {
        // The result is a one-element list holding just the header, with no action text.
        List<SafetyCenterItem> list = new ArrayList<SafetyCenterItem>();
        addTrustedContactsHeader(list, false);
        view.onSuccess(list);
    }

    /**
     * Builds the type 2 header from string resources and inserts it at index 0, shifting existing
     * items down. The list must be mutable, and each call adds another header.
     */
    private void addTrustedContactsHeader(List<SafetyCenterItem> list, boolean showAdd) {
        SafetyCenterItem titleItem = new SafetyCenterItem();
        titleItem.type = 2;
        titleItem.title = ResUtil.getString(R.string.sf_trusted_contacts_title);
        titleItem.content = ResUtil.getString(R.string.sf_safety_center_share_trip);
        if (showAdd) {
            titleItem.actionText = ResUtil.getString(R.string.sf_add);
        }

        list.add(0, titleItem);
    }

    /**
     * onFailure receives the server response on failure, which may be null.
     */
    public interface SafetyCenterView {
        void onSuccess(List<SafetyCenterItem> items);

        void onFailure(SfSafetyCenterResponse response);
    }
}
