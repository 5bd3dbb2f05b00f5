package com.melvenix.android.network;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Fetches a text file and reads it, as UTF-8.
 */
public class TextFileLoadRequest extends FileLoadRequest {

    private String result;

    public TextFileLoadRequest(String url, String savePath) {
        super(url, savePath);
    }

    @Override
    public void load() throws IOException {
        super.load();
        result = new String(Files.readAllBytes(new File(getSavePath()).toPath()), StandardCharsets.UTF_8);
    }

    /** The file's text, once fetched. */
    public String getResult() {
        return result;
    }
}
