/*
 * Defines the callbacks an implementer receives: three strings of invite info, per-item state and
 * type changes, page and selection changes, error messages and a loaded bitmap.
 */
package com.dornemex.eas.eclite.ui.invites.callbacks;

import android.graphics.Bitmap;

public interface InviteCallback {
    void onInviteInfo(String first, String second, String third);

    void onItemStateChanged(String item, int state);

    void onItemTypeChanged(String item, int type);

    void onPageChanged(int page);

    void onSelectionChanged(int selection);

    void onErrorMessage(String message);

    void onImageLoaded(Bitmap bitmap);
}
