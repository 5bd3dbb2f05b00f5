/*
 * Shows one view at a time in its own window through WindowManager. Callers set the layout params
 * through the setters before show; show removes any view already shown and adds the new one, and
 * dismiss removes it. isShowing reflects whether a view is tracked.
 */
package com.galvonex.accessibilitysdk.coverViewManager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own window above other apps, so that a guide stays on top of the system
 * settings page it points at.
 */
public class CoverWindow {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;

    public CoverWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From Android 8.0 an overlay window must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE; both need the overlay permission.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Translucent so the view's transparent parts show what lies below.
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Clearing FLAG_NOT_FOCUSABLE lets the window take key input; setting it leaves keys to the
     * window below. As with the other setters, the change reaches the screen at the next show,
     * since addView reads the params then.
     */
    public void setFocusable(boolean focusable) {
        if (focusable) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    public void setSize(int width, int height) {
        params.width = width;
        params.height = height;
    }

    public void setGravity(int gravity, int x, int y) {
        params.gravity = gravity;
        params.x = x;
        params.y = y;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }

    public boolean isShowing() {
        return view != null;
    }

    public void show(View content) {
        // Dismissing first keeps a second show from leaving the earlier view on screen.
        dismiss();
        view = content;
        windowManager.addView(content, params);
    }

    public void showView(View content) {
        show(content);
    }

    public void dismiss() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }
}
