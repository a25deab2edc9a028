/*
 * Stand-in for the base dialog fragment of the maker's common UI library (not served): an AndroidX
 * dialog fragment that the app's dialogs extend.
 */
package com.didi.sdk.view;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
