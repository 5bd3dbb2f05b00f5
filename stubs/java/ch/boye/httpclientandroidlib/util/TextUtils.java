// Stand-in for the Android port of Apache HttpClient's text helper, which no registry serves;
// it hands on to the platform's android.text.TextUtils.
package ch.boye.httpclientandroidlib.util;

public final class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return android.text.TextUtils.isEmpty(s);
    }
}
