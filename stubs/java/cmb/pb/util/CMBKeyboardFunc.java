package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the bank's secure-keyboard SDK, which no registry serves: its keyboard can't be
 * had here, so it takes no page address and every address goes on to the web view client.
 */
public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** True when the keyboard took the address; here never. */
    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
