/*
 * Supplies network toggles from Apollo. When the requested key equals DidiNetConfig's trans toggle
 * name and the current country's experiment is enabled, that experiment is returned. Otherwise the
 * experiment named by the key itself is used, or NONE when Apollo returns null for it.
 */
package com.didichuxing.driver.sdk;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import didinet.DidiNetConfig;
import didinet.ToggleProvider;

public class TransConfigProvider implements ToggleProvider {

    @Override
    public ToggleProvider.Toggle getToggle(final String key) {
        final String countryCode = DidiNetConfig.getInstance().getTransToggleName();
        // Example: the key matches the configured name and the country is brazil, so
        // "didihttp_transreq_brazil_driver_ab" is checked; if it is missing or disabled, the code
        // falls through to the key's own experiment.
        if (!TextUtils.isEmpty(countryCode) && countryCode.equals(key)) {
            final String abKey = getCountryAbKey();
            if (!TextUtils.isEmpty(abKey)) {
                ApolloExperiment defultSwitch = ApolloSdk.getToggle(abKey);
                if (defultSwitch != null && defultSwitch.isEnabled()) {
                    return new ApolloSwitchSource(defultSwitch);
                }
            }
        }
        final ApolloExperiment specSwitch = ApolloSdk.getToggle(key);
        return specSwitch == null ? ToggleProvider.Toggle.NONE : new ApolloSwitchSource(specSwitch);
    }

    /**
     * Brazil is checked before latin, so brazil's key is used if both match. Other countries get
     * an empty string, which skips the override.
     */
    private String getCountryAbKey() {
        if(CountryUtils.isCountry("brazil")) {
            return "didihttp_transreq_brazil_driver_ab";
        } else if(CountryUtils.isCountry("latin")) {
            return "TRANS_LDSJ_AB";
        } else if(CountryUtils.isCountry("australia")) {
            return "TRANS_AXSJ_AB";
        }
        return "";
    }
}
