/*
 * Contract through which DialogDriver and its Builder drive a dialog: content and button setters
 * first, then showDialog, isShowing and dismissIfShowing. In DriverDialog2, setButtons must come
 * before the button color setters and setCheckboxText, and setCheckboxText must come before
 * setChecked and setCheckboxVisibility.
 */
package com.didiglobal.driver.core.ui.dialog.common;

import android.graphics.Bitmap;

@Deprecated
public interface DialogView {

    void showDialog(boolean cancelable);

    boolean isShowing();

    void dismissIfShowing();

    void setListener(DialogDriver.ButtonListener listener);

    void setImage(Bitmap bitmap);

    void setTitle(CharSequence text);

    void setContentTitle(CharSequence text);

    void setContentTitleGravity(int contentTitleGravity);

    void setContent(CharSequence text);

    void setContentGravity(int contentGravity);

    void setButtons(String leftText, String middleText, String rightText, boolean cancelable);

    void setLeftButtonColor(int color);

    void setMiddleButtonColor(int color);

    void setRightButtonColor(int color);

    void setCheckboxText(CharSequence checkboxText);

    void setChecked(boolean checked);

    void setCheckboxVisibility(int visibility);

}
