package com.melvenix.android.dailog;

/**
 * The loading dialog (util.LoadingDialog, LoadingHelper's one progress dialog) under the name the
 * contact screens use.
 */
public class LoadingDialog extends com.melvenix.android.util.LoadingDialog {
}
