package office;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Stand-in for the office SDK's support check, which no registry serves: documents open in the
 * office app only when that app is installed, which it is not under the app's host here.
 */
public class OfficeSupport {

    private static final String OFFICE_PACKAGE = "com.kingsoft.moffice_pro";

    public static boolean isOfficeEnabled() {
        try {
            MelvenixApplication.getContext().getPackageManager().getPackageInfo(OFFICE_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEnabled() {
        return isOfficeEnabled();
    }
}
