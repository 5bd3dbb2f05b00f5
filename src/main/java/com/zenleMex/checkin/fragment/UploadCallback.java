package com.zenleMex.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;

import java.io.ByteArrayOutputStream;

/**
 * Sends off the signature written on the signature screen: shrinks it to the largest size the
 * caller allows, saves it to the document's revision server when the caller named one, and
 * returns it to the caller as a Base64 PNG ("extra_base64") with its size ("extra_width",
 * "extra_height").
 */
class UploadCallback extends ApiRequester.TaskCallback<Object> {

    private final SignFragment fragment;
    /** Taken on the main thread, where the view lives. */
    private final Bitmap signature;
    private String base64;
    private int width;
    private int height;

    UploadCallback(SignFragment fragment) {
        this.fragment = fragment;
        this.signature = fragment.signView.saveSign();
    }

    @Override
    public void run(Object input) throws AbsException {
        if (signature == null) {
            throw new AbsException(fragment.getString(R.string.sign_empty), null);
        }
        Bitmap result = fit(signature, fragment.mMaxWidth, fragment.maxHeight);
        if (!TextUtils.isEmpty(fragment.mUrl)) {
            fragment.saveSignature(fragment.mUrl, fragment.userName, fragment.recordId,
                    fragment.mFieldName, result);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.PNG, 100, png);
        base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        width = result.getWidth();
        height = result.getHeight();
    }

    /** The bitmap shrunk, keeping its shape, to fit the largest size; a size of 0 sets no limit. */
    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) bitmap.getHeight());
        }
        if (scale == 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    @Override
    public void success(Object input) {
        LoadingHelper.getInstance().dismiss();
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("extra_base64", base64);
        data.putExtra("extra_width", width);
        data.putExtra("extra_height", height);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        LoadingHelper.getInstance().dismiss();
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, exception.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
