package com.didi.map.nav.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.map.sdk.maprouter.DriverInfoProvider;

import java.util.Locale;

/**
 * Stand-in for the map settings library's base activity (outside code that no registry serves): an
 * AppCompat activity shown in the language that the app handed to the map code, if any.
 */
public class BaseLocaleActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        String language = DriverInfoProvider.getLanguage();
        if (TextUtils.isEmpty(language)) {
            super.attachBaseContext(base);
            return;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(language));
        super.attachBaseContext(base.createConfigurationContext(config));
    }
}
