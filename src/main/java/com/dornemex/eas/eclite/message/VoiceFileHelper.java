package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.config.PathConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The voice messages' files on the device, by the message's voice id.
 */
public class VoiceFileHelper {

    /** Where the voice message of the id is kept (AMR, in the voice folder). */
    public static String getVoicePath(String voiceId) {
        return new File(PathConfig.VOICE_PATH, voiceId + ".amr").getPath();
    }

    /** Copies the whole stream; the caller closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
