/*
 * Stand-in for the safety toolkit SDK's trusted contacts screen (the maker's library, not served):
 * a plain screen that the host's navigator and router open; the SDK's contact list and editing are
 * not rebuilt here.
 */
package com.didi.safetoolkit.business.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SfContactsManageActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SfContactsManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
