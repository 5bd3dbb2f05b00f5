/*
 * Collects a handwritten signature for a web page and returns JSON with base64 image data plus
 * width and height. handleProcess parses the request params into mRequestParams and launches
 * SignActivity for request code 14, passing them as extras. onActivityResult turns that activity's
 * result into the reply. A second path shows revision or grid signature dialogs, which save the
 * bitmap, reload it scaled through Glide and report to the shared listener. Both paths fill the
 * same mResponseParams and answer the mReq and mResp stored by the latest process call.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenleMex.checkin.activity.SignActivity;
import com.melvenix.android.dailog.sign.GridSignDialog;
import com.melvenix.android.dailog.sign.RevisionSignDialog;
import com.melvenix.android.dailog.sign.SignDialog;
import com.melvenix.android.dailog.sign.SignDialogCallback;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.utils.ImageUtil;
import com.dornemex.emp.shell.manager.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;
import com.almetix.iapprevision.iAppRevisionView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignOperation extends BaseOperation {
    private final int REQUEST_CODE = 1;
    /**
     * These are the bounds used when the request gives a max width or height of 0.
     */
    final int DEFAULT_MAX_WIDTH = 1080;
    final int DEFAULT_MAX_HEIGHT = 1080;
    /**
     * Fixed field name handed to the dialogs by handleSignType, in place of the request's own
     * field name.
     */
    private String mFieldName = "Consult";
    /**
     * Stays null until a request parses. getBase64 reads it later for the scaling bounds.
     */
    SignParams.RequestParams mRequestParams;
    /**
     * A single instance is reused, so each result overwrites the values from the previous one.
     */
    SignParams.ResponseParams mResponseParams = new SignParams.ResponseParams();

    public SignOperation(JsView jsUtils) {
        super(jsUtils);
    }

    @Override
    public void handleProcess(final JsRequest req, JsResponse resp) {
        JSONObject params = req.getParams();
        // Missing params and params that Gson cannot map both fail at once with error code -1.
        // Passing doCallback as true keeps this failure message instead of the cancellation one.
        if (params == null) {
            resp.setSuccess(false);
            resp.setMessage("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
            return;
        }
        String param = params.toString();
        mRequestParams = fromJson(param, SignParams.RequestParams.class);
        if (mRequestParams == null) {
            resp.setSuccess(false);
            resp.setMessage("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
        } else {
            // Posting to the main-looper handler makes the activity start on the UI thread,
            // whatever thread handleProcess runs on.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(jsUtils.getActivity(), SignActivity.class);
                    intent.putExtra("extra_max_width", mRequestParams.getMaxWidth());
                    intent.putExtra("extra_max_height", mRequestParams.getMaxHeight());
                    intent.putExtra("extra_pen_type", mRequestParams.getPenType());
                    intent.putExtra("extra_pen_color", mRequestParams.getPenColor());
                    intent.putExtra("extra_pen_width", mRequestParams.getPenWidth());
                    intent.putExtra("extra_add_stamp", mRequestParams.isAddStamp());
                    intent.putExtra("extra_stamp_string", mRequestParams.getStampString());
                    intent.putExtra("extra_web_width", mRequestParams.getWebWidth());
                    intent.putExtra("extra_web_height", mRequestParams.getWebHeight());
                    intent.putExtra("extra_orientation", mRequestParams.getOrientation());
                    intent.putExtra("extra_url", mRequestParams.getUrl());
                    intent.putExtra("extra_user_name", mRequestParams.getUserName());
                    intent.putExtra("extra_record_id", mRequestParams.getRecordId());
                    intent.putExtra("extra_field_name", mRequestParams.getFieldName());
                    // Request code 14 is the only code onActivityResult acts on.
                    jsUtils.getActivity().startActivityForResult(intent, 14);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                // If the result has no intent, the values already in mResponseParams are sent
                // unchanged.
                if (data != null) {
                    String base64 = data.getStringExtra("extra_base64");
                    int width = data.getIntExtra("extra_width", 0);
                    int height = data.getIntExtra("extra_height", 0);

                    mResponseParams.setBitmap(base64);
                    mResponseParams.setHeight(height);
                    mResponseParams.setWidth(width);
                }

                JSONObject jsonObject = null;
                // A JSONException leaves jsonObject null. callBackByData then treats the reply as
                // having no data and, with doCallback false, marks it as a cancellation.
                try {
                    jsonObject = new JSONObject(mGson.toJson(mResponseParams));
                } catch (JSONException e) {
                }
                mResp.setSuccess(true);
                callBackByData(jsonObject, mReq, mResp, false);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mResp.setSuccess(false);
                mResp.setErrorCode(-1);
                callBackByData(null, mReq, mResp, false);
            } else {
                mResp.setSuccess(false);
                mResp.setErrorCode(-1);
                callBackByData(null, mReq, mResp, true);
            }
        }
    }

    /**
     * Shared by every dialog. onSuccess mirrors the RESULT_OK path, onCancle mirrors the cancel
     * path, and onFail keeps its own message by passing doCallback as true.
     */
    SignDialog.SignListener listener = new SignDialog.SignListener() {
        @Override
        public void onSuccess(String base64, int width, int height) {
            mResponseParams.setBitmap(base64);
            mResponseParams.setWidth(width);
            mResponseParams.setHeight(height);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(mGson.toJson(mResponseParams));
            } catch (JSONException e) {
            }
            mResp.setSuccess(true);
            callBackByData(jsonObject, mReq, mResp, false);
        }

        @Override
        public void onFail(String msg) {
            mResp.setSuccess(false);
            mResp.setMessage(msg);
            mResp.setErrorCode(-1);
            callBackByData(null, mReq, mResp, true);
        }

        @Override
        public void onCancle() {
            mResp.setSuccess(false);
            mResp.setErrorCode(-1);
            callBackByData(null, mReq, mResp, false);
        }
    };

    /**
     * Maps signType to a dialog. Types 1, 2 and 4 open the revision dialog with types 1, 2 and 3,
     * and type 3 opens the grid dialog. Any other value opens nothing and sends no reply.
     */
    private void handleSignType(SignParams.RequestParams params) {
        switch (params.getSignType()) {
            case 1:
                showRevisionDialog(1, params.getStampString(), mFieldName, listener);

                break;
            case 2:
                showRevisionDialog(2, params.getStampString(), mFieldName, listener);
                break;
            case 3:
                showGridSignDialog(params.getStampString(), mFieldName, listener);
                break;
            case 4:
                showRevisionDialog(3, params.getStampString(), mFieldName, listener);
                break;
            default:
                break;
        }
    }

    private void showGridSignDialog(String strStampConParam, String fileName, final SignDialog.SignListener callback) {
        GridSignDialog gridDialog = new GridSignDialog(jsUtils.getActivity(), AutoLoadManager.getInstance().getCopyright(), strStampConParam, fileName);
        gridDialog.initDialog();
        gridDialog.setSignCallback(new SignDialogCallback() {
            @Override
            public void setOnFinish(iAppRevisionView iapprevisionView, Bitmap bitmap, String strSaveFileName) {
                if (bitmap != null) {
                    getBase64(bitmap, callback);
                } else {
                    callback.onFail("获取bitmap失败");
                }
            }

            @Override
            public void close() {
                callback.onCancle();
            }
        });
    }

    private void showRevisionDialog(int type, String strStampConParam, String fileName, final SignDialog.SignListener callback) {
        RevisionSignDialog legibilitySignDialog = new RevisionSignDialog(jsUtils.getActivity(), AutoLoadManager.getInstance().getCopyright(), strStampConParam, fileName);
        // setSignType gets the type mapped by handleSignType, not the raw request value.
        legibilitySignDialog.setSignType(type);
        legibilitySignDialog.setSignCallback(new SignDialogCallback() {

            @Override
            public void setOnFinish(iAppRevisionView iapprevisionView, Bitmap bitmap, String strSaveFileName) {
                if (bitmap != null) {
                    getBase64(bitmap, callback);
                } else {
                    callback.onFail("获取bitmap失败");
                }
            }

            @Override
            public void close() {
                callback.onCancle();
            }
        });
    }

    /**
     * 图片转base64
     */
    final void getBase64(Bitmap bitmap, final SignDialog.SignListener callback) {
        // Works in two stages. run saves the bitmap to a file named from the literal IMG, an
        // underscore and the current date and time to the second. success then decodes that file
        // through Glide into SignBitmapTarget. Any AbsException goes to fail and on to the
        // listener's onFail with its message.
        ApiRequester.execute(bitmap, new ApiRequester.TaskCallback<Bitmap>() {
            // filePath is written in run and read in success, so it is kept on the task object
            // rather than as a local variable.
            String filePath, base64;

            @Override
            public void run(Bitmap bitmap) throws AbsException {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                String dateStr = simpleDateFormat.format(date);

                filePath = ImageUtil.saveBitmap(dateStr, 100, bitmap);
            }

            @Override
            public void success(Bitmap result) {
                // Memory and disk caches are both skipped, so the image is always decoded from the
                // file just written.
                Glide.with(jsUtils.getActivity())
                        .load(filePath)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用磁盘缓存
                        .override(mRequestParams.getMaxWidth() == 0 ? DEFAULT_MAX_WIDTH : mRequestParams.getMaxWidth(), mRequestParams.getMaxHeight() == 0 ? DEFAULT_MAX_HEIGHT : mRequestParams.getMaxHeight())
                        .into(new SignBitmapTarget(this));
            }

            @Override
            public void fail(Bitmap bitmap, AbsException e) {
                callback.onFail(e.getMsg());
            }
        });
    }

}
