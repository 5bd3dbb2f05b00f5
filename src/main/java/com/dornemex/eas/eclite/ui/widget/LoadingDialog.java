package com.dornemex.eas.eclite.ui.widget;

/** The loading dialog (com.melvenix.android.util.LoadingDialog) under the name the to-do list uses. */
public class LoadingDialog extends com.melvenix.android.util.LoadingDialog {
}
