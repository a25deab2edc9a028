/*
 * Base for upload work that UploadThread looks up by intent action.
 */
package com.didiglobal.driver.upload;

import android.content.Context;
import android.os.Bundle;

public abstract class UploadTask {

    protected abstract void execute(Context context, Bundle params);

}
