package com.zennoria.meeting.call.helper;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.ui.agvoice.Agora;

/**
 * Who "self" is in the meeting's voice levels: the signed-in user, known to the voice engine
 * under the account it signed in with and, in the engine's own reports, as uid "0".
 */
public class AudioVolumeManager {
    private static final AudioVolumeManager instance = new AudioVolumeManager();

    /** This device's member of the meeting. */
    public static class SelfUser {
        public String getUid() {
            return "0";
        }
    }

    private final SelfUser self = new SelfUser();

    public static AudioVolumeManager getInstance() {
        return instance;
    }

    public boolean isSelf(String key) {
        return CurrentUser.get().isCurrentMe(key) || (key != null && key.equalsIgnoreCase(Agora.getInstance().getAccount()));
    }

    public SelfUser getSelfUser() {
        return self;
    }
}
