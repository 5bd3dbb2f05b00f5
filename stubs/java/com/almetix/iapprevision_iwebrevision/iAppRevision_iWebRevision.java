package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the handwriting-signature SDK's client of an iWebRevision document server, which no
 * package registry serves: posts a signature picture to the document's address and asks the
 * server to put the saved signatures into the document. Only the members the app calls; call them
 * off the main thread.
 */
public class iAppRevision_iWebRevision implements iAppRevision {

    private static final int TIMEOUT_MS = 15000;

    private String userName;

    /** The licence the SDK checks, which the stand-in takes as given, and who signs. */
    public void setCopyRight(Activity activity, String copyRight, String userName) {
        this.userName = userName;
    }

    /**
     * Sends the signature, as a PNG, for the field of the document record; true when the server
     * took it. The signer named here wins over the one given with the licence.
     */
    public boolean saveRevision(String userName, String docUrl, Bitmap signature, String fieldName,
                                String revisionId, String extra, boolean append) {
        if (signature == null || docUrl == null || docUrl.isEmpty()) {
            return false;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse(docUrl).buildUpon()
                .appendQueryParameter("option", "SAVESIGNATURE")
                .appendQueryParameter("recordId", nonNull(revisionId))
                .appendQueryParameter("fieldName", nonNull(fieldName))
                .appendQueryParameter("userName", nonNull(userName != null ? userName : this.userName))
                .appendQueryParameter("append", append ? "1" : "0")
                .build();
        return post(uri, "image/png", png.toByteArray());
    }

    /** Asks the server to write the record's saved signatures into the document; true when done. */
    public boolean updateDoc(String docUrl, String revisionId, String userName) {
        if (docUrl == null || docUrl.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(docUrl).buildUpon()
                .appendQueryParameter("option", "UPDATEDOC")
                .appendQueryParameter("recordId", nonNull(revisionId))
                .appendQueryParameter("userName", nonNull(userName != null ? userName : this.userName))
                .build();
        return post(uri, "text/plain", new byte[0]);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static boolean post(Uri uri, String type, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
