package com.dornemex.eas.eclite.support.widget;

/**
 * Confirmation dialogs under the name of the widget package: the same dialogs as
 * support.common.ConfirmDialogHelper.
 */
public class ConfirmDialogHelper extends com.dornemex.eas.eclite.support.common.ConfirmDialogHelper {
}
