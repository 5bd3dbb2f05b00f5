package com.melvenix.android.dailog.sign;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.almetix.iapprevision.iAppRevisionView;
import com.melvenix.client.R;

/**
 * A dialog in which the user writes a signature with a finger: Clear wipes it out, Cancel closes
 * the dialog and Save hands the signature picture to the callback. It shows once a callback is
 * set. Subclasses set up the writing view for their kind of signing.
 */
public abstract class SignDialog implements View.OnClickListener {

    /** Told how a page's signing ended: the signature as a Base64 PNG and its size, or why not. */
    public interface SignListener {
        void onSuccess(String base64, int width, int height);

        void onFail(String msg);

        void onCancle();
    }

    protected final Activity activity;
    protected final String copyright;
    /** A line put under the signature, such as the date; empty for none. */
    protected final String stampString;
    protected final String fieldName;
    protected iAppRevisionView revisionView;
    private Dialog dialog;
    private SignDialogCallback signCallback;

    protected SignDialog(Activity activity, String copyright, String stampString, String fieldName) {
        this.activity = activity;
        this.copyright = copyright;
        this.stampString = stampString;
        this.fieldName = fieldName;
    }

    /** Makes the dialog and its writing view; later calls keep the one made. */
    public void initDialog() {
        if (dialog != null) {
            return;
        }
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_sign, null);
        revisionView = (iAppRevisionView) content.findViewById(R.id.sign_view);
        revisionView.setCopyRight(activity, copyright);
        revisionView.setFieldName(fieldName);
        revisionView.configSign(Color.BLACK, penWidth(), 0);
        if (!TextUtils.isEmpty(stampString)) {
            revisionView.setStampText(stampString);
        }
        setUpView(revisionView);
        revisionView.useWriteSign();
        content.findViewById(R.id.sign_clear).setOnClickListener(this);
        content.findViewById(R.id.sign_cancel).setOnClickListener(this);
        content.findViewById(R.id.sign_save).setOnClickListener(this);
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(false);
    }

    /** Sets who hears the end of the signing, and shows the dialog. */
    public void setSignCallback(SignDialogCallback callback) {
        this.signCallback = callback;
        initDialog();
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** The pen's width in pixels: 3dp. */
    protected float penWidth() {
        return 3 * activity.getResources().getDisplayMetrics().density;
    }

    /** Sets the writing view up for this kind of signing, before the user writes. */
    protected abstract void setUpView(iAppRevisionView view);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sign_clear) {
            revisionView.clearSign();
        } else if (id == R.id.sign_cancel) {
            dialog.dismiss();
            if (signCallback != null) {
                signCallback.close();
            }
        } else if (id == R.id.sign_save) {
            Bitmap bitmap = revisionView.saveSign();
            if (bitmap == null) {
                Toast.makeText(activity, R.string.sign_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            if (signCallback != null) {
                signCallback.setOnFinish(revisionView, bitmap, fieldName);
            }
        }
    }
}
