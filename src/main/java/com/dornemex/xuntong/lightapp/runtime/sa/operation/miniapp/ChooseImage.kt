/*
 * Lets a mini app take a photo or pick images and answers with their local paths. dispose reads
 * count, sizeType and sourceType into fields, then on the main thread opens a source dialog, the
 * camera or the media picker with one of the companion's request codes. onActivityResult routes
 * each code to a handler: plain camera and album results are compressed and copied into the app's
 * save dir on an io thread, while the crop routes hand the image to CropLauncher and finish in
 * handleCropResult. Successful routes end in respondWithFiles, and the captured photo is kept in a
 * field between startCameraCapture and the camera handlers.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.domain.ImageUrl
import com.melvenix.android.util.CameraUtils
import com.melvenix.android.util.CommonUtils
import com.melvenix.android.util.StringUtils
import com.melvenix.client.R
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeRequest
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse
import com.dornemex.xuntong.lightapp.runtime.sa.listener.OnActivityResultListener
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ImagePickOperation
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileNameUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils
import com.galvonex.filemanager.util.ImageFileUtils
import com.galvonex.mediapicker.api.builder.MediaPicker
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.mediapicker.crop.CropLauncher
import com.galvonex.utils.IdGenerator
import com.galvonex.utils.MiniAppFileDirs
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class ChooseImage(activity: Activity, vararg args: Any) : BaseMiniAppOperation(activity, *args), OnActivityResultListener {

    /**
     * Defaults to 9 when count is absent; only a value above 1 turns on multi-select, so 1, 0 or a
     * negative count all give a single pick.
     */
    private var maxSelectCount = 9
    /**
     * Set from sizeType and passed to the picker's showOrigin only in the album-only multi-select
     * path.
     */
    private var showOrigin = true
    /**
     * Both sources stay allowed unless sourceType lists some; if neither ends up allowed, dispose
     * falls back to the source dialog.
     */
    private var allowAlbum = true
    private var allowCamera = true
    /**
     * Never reassigned in this class, so it stays false and every ternary reading it takes its
     * false branch: the dialog gets requestCodeSourceDialog, camera-only uses
     * requestCodeCameraOrigin and album single-select uses requestCodeAlbumSingleUrl.
     */
    private var preferAlternate = false

    /**
     * Set by startCameraCapture before the camera opens and read back by handleCameraResult and
     * handleCameraFilterResult, which fail or return false when it is null.
     */
    private var file:File? = null
    /**
     * Only ever set to true, in dispose.
     */
    private var isMulti = false

    override fun dispose(req: BridgeRequest, resp: BridgeResponse) {
        // Async because the answer comes later from onActivityResult or from the dialog's cancel
        // listener, not from this method.
        resp.setAsync(true)
        super.dispose(req, resp)

        val paramObj = req.getParams()
        if (paramObj != null) {
            maxSelectCount = paramObj.optInt("count", 9)
            val sizeType = paramObj.optJSONArray("sizeType")
            // Each recognised entry overwrites showOrigin, so the last one wins:
            // ["original","compressed"] gives false, and unknown entries leave the current value.
            if (sizeType != null && sizeType.length() > 0) {
                for (i in 0 until sizeType.length()) {
                    val value = sizeType.optString(i)
                    if (value == "original") {
                        showOrigin = true
                    } else if (value == "compressed") {
                        showOrigin = false
                    }
                }
            }

            val sourceType = paramObj.optJSONArray("sourceType")
            // A non-empty sourceType first clears both flags and re-enables only the listed
            // sources; ["video"] leaves both false, which reaches the final else and shows the
            // dialog anyway.
            if (sourceType != null && sourceType.length() > 0) {
                allowAlbum = false
                allowCamera = false
                for (i in 0 until sourceType.length()) {
                    val value = sourceType.optString(i)
                    if (value == "album") {
                        allowAlbum = true
                    } else if (value == "camera") {
                        allowCamera = true
                    }
                }
            }
        }

        if (maxSelectCount > 1) {
            isMulti = true
        }

        runOnMainThread {
            if (allowAlbum && allowCamera) {
                showSourceDialog(if (!preferAlternate) requestCodeSourceDialog else 0)
            } else if (allowCamera) {
                startCameraCapture(if (preferAlternate)
                    requestCodeCameraFile else requestCodeCameraOrigin)
            } else if (allowAlbum) {
                // Multi-select results arrive under REQUEST_CODE_MULTI_PICK unshifted;
                // single-select results arrive under requestCodeAlbumSingleUrl, which compresses
                // the image without cropping.
                if (isMulti) {
                    MediaPicker.from(mActivity)
                            .maxSelectCount(maxSelectCount)
                            .showOrigin(showOrigin)
                            .imageOnly(true)
                            .start(ImagePickOperation.REQUEST_CODE_MULTI_PICK)
                } else {
                    MediaPicker.from(mActivity)
                            .singleSelect(true)
                            .selectMode(0)
                            .imageOnly(true)
                            .start(if (preferAlternate) requestCodeAlbumSingle
                            else requestCodeAlbumSingleUrl)
                }
            } else {
                showSourceDialog(if (!preferAlternate) requestCodeSourceDialog else 0)
            }
        }
    }

    /**
     * requestCode only chooses the follow-up route: with requestCodeSourceDialog the camera uses
     * requestCodeCameraOrigin and a single album pick uses requestCodeAlbumSingleUrl, both without
     * crop; any other value, such as the 0 passed when preferAlternate is true, sends them to the
     * crop routes requestCodeCameraFile and requestCodeAlbumSingle.
     */
    private fun showSourceDialog(requestCode: Int) {
        val builder = AlertDialog.Builder(mActivity)
        // Dismissing the dialog without choosing fails the call, so the bridge response is not
        // left pending.
        builder.setOnCancelListener { mResp.fail(CommonUtils.getString(R.string.js_bridge_1)) }

        val itemStr = arrayOf(
                CommonUtils.getString(R.string.multexpression_item_camera),
                CommonUtils.getString(R.string.contact_choose_picture)
        )

        builder.setTitle(CommonUtils.getString(R.string.ext_173))
                .setItems(itemStr) { dialog, which ->
                    when (which) {
                        0 -> startCameraCapture(if (requestCode == requestCodeSourceDialog)
                            requestCodeCameraOrigin else requestCodeCameraFile)
                        1 -> {
                            if (isMulti) {
                                MediaPicker.from(mActivity)
                                        .maxSelectCount(maxSelectCount)
                                        .imageOnly(true)
                                        .start(ImagePickOperation.REQUEST_CODE_MULTI_PICK)
                            } else {
                                MediaPicker.from(mActivity)
                                        .singleSelect(true)
                                        .imageOnly(true)
                                        .start(if (requestCode == requestCodeSourceDialog)
                                            requestCodeAlbumSingleUrl else requestCodeAlbumSingle)
                            }
                        }
                    }
                }
                .create()
                .show()
    }


    /**
     * The target file goes into the field first because the result handlers read the captured
     * image from it, not from the result Intent.
     */
    private fun startCameraCapture(requestCode: Int) {
        file = createImageFile()
        CameraUtils.takePicture(mActivity, requestCode, file)
    }


    /**
     * Builds names from the current time plus a counter, IMG_<date>_<time>_0.jpg, then _1 and so
     * on, in the app's save dir, returning the first one that does not exist. Because of the
     * post-increment, index is already 100 when the _99 name is built, so at most 100 names are
     * tried and _99 is returned even if it exists.
     */
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
        val storageDir = MiniAppFileDirs.getSaveDir(appId)
        var index = 0
        while (true) {
            val file = File(storageDir, "${timeStamp}_${index++}.jpg")
            if (!file.exists() || index > 99) {
                return file
            }
        }
    }

    /**
     * Succeeds only when the result is RESULT_OK, IMAGE_URI has a non-empty path and
     * IMAGE_SAVE_PATH names an existing file; that file is answered as is, without compression,
     * and every other case falls through to fail("").
     */
    private fun handleCropResult(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            val cropUri: Uri? = data!!.getParcelableExtra("IMAGE_URI")
            if (cropUri != null && !TextUtils.isEmpty(cropUri.path)) {
                if (data.hasExtra("IMAGE_SAVE_PATH") && !TextUtils.isEmpty(data.getStringExtra("IMAGE_SAVE_PATH")))  {
                    val croppedFilePath = data.getStringExtra("IMAGE_SAVE_PATH")
                    val croppedFile = File(croppedFilePath)
                    // Clip图片
                    if (croppedFile != null && croppedFile.exists()) {
                        respondWithFiles(listOf<File>(croppedFile))
                        return
                    }
                }
            }
        }
        mResp.fail("")
    }

    /**
     * Unless the user chose originals through EXTRA_OPEN_ORIGIN, each picked path is first
     * compressed into the cache dir; the result is then copied under the same name into the save
     * dir, and the save-dir copies are answered in pick order.
     */
    private fun handleMultiPickResult(resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            var paths = ArrayList<String>()
            val isOrigin = data!!.getBooleanExtra("EXTRA_OPEN_ORIGIN", false)
            val mediaFileList = CommonUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile>
            if (!CommonUtils.isEmpty(mediaFileList)) {
                for (media in mediaFileList) {
                    paths.add(media.path)
                }
            }
            // Compression and copying run on Schedulers.io(); the result is delivered on the main
            // thread.
            Observable.create(ObservableOnSubscribe<List<File>> { e ->
                var fileList = ArrayList<File>()
                for (path in paths) {

                    val compressPath = MiniAppFileDirs.getCacheDir(appId)
                    val saveDir = MiniAppFileDirs.getSaveDir(appId)
                    val mPath = if (!isOrigin) {
                        ImageFileUtils.saveCompressWebImageFile(path, compressPath)
                    } else {
                        path
                    }
                    val tempFile = File(mPath)
                    val targetFile = File(saveDir, FileNameUtils.getName(mPath!!))
                    try {
                        FileUtils.copyFile(tempFile, targetFile)
                    } catch (e1: Exception) {
                        // A failed copy fails the call and returns without onNext or onComplete,
                        // so files copied before it are not reported.
                        mResp.fail(e1.message)
                        return@ObservableOnSubscribe
                    }
                    fileList.add(targetFile)
                }
                // When nothing was picked the list is empty, and respondWithFiles turns that into
                // fail("").
                e.onNext(fileList)
                e.onComplete()
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<List<File>> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: List<File>) {
                            respondWithFiles(t)
                        }

                        override fun onError(e: Throwable) {
                            mResp.fail(e.message)
                        }

                        override fun onComplete() {

                        }
                    })
        } else {
            mResp.fail("")
        }
    }

    /**
     * On RESULT_OK the captured file is passed to removeTempFile, then compressed into the cache
     * dir and copied into the save dir; the save-dir copy is the one file answered. A cancelled
     * capture or a null file fails with an empty message.
     */
    private fun handleCameraResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            removeTempFile(file)

            if (file != null) {
                Observable.create(ObservableOnSubscribe<File> { e ->
                    val compressPath = MiniAppFileDirs.getCacheDir(appId)
                    val saveDir = MiniAppFileDirs.getSaveDir(appId)
                    val path = ImageFileUtils.saveCompressWebImageFile(file!!.absolutePath, compressPath)
                    val tempFile = File(path)
                    val targetFile = File(saveDir, FileNameUtils.getName(path!!))
                    try {
                        FileUtils.copyFile(tempFile, targetFile)
                    } catch (e1: Exception) {
                        mResp.fail(e1.message)
                        return@ObservableOnSubscribe
                    }
                    e.onNext(targetFile)
                    e.onComplete()
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : Observer<File> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: File) {
                                respondWithFiles(listOf<File>(t))
                            }

                            override fun onError(e: Throwable) {
                                mResp.fail(e.message)
                            }

                            override fun onComplete() {

                            }
                        })
            } else {
                mResp.fail("")
            }
        } else {
            mResp.fail("")
        }
    }

    /**
     * Crop route for the camera: on RESULT_OK it opens CropLauncher on the captured file and
     * returns true, leaving the answer to handleCropResult; otherwise it returns false and sends
     * no response itself.
     */
    private fun handleCameraFilterResult(resultCode: Int, data:Intent?):Boolean {
        if (Activity.RESULT_OK == resultCode && file != null) {
            removeTempFile(file)
            //跳转到截图页
            CropLauncher.start(mActivity, file!!.absolutePath, buildCropOutputPath(), requestCodeCrop)
            return true
        }
        return false
    }

    // 裁剪结果的保存路径
    private fun buildCropOutputPath():String {
        // The file name comes from IdGenerator.generate(null) passed through
        // ImageFileUtils.toImageFileName, in the same save dir the other routes copy into.
        val saveDir = MiniAppFileDirs.getSaveDir(appId)
        val targetFile = File(saveDir, ImageFileUtils.toImageFileName(IdGenerator.generate(null)))
        return targetFile.absolutePath
    }

    /**
     * 跳转到裁剪页
     */
    private fun handleSinglePickResult(resultCode: Int, data: Intent?):Boolean {
        // Only the first picked item is used, and a missing or non-existent file fails the call.
        // RESULT_OK returns true even when the call fails, and a cancel fails and returns false.
        if (Activity.RESULT_OK == resultCode) {
            var targetFile:File? = null
            //单选
            val photoList = CommonUtils
                    .cast(data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile>
            if (!CommonUtils.isEmpty(photoList)) {
                val media = photoList[0] as BMediaFile
                targetFile = File(media.path)
            }
            if (targetFile != null && targetFile.exists()) {
                //跳转到截图页
                CropLauncher.start(mActivity, targetFile.absolutePath, buildCropOutputPath(), requestCodeCrop)
            } else {
                mResp.fail("")
            }

            return true
        } else {
            mResp.fail("")
        }
        return false
    }

    /**
     * It only passes the path to ImageFileUtils.scanFile with null for the other two arguments; a
     * null file is ignored.
     */
    private fun removeTempFile(file: File?) {
        if (file == null) return

        ImageFileUtils.scanFile(file.absolutePath!!, null, null)
    }

    /**
     * Non-crop single pick: it compresses the first picked image into the cache dir, copies it
     * into the save dir and answers with the compressed cache file. A copy error is not caught
     * here, so it reaches onError and fails with its message. It always returns false.
     */
    private fun handleSinglePickUrlResult(resultCode: Int, data: Intent?):Boolean {

        if (Activity.RESULT_OK == resultCode) {
            //单选
            val photoList = CommonUtils
                    .cast(data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile>
            var path:String? = null
            if (!CommonUtils.isEmpty(photoList)) {
                val media = photoList[0] as BMediaFile
                path = media.path
            }

            if (StringUtils.isNotEmpty(path)) {
                Observable.create(ObservableOnSubscribe<File> { e ->
                    val compressPath = MiniAppFileDirs.getCacheDir(appId)
                    val saveDir = MiniAppFileDirs.getSaveDir(appId)
                    val newPath = ImageFileUtils.saveCompressWebImageFile(path, compressPath)
                    val tempFile = File(newPath)
                    val targetFile = File(saveDir, FileNameUtils.getName(newPath!!))
                    FileUtils.copyFile(tempFile, targetFile)
                    e.onNext(tempFile)
                    e.onComplete()
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : Observer<File> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: File) {
                                respondWithFiles(listOf<File>(t))
                            }

                            override fun onError(e: Throwable) {
                                mResp.fail(e.message)
                            }

                            override fun onComplete() {

                            }
                        })
            } else {
                mResp.fail("")
            }
        } else {
            mResp.fail("")
        }

        return false
    }

    /**
     * 处理滤镜页的返回结果
     */
    private fun handleFilterResult(resultCode: Int, data: Intent?) {
        // Reads an ImageUrl list from the sl extra and answers with the file at the first entry's
        // thumb URL; an empty list, or a result other than RESULT_OK, sends no response from here.
        if (Activity.RESULT_OK == resultCode) {
            val array = CommonUtils
                    .cast(data!!.getSerializableExtra("sl")) as ArrayList<ImageUrl>
            if (array.size > 0) {
                val imageUrl = array[0] as ImageUrl
                val imgPath = imageUrl.getThumbUrl()
                var targetFile:File? = null
                if (StringUtils.isNotEmpty(imgPath)) {
                    targetFile = File(imgPath)
                }
                if (targetFile != null) {
                    val files = ArrayList<File>()
                    files.add(targetFile)
                    respondWithFiles(files)
                } else {
                    mResp.fail("")
                }
            }
        }
    }

    /**
     * Dispatches on the request codes set up in dispose and showSourceDialog; only the three
     * Boolean handlers decide the return value, and every other code, matched or not, returns
     * false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?):Boolean {
        when (requestCode) {
            requestCodeCameraOrigin -> handleCameraResult(resultCode, data)
            requestCodeCameraFile -> return handleCameraFilterResult(resultCode, data)
            requestCodeAlbumSingleUrl -> return handleSinglePickUrlResult(resultCode, data)
            requestCodeAlbumSingle -> return handleSinglePickResult(resultCode, data)
            requestCodeFilter -> handleFilterResult(resultCode, data)
            requestCodeCrop -> handleCropResult(resultCode, data)
            ImagePickOperation.REQUEST_CODE_MULTI_PICK -> handleMultiPickResult(resultCode, data)
        }

        return false
    }

    private fun respondWithFiles(files: List<File>?) {
        if (files == null || files.isEmpty()) {
            mResp.fail("")
            return
        }
        val paramObj = JSONObject()
        val paths = JSONArray()
        val tempFiles = JSONArray()
        for (file in files) {
            paths.put("yzjLocalResource://img?id=${FileNameUtils.getName(file.absolutePath)}")
            val obj = JSONObject()
            obj.put("size", file.length())
            obj.put("name", file.name)
            obj.put("path", file.absolutePath)
            tempFiles.put(obj)
        }
        paramObj.put("tempFilePaths", paths)
        paramObj.put("tempFiles", tempFiles)
        mResp.success(paramObj)
    }

    companion object {
        /**
         * Each code is the matching ImagePickOperation constant plus 200, while the multi pick
         * reuses REQUEST_CODE_MULTI_PICK unshifted; onActivityResult matches on these values, so
         * they must stay distinct from each other.
         */
        private val requestCodeSourceDialog = ImagePickOperation.REQUEST_CODE_SOURCE_DIALOG + 200
        private val requestCodeCameraFile = ImagePickOperation.REQUEST_CODE_CAMERA_FILE + 200
        private val requestCodeCameraOrigin = ImagePickOperation.REQUEST_CODE_CAMERA_ORIGIN + 200
        private val requestCodeAlbumSingle = ImagePickOperation.REQUEST_CODE_ALBUM_SINGLE + 200
        private val requestCodeAlbumSingleUrl = ImagePickOperation.REQUEST_CODE_ALBUM_SINGLE_URL + 200
        private val requestCodeFilter = ImagePickOperation.REQUEST_CODE_FILTER + 200
        private val requestCodeCrop = ImagePickOperation.REQUEST_CODE_CROP + 200
    }
}
