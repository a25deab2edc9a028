/*
 * Contract that fetches a country list asynchronously, delivering each country as a string-keyed
 * map through a ResultCallback.
 */
package com.didi.global.wallet.service.function;

import com.didi.global.wallet.service.callback.ResultCallback;

import java.util.List;
import java.util.Map;

public interface CountryListProvider {

    void requestCountryList(ResultCallback<List<Map<String, Object>>> callback);
}
