/*
 * Opens ReadTxtFileActivity on files served by a backend on port 18080. The first test uploads a
 * UTF-8 text and waits for it to show. It then follows the title bar's right button to
 * DocumentDownloadActivity, downloads, reads the saved path from the status line, and compares the
 * file's contents. The second test points at a path the server has nothing for and expects the
 * failure toast and an empty text view. stopBackend also empties AppConfig.FILE_DIR so a file
 * saved in one test is not seen by the next.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.ui.view.TitleBar;

import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MediaActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Reading a text file of the server: the text shows, a missing file gives the screen's message,
 * and the link button opens the download screen, which keeps the file on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTxtFileActivityTest {

    /**
     * Must match the port the backend is started on.
     */
    private static final String SERVER = "http://localhost:18080";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // listFiles gives null when the folder does not exist, which the loop condition covers;
        // only entries directly inside the folder are deleted.
        File[] files = new File(AppConfig.FILE_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The right button of the title bar the screen puts into its action bar. */
    private static View linkButton(View view) {
        // The screen's title bar sits inside another TitleBar, so a match needs a TitleBar whose
        // parent is also one. The walk is depth-first and returns the first match, or null when
        // none is found.
        if (view instanceof TitleBar && view.getParent() instanceof TitleBar) {
            return ((TitleBar) view).getTopRightBtn();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = linkButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ReadTxtFileActivity open(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadTxtFileActivity.class);
        intent.putExtra("filePath", url);
        intent.putExtra("fileName", name);
        return Robolectric.buildActivity(ReadTxtFileActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTextAndKeepsTheFileOnDownload() throws Exception {
        // The non-ASCII line makes the equality check also prove the text is decoded as UTF-8.
        String text = "Minutes of the meeting\n1. Budget approved\n2. 下周发布";
        // addFile returns only the path part, so the server address is put in front of it.
        String url = SERVER + MediaActions.addFile("minutes.txt", text.getBytes(StandardCharsets.UTF_8));
        ReadTxtFileActivity reader = open(url, "minutes.txt");
        TextView content = reader.findViewById(R.id.txtView);
        // The text is fetched asynchronously, so the test waits until the view is non-empty.
        SignIn.waitFor(() -> content.getText().length() > 0);
        assertEquals(text, content.getText().toString());

        linkButton(reader.getWindow().getDecorView()).performClick();
        Intent download = shadowOf(reader).getNextStartedActivity();
        assertEquals(DocumentDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(url, download.getStringExtra("TxtPath"));
        DocumentDownloadActivity keeper = Robolectric.buildActivity(DocumentDownloadActivity.class, download).setup().get();
        keeper.findViewById(R.id.document_download).performClick();
        TextView status = keeper.findViewById(R.id.document_status);
        // Once the download finishes, the status reads "Saved to " followed by a path; the path is
        // cut out and the file must hold exactly the uploaded text.
        SignIn.waitFor(() -> status.getText().toString().startsWith("Saved to "));
        File kept = new File(status.getText().toString().substring("Saved to ".length()));
        assertTrue(kept.isFile());
        assertEquals(text, new String(java.nio.file.Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheServerDoesNotHaveGivesTheLoadingFailedMessage() throws Exception {
        // No file was added, so the server has nothing at this path.
        ReadTxtFileActivity reader = open(SERVER + "/files/none/gone.txt", "gone.txt");
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) reader.findViewById(R.id.txtView)).getText().toString());
    }
}
