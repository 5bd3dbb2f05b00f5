/*
 * Downloads the address into the file at savePath. load opens the connection with 15-second
 * connect and read timeouts, rejects a non-2xx HTTP status before touching the file, creates any
 * missing parent folders, then copies the body into the file in 8 KB chunks.
 */
package com.melvenix.android.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a file from its address into a file of the device.
 */
public class FileLoadRequest {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final String savePath;

    public FileLoadRequest(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Fetches the file; an answer other than 2xx, or no file, fails. */
    public void load() throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            // A 404, for example, disconnects and throws "HTTP 404", so savePath is neither
            // created nor truncated.
            if (code < 200 || code >= 300) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code);
            }
        }
        File file = new File(savePath);
        // A bare file name has no parent, so no folder is made.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removes the partly written file so no truncated download stays at savePath, then
            // rethrows to the caller.
            file.delete();
            throw e;
        }
    }
}
