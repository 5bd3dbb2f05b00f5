package com.dornemex.xuntong.lightapp.runtime.operation;

/**
 * What a page's signature call ("iAppRevision") asks for, and what the app answers, as the JSON
 * of the call and of the answer.
 */
public class SignParams {

    /**
     * The call's parameters. Sizes are in pixels, 0 for the default; penColor is a colour such as
     * "#000000"; orientation 0 follows the sensor, 1 is landscape and 2 portrait. url, userName,
     * recordId and fieldName name the document field on a revision server that keeps the
     * signature, when the page has one.
     */
    public static class RequestParams {
        private int maxWidth;
        private int maxHeight;
        private int penType;
        private String penColor;
        private int penWidth = 10;
        private boolean addStamp;
        private String stampString;
        private int webWidth;
        private int webHeight;
        private int orientation;
        private String url;
        private String userName;
        private String recordId;
        private String fieldName;
        private int signType;

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getPenType() {
            return penType;
        }

        public String getPenColor() {
            return penColor;
        }

        public int getPenWidth() {
            return penWidth;
        }

        public boolean isAddStamp() {
            return addStamp;
        }

        public String getStampString() {
            return stampString;
        }

        public int getWebWidth() {
            return webWidth;
        }

        public int getWebHeight() {
            return webHeight;
        }

        public int getOrientation() {
            return orientation;
        }

        public String getUrl() {
            return url;
        }

        public String getUserName() {
            return userName;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getFieldName() {
            return fieldName;
        }

        /** Which signing dialog: 1, 2 and 4 free writing with other pens, 3 a grid of cells. */
        public int getSignType() {
            return signType;
        }
    }

    /** The answer: the signature as a Base64 PNG, and its size in pixels. */
    public static class ResponseParams {
        private String bitmap;
        private int width;
        private int height;

        public void setBitmap(String bitmap) {
            this.bitmap = bitmap;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
