package com.dornemex.xuntong.lightapp.runtime.operation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melvenix.android.dailog.sign.SignDialog;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * Receives the signature picture Glide loaded back at the size the page allows, and hands it,
 * as a Base64 PNG, to the listener that waits for it. That listener is the one the loading task
 * was made for: the task carries it, and it is looked up there by its type. A picture that cannot
 * be read, or a task without a listener, ends the task as failed.
 */
public class SignBitmapTarget extends SimpleTarget<Bitmap> {

    private final ApiRequester.TaskCallback<Bitmap> task;

    public SignBitmapTarget(ApiRequester.TaskCallback<Bitmap> task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        SignDialog.SignListener listener = findListener();
        if (listener == null) {
            task.fail(resource, new AbsException("Nobody waits for the signature", null));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        listener.onSuccess(base64, resource.getWidth(), resource.getHeight());
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        task.fail(null, new AbsException("The signature picture could not be read", e));
    }

    private SignDialog.SignListener findListener() {
        for (Class<?> type = task.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (SignDialog.SignListener.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        return (SignDialog.SignListener) field.get(task);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
