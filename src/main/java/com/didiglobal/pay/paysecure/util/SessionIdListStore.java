/*
 * Reads a list of session ids from the Apollo experiment wallet_ln_session_id_list. It returns an
 * empty list when the experiment is off, when its list parameter is blank, or when parsing fails.
 * Otherwise the parameter is JSON that Gson maps onto ApiListModel, and that model's non-null
 * lists are returned.
 */
package com.didiglobal.pay.paysecure.util;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.google.gson.Gson;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SessionIdListStore {

    public static final SessionIdListStore instance = new SessionIdListStore();

    private SessionIdListStore() {}

    public final List<String> getSessionIds() {
        List<String> lists = CollectionsKt.emptyList();

        ApolloExperiment experiment = ApolloSdk.getExperiment("wallet_ln_session_id_list", false);

        if (experiment.isEnabled()) {
            String listJson = experiment.getParams().getParam("list", "");
            CharSequence charSequence = listJson;
            // A missing or whitespace-only parameter skips parsing, so the result stays empty.
            final boolean isEmpty = charSequence == null || StringsKt.isBlank(charSequence);

            if (!isEmpty) {
                try {
                    ApiListModel apiListModel = new Gson().fromJson(listJson, ApiListModel.class);
                    List<String> fromJson = apiListModel.getLists();
                    if (fromJson != null) {
                        lists = fromJson;
                    }
                } catch (Throwable t) {
                    // Any failure, such as malformed JSON, falls back to an empty list instead of
                    // propagating.
                    lists = CollectionsKt.emptyList();
                }
            }
        }

        return lists;
    }
}
