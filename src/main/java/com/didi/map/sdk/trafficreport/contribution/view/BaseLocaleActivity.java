package com.didi.map.sdk.trafficreport.contribution.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the traffic report screens.
 */
public abstract class BaseLocaleActivity extends AppCompatActivity {
}
