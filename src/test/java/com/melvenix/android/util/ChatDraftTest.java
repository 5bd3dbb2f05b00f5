/*
 * Drafts are saved and read through ActivityLauncher, keyed by group id or, when the group id is
 * empty, by public account id. Input mode is written with AutoLoadManager.saveSessionFlag under
 * the current app id and read back with AppPrefs.getInputMode. The menu addresses are split by
 * UrlUtils.parseParams.
 */
package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornemex.eas.eclite.ui.utils.UrlUtils;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * What a chat keeps when it is left (ChatActivity's saveDraft and releaseResources) and finds on
 * opening again: its unsent text and its input mode; and the menu addresses it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDraftTest {

    @Test
    public void unsentTextIsFoundAgainUntilTheBoxIsEmptied() {
        // Two groups are saved so the checks show that one group's draft does not overwrite the
        // other's.
        ActivityLauncher.saveDraft(MelvenixApplication.getContext(), "g1", null, "see you at");
        ActivityLauncher.saveDraft(MelvenixApplication.getContext(), "g2", null, "other");
        assertEquals("see you at", ActivityLauncher.getDraft(MelvenixApplication.getContext(), "g1", null));

        ActivityLauncher.saveDraft(MelvenixApplication.getContext(), "g1", null, "see you at noon");
        assertEquals("see you at noon", ActivityLauncher.getDraft(MelvenixApplication.getContext(), "g1", null));
        // Saving empty text removes the draft, so the read gives null, and g2's draft stays.
        ActivityLauncher.saveDraft(MelvenixApplication.getContext(), "g1", null, "");
        assertNull(ActivityLauncher.getDraft(MelvenixApplication.getContext(), "g1", null));
        assertEquals("other", ActivityLauncher.getDraft(MelvenixApplication.getContext(), "g2", null));
    }

    @Test
    public void publicAccountWithoutAGroupKeepsItsDraftByItsId() {
        // The group id is empty here, so the draft is keyed by the account id, and a read with a
        // null group id still finds it.
        ActivityLauncher.saveDraft(MelvenixApplication.getContext(), "", "XT-1", "question");

        assertEquals("question", ActivityLauncher.getDraft(MelvenixApplication.getContext(), null, "XT-1"));
        // With neither key there is nothing to find.
        assertNull(ActivityLauncher.getDraft(MelvenixApplication.getContext(), null, null));
    }

    @Test
    public void inputModeLeftInIsTheOneFound() {
        // A group with nothing saved reads as mode 0.
        assertEquals(0, AppPrefs.getInputMode("g1"));
        AutoLoadManager.getInstance().saveSessionFlag(AppSession.getInstance().getAppId(), "g1", 1);

        assertEquals(1, AppPrefs.getInputMode("g1"));
        assertEquals(0, AppPrefs.getInputMode("g2"));
    }

    @Test
    public void menuAddressGivesItsDecodedParameters() {
        // The query after "?" is split at "&": func gives camera, title decodes %20 to give "My
        // shot", flag has no "=" and gives an empty value, and "#top" is not part of any value.
        Map<String, String> params = UrlUtils.parseParams("cloudhub://local?func=camera&title=My%20shot&flag#top");

        assertEquals("camera", params.get("func"));
        assertEquals("My shot", params.get("title"));
        assertEquals("", params.get("flag"));
        // An address with no query gives an empty map.
        assertEquals(0, UrlUtils.parseParams("cloudhub://local").size());
    }
}
