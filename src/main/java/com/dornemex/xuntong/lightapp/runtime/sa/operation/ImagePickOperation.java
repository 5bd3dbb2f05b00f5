package com.dornemex.xuntong.lightapp.runtime.sa.operation;

/**
 * The request codes of the bridge's picture picking: source choice, camera, album, filter,
 * crop and the multi-picker.
 */
public final class ImagePickOperation {

    public static final int REQUEST_CODE_SOURCE_DIALOG = 5101;
    public static final int REQUEST_CODE_CAMERA_FILE = 5102;
    public static final int REQUEST_CODE_CAMERA_ORIGIN = 5103;
    public static final int REQUEST_CODE_ALBUM_SINGLE = 5104;
    public static final int REQUEST_CODE_ALBUM_SINGLE_URL = 5105;
    public static final int REQUEST_CODE_FILTER = 5106;
    public static final int REQUEST_CODE_CROP = 5107;
    public static final int REQUEST_CODE_MULTI_PICK = 5108;

    private ImagePickOperation() {
    }
}
