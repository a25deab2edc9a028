/*
 * Concrete disclosure dialog that hands the context and the stamped tracker to
 * DisclosureResultHandler once the user chooses.
 */
package com.didiglobal.privacy.disclosure;

import android.content.Context;

public class PrivacyDisclosureDialog extends PrivacyDisclosureBaseDialog {

    @Override
    protected void bindDisclosure(Context context, PrivacyDialogInfo tracker) {
        DisclosureResultHandler.handle(context, tracker);
    }
}
