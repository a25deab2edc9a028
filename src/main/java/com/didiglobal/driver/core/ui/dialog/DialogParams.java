/*
 * Package-private settings bag that CommonDialog reads on every start. Zero colours, sizes and
 * gravity select the defaults, and cancelable starts true.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.view.View;

public class DialogParams {

    String title;
    String message;
    String description;
    String positiveText;
    String negativeText;
    int messageColor;
    int descriptionColor;
    float messageSize;
    float descriptionSize;
    int gravity ;
    CommonDialog.IconType icon;
    boolean cancelable = true;

    View.OnClickListener positiveListener;
    View.OnClickListener negativeListener;
    DialogActionListener dialogListener;
    DialogCallback dialogCallback;
}
